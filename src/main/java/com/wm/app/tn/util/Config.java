/*
 * Reads Trading Networks settings from JVM system properties and keeps per-request flags in the
 * current Integration Server session. In cloud install mode, the archive-query flag is kept in a
 * per-thread ThreadContext instead. Property getters look the property up again on every call.
 * Session setters store the string "true" or remove the key, and the matching getters read it back
 * with getBoolean. With no current session, setters change nothing and getters return false or
 * null. The static console flag, shared by all threads, makes isMWS and the non-cloud
 * archive-query check report false.
 */
package com.wm.app.tn.util;

import com.softwareag.app.tn.cluster.JGroupClusterSync;
import com.softwareag.g11n.util.iContext;
import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.Session;
import com.wm.app.b2b.server.User;
import com.wm.app.tn.manage.ServerManager;

import java.util.StringTokenizer;

public class Config {

    /**
     * JVM-wide rather than per session; once set to true, every caller of isMWS gets false.
     */
    private static boolean isConsole = false;

    public static int getLargeDocThreshold() {
        // Returns -1 when the property is unset; a non-numeric value throws NumberFormatException
        // on each call.
        return Integer.parseInt(System.getProperty("tn.BigDocThreshold", "-1"));
    }

    public static int getXqlThresholdForXML() { // default to BigDocThreshold if xqlThreshold is not set, must have a min value
        // An explicit value of -1 is treated the same as unset.
        int xqlThreshold = Integer.parseInt(System.getProperty("tn.xml.xqlThreshold", "-1"));
        if (xqlThreshold == -1)
            xqlThreshold = getLargeDocThreshold();

        // Example: both properties unset gives -1, then -1, then 1000; tn.xml.xqlThreshold=5000
        // returns 5000; a value of 500 is raised to 1000.
        if (xqlThreshold < 1000) // must have a minimum value
            xqlThreshold = 1000;

        return xqlThreshold;
    }

    /**
     * Returns whether the auditing feature is enabled or not.
     * 
     * @return the state of auditing
     */
    public static boolean isAuditingEnabled() {

        String prop = System.getProperty("tn.auditLog", "false");
        // Case-insensitive, so "TRUE" enables auditing, while "yes" or "1" leave it disabled.
        return "true".equalsIgnoreCase(prop);
    }

    /**
     * Returns whether default user based creation of internal ids is enabled or not.
     * 
     * @return the state of default user based creation of internal ids
     */
    public static boolean isDefaultUserCreationEnabled() {
        String prop = System.getProperty("tn.default.userCreation", "false");
        return "true".equalsIgnoreCase(prop);
    }

    /**
     * Returns current b2b user running the process
     * 
     * @return the current b2b user or null
     */
    public static String getB2BUser() {
        try {

            // Any exception from the user lookup also yields null, so callers cannot tell "no
            // user" from a failed lookup.
            User u = InvokeState.getCurrentUser();
            return u == null ? null : u.getName();

        } catch (Exception E) {
            return null;
        }
    }

    /**
     * Obtain the value from property tn.cluster.sync.remoteAliases to retrieve a list of servers with which the synchronization will be made.
     * 
     * @return String[]
     */
    public static String[] getClusterSyncAliases() {
        String prop = System.getProperty("tn.cluster.sync.remoteAliases", null);
        if (prop == null || prop.length() == 0)
            return null;

        // StringTokenizer skips empty tokens and does not trim: "a,,b" gives [a, b], "a, b" gives
        // ["a", " b"], and ",," gives no tokens, so null is returned.
        StringTokenizer st = new StringTokenizer(prop, ",");
        String[] aliases = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            aliases[i++] = st.nextToken();
        }

        return aliases.length == 0 ? null : aliases;
    }

    /**
     * Returns if it should use JGroups to cluster sync docs.
     * 
     * @return boolean
     */
    public static boolean useJGroupsCluster() {
        // Short-circuits, so the JGroups singleton is only consulted when tn.cluster.useJGroups is
        // true.
        return isJGroupsEnabled() && JGroupClusterSync.getInstance().isInitialized();
    }

    public static boolean isJGroupsEnabled() {
        // True only when the property equals "true", ignoring case.
        return Boolean.getBoolean("tn.cluster.useJGroups");
    }

    public static void setConsole(boolean flag) {
        isConsole = flag;
    }

    public static boolean isConsole() {
        return isConsole;
    }

    public static void setMWS(boolean flag) {
        // Without a current session the flag is silently dropped, and isMWS will report false.
        Session session = InvokeState.getCurrentSession();
        if (session != null) {
            if (flag)
                session.put("isMWS", "true");
            else
                session.remove("isMWS");
        }
    }

    public static boolean isMWS() {
        // Console and cloud mode override any flag stored in the session.
        if (isConsole)
            return false;

        if (ServerManager.isCloudMode())
            return false;

        boolean flag = false;
        Session session = InvokeState.getCurrentSession();
        if (session != null)
            flag = session.getBoolean("isMWS");
        return flag;
    }

    public static void setMWSLocale(String localeName) {
        // A null name or a missing session leaves the session's locale context unchanged.
        if (localeName == null) return;

        Session session = InvokeState.getCurrentSession();
        if (session == null)
            return;

        iContext ctx = new iContext(localeName);
        session.setIContext(ctx);
    }

    public static void setMWSArchiveQuery(boolean flag) {
        // Cloud install mode stores the flag on the current thread; otherwise it is stored in the
        // session and the session is set back on InvokeState.
        if (ServerManager.InstallMode.CLOUD.equals(ServerManager.getInstallationMode())) {
            ThreadContext.setArchive(flag);
        } else {
            Session session = InvokeState.getCurrentSession();
            if (session != null) {
                if (flag)
                    session.put("isMWSArchiveQuery", "true");
                else
                    session.remove("isMWSArchiveQuery");
                InvokeState.setCurrentSession(session);
            }
        }
    }

    public static boolean isMWSArchiveQuery() {
        boolean flag = false;
        // Uses the same install-mode test as setMWSArchiveQuery, so it reads from the store that
        // setter wrote to.
        if (ServerManager.InstallMode.CLOUD.equals(ServerManager.getInstallationMode())) {
            flag = ThreadContext.isArchive();
        } else {
            // The console override applies only outside cloud mode; in cloud mode the thread flag
            // is returned as is.
            if (isConsole)
                return false;
            Session session = InvokeState.getCurrentSession();
            if (session != null)
                flag = session.getBoolean("isMWSArchiveQuery");
        }
        return flag;

    }

    /**
     * Delegates to setMWSArchiveQuery, so both names share one flag.
     */
    @B2BCloud 
    public static void setB2BArchiveQuery(boolean flag) {
        setMWSArchiveQuery(flag);
    }

    @B2BCloud 
    public static boolean isB2BArchiveQuery() {
        return isMWSArchiveQuery();
    }

    /**
     * Same session pattern as the archive-query flag: "true" is stored, or the key is removed.
     */
    public static void setRetransaction(boolean flag) {
        Session session = InvokeState.getCurrentSession();
        if (session != null) {
            if (flag)
                session.put("isRetransaction", "true");
            else
                session.remove("isRetransaction");
            InvokeState.setCurrentSession(session);
        }
    }

    public static boolean isRetransaction() {
        boolean flag = false;
        Session session = InvokeState.getCurrentSession();
        if (session != null)
            flag = session.getBoolean("isRetransaction");
        return flag;
    }

    public static void setRelatedDocIdIntoSession(String Id) {
        Session session = InvokeState.getCurrentSession();
        if (session != null) {
            session.put("relatedDocIdForArchiveResubmit", Id);
            InvokeState.setCurrentSession(session);
        }

    }

    public static String getRelatedDocIdFromSession() {
        String docId = null;
        Session session = InvokeState.getCurrentSession();
        if (session != null) {
            // Null when there is no session.
            docId = session.getString("relatedDocIdForArchiveResubmit");
        }

        return docId;
    }

    public static void reSetRelatedDocIdIntoSession() {
        Session session = InvokeState.getCurrentSession();
        if (session != null) {
            // Stores the four-character string "null", not a null reference, so after a reset
            // getRelatedDocIdFromSession returns the text "null".
            session.put("relatedDocIdForArchiveResubmit", "null");
            InvokeState.setCurrentSession(session);
        }

    }
}
