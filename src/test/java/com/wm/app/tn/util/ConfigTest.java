/*
 * Tests how Config reads system properties and keeps per-user state in the session or per thread.
 * The prop helper records each property's value from before the test, and restore puts those
 * values back after each test. Restore also switches console mode off and clears the thread's
 * session and user through InvokeState, where Config looks them up, so no test leaks state into
 * the next.
 */
package com.wm.app.tn.util;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.Session;
import com.wm.app.b2b.server.User;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {

    /**
     * Only the first previous value of each key is kept, so a key set twice in one test is still
     * restored to its value from before the test.
     */
    private final Map<String, String> saved = new HashMap<>();

    private void prop(String key, String value) {
        if (!saved.containsKey(key))
            saved.put(key, System.getProperty(key));
        if (value == null)
            System.clearProperty(key);
        else
            System.setProperty(key, value);
    }

    @AfterEach
    void restore() {
        saved.forEach((k, v) -> { if (v == null) System.clearProperty(k); else System.setProperty(k, v); });
        Config.setConsole(false);
        InvokeState.setCurrentSession(null);
        InvokeState.setCurrentUser(null);
    }

    private static Session newSession() {
        Session s = new Session("config-test-" + System.nanoTime());
        InvokeState.setCurrentSession(s);
        return s;
    }

    @Test
    void thresholdsAndSwitches() {
        prop("tn.BigDocThreshold", null);
        prop("tn.xml.xqlThreshold", null);
        // With neither property set, the large-document threshold is -1 and the XQL threshold is
        // 1000. A big-document threshold of 5000 raises the XQL threshold to 5000. Adding an XQL
        // setting of 500 then gives 1000, neither of the values set.
        assertEquals(-1, Config.getLargeDocThreshold());
        assertEquals(1000, Config.getXqlThresholdForXML());
        prop("tn.BigDocThreshold", "5000");
        assertEquals(5000, Config.getXqlThresholdForXML());
        prop("tn.xml.xqlThreshold", "500");
        assertEquals(1000, Config.getXqlThresholdForXML());

        // The audit switch accepts TRUE in capitals. User creation reads yes as false and accepts
        // True.
        prop("tn.auditLog", "TRUE");
        prop("tn.default.userCreation", "yes");
        assertTrue(Config.isAuditingEnabled());
        assertFalse(Config.isDefaultUserCreationEnabled());
        prop("tn.default.userCreation", "True");
        assertTrue(Config.isDefaultUserCreationEnabled());

        // Empty items between commas are dropped. A list with no items at all gives null rather
        // than an empty array.
        prop("tn.cluster.sync.remoteAliases", "a,,b");
        assertArrayEquals(new String[] { "a", "b" }, Config.getClusterSyncAliases());
        prop("tn.cluster.sync.remoteAliases", ",,");
        assertNull(Config.getClusterSyncAliases());

        // JGroups switched on, but no cluster channel runs here.
        prop("tn.cluster.useJGroups", "true");
        assertTrue(Config.isJGroupsEnabled());
        // Turning the property on is not enough, because the cluster sync channel reports itself
        // as not initialised.
        assertFalse(Config.useJGroupsCluster());
    }

    @Test
    void currentUser() {
        // With no user on this thread the result is null. Once a user is set, it is that user's
        // name.
        assertNull(Config.getB2BUser());
        InvokeState.setCurrentUser(new User("config-alice"));
        assertEquals("config-alice", Config.getB2BUser());
    }

    @Test
    void sessionFlagsAndConsole() {
        Config.setMWS(true); // no session: nothing happens
        assertFalse(Config.isMWS());
        Session s = newSession();
        Config.setMWS(true);
        Config.setRetransaction(true);
        assertTrue(Config.isMWS());
        assertTrue(Config.isRetransaction());
        // While console mode is on, isMWS reads false even though MWS was set for the session.
        Config.setConsole(true);
        assertTrue(Config.isConsole());
        assertFalse(Config.isMWS());
        Config.setConsole(false);
        Config.setMWS(false);
        Config.setRetransaction(false);
        assertFalse(Config.isMWS());
        // Clearing retransaction removes its key from the session instead of storing false.
        assertNull(s.get("isRetransaction"));

        Config.setRelatedDocIdIntoSession("doc-1");
        assertEquals("doc-1", Config.getRelatedDocIdFromSession());
        Config.reSetRelatedDocIdIntoSession();
        // After the reset, the getter returns the text null, not a null reference.
        assertEquals("null", Config.getRelatedDocIdFromSession());

        Config.setMWSLocale("de_DE");
        // The locale name is stored as the session's iContext, whose text is that name.
        assertEquals("de_DE", String.valueOf(s.getIContext()));
    }

    @Test
    void archiveQueryKeptInSessionOnPremise() {
        prop("tn.installMode", null);
        Session s = newSession();
        Config.setB2BArchiveQuery(true);
        assertEquals("true", s.get("isMWSArchiveQuery"));
        assertTrue(Config.isMWSArchiveQuery());
        Config.setConsole(true);
        assertFalse(Config.isB2BArchiveQuery());
        Config.setConsole(false);
        Config.setMWSArchiveQuery(false);
        assertFalse(Config.isB2BArchiveQuery());
    }

    @Test
    void archiveQueryKeptPerThreadInCloudMode() throws Exception {
        prop("tn.installMode", "cloud");
        Session s = newSession();
        try {
            Config.setMWSArchiveQuery(true);
            assertNull(s.get("isMWSArchiveQuery"));
            assertTrue(Config.isB2BArchiveQuery());
            AtomicBoolean other = new AtomicBoolean(true);
            Thread t = new Thread(() -> other.set(Config.isMWSArchiveQuery()));
            t.start();
            t.join();
            assertFalse(other.get());
        } finally {
            ThreadContext.setArchive(false);
        }
    }
}
