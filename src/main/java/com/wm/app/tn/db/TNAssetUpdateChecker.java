package com.wm.app.tn.db;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.tn.util.StringUtil;

import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * This class provides checks and methods for assuring optimistic concurrency on
 * Asset Management. The <code>readComplete()</code>,
 * <code>isWriteAllowed()</code>, <code>writeComplete()</code> methods are
 * to be used around any read/write locking code to assure that no other user,
 * in the same or a different module, has already updated the target asset and
 * thus invalidated the writes that would subsequently occur.
 * 
 */
public class TNAssetUpdateChecker {

    /**
     * TPA constant.
     */
    public static final int TPA = 1;

    /**
     * Partner constant.
     */
    public static final int PARTNER = 2;

    /**
     * DocType constant.
     */
    public static final int DOCTYPE = 3;

    private static final String OC_SWITCH = "tn.db.assets.optimisticconcurrency";

    private static final String CLEAR_TABLE_TIME = "tn.db.assets.optimisticconcurrency.cleartabletime";

    private static final long MILLIS_PER_MINUTE = 60000L;

    private static final int MAX_CLEAR_MINUTES = 30;

    /*
     * Hashes the combination of session id and user and returns a md5 hash
     * string.
     */
    private static String sessionuser() throws NoSuchAlgorithmException {
	// The session id and user name are joined and hashed. The same session and user therefore give
	// the same value in readComplete, isWriteAllowed and writeComplete, so the later calls match
	// the row written earlier.
	return StringUtil.getMD5DigestString(InvokeState.getCurrentSession()
		.getSessionID()
		+ InvokeState.getCurrentUser().getName());
    }

    /**
     * Optimistic concurrency enforcement can be switched off through the
     * {@link #OC_SWITCH} system property.
     * 
     * @return true (default) if optimistic concurrency, false if not
     */
    public static boolean oc_on() {
	// Only an absent property or the exact lowercase text "true" turns enforcement on. Any other
	// value, including "TRUE" or "yes", turns it off.
	return (null == System.getProperty(OC_SWITCH) || (Boolean.TRUE
		.toString().equals(System.getProperty(OC_SWITCH))));
    }

    /**
     * Must be called after a asset is read to later assure that only this user
     * or another with same session id can update or delete. Should be called
     * when asset is opened for editing, and after it is checked out.
     * 
     * @param assetType
     *            TPA, PARTNER, or DOCTYPE
     * @param assetId
     *            internal table id
     */
    public static void readComplete(int assetType, String assetId)
	    throws Exception {
	// With enforcement off, no entry is written, and isWriteAllowed always returns true.
	if (!oc_on())
	    return;

	if (assetType != TPA && assetType != PARTNER && assetType != DOCTYPE)
	    return;

	Connection conn = null;
	PreparedStatement stmt = null;
	boolean prevCommitFlag = true;

	try {
	    conn = Datastore.getConnection();
	    // Auto-commit is turned off so the insert is committed explicitly below. The previous
	    // setting is kept so the finally block can restore it before the connection is released.
	    prevCommitFlag = conn.getAutoCommit();
	    conn.setAutoCommit(false);

	    if (Datastore.DBTYPE == 3) {
		if (assetType == TPA) {
		    stmt = SQLStatements.prepareStatement(conn,
			    "oc.insert.entry.tpa.sybase");
		    // The first parameter is always the asset type constant, matching the statement chosen
		    // above.
		    stmt.setInt(1, TPA);
		} else if (assetType == PARTNER) {
		    stmt = SQLStatements.prepareStatement(conn,
			    "oc.insert.entry.partner.sybase");
		    stmt.setInt(1, PARTNER);
		} else if (assetType == DOCTYPE) {
		    stmt = SQLStatements.prepareStatement(conn,
			    "oc.insert.entry.doctype.sybase");
		    stmt.setInt(1, DOCTYPE);
		}
	    } else {
		if (assetType == TPA) {
		    stmt = SQLStatements.prepareStatement(conn,
			    "oc.insert.entry.tpa");
		    stmt.setInt(1, TPA);
		} else if (assetType == PARTNER) {
		    stmt = SQLStatements.prepareStatement(conn,
			    "oc.insert.entry.partner");
		    stmt.setInt(1, PARTNER);
		} else if (assetType == DOCTYPE) {
		    stmt = SQLStatements.prepareStatement(conn,
			    "oc.insert.entry.doctype");
		    stmt.setInt(1, DOCTYPE);
		}
	    }

	    if (null != stmt) {
		stmt.setString(2, assetId);
		stmt.setString(3, sessionuser());
		// This branch uses the sybase statements, which take the timestamp as parameter 4 and the
		// asset id as parameter 5. The other branch takes them the other way round. Both orders
		// must match their statement text.
		if (Datastore.DBTYPE == 3) {
		    SQLWrappers.setTimestamp(stmt, 4, new Timestamp(System
			    .currentTimeMillis()));
		    stmt.setString(5, assetId);
		} else {
		    stmt.setString(4, assetId);
		    SQLWrappers.setTimestamp(stmt, 5, new Timestamp(System
			    .currentTimeMillis()));
		}

		stmt.executeUpdate();
	    }

	    conn.commit();

	} catch (SQLException sqle) {
	    // The insert is rolled back before the exception is passed on, so no partial entry is
	    // committed.
	    if (null != conn)
		conn.rollback();
	    Datastore.handleSQLException(conn, sqle);
	} catch (NoSuchAlgorithmException e) {
	    throw e;
	} finally {
	    if (null != stmt)
		SQLStatements.releaseStatement(stmt);

	    if (conn != null) {
		conn.setAutoCommit(prevCommitFlag);

		Datastore.releaseConnection(conn);
	    }
	}
    }

    /**
     * Will return true if write is allowed, and false if some other user has
     * already updated the table and deleted the "readComplete" entry. This
     * method should be called right before the update/delete statement is
     * executed, or should at least be called between the "readComplete" call and
     * "writeComplete" call. This method should only be called if the "readComplete"
     * row was added.
     * 
     * @param assetType
     *            TPA, PARTNER, or DOCTYPE
     * @param assetId
     *            Internal table id
     */
    public static boolean isWriteAllowed(int assetType, String assetId)
	    throws Exception {
	if (!oc_on())
	    return true;

	// An unknown asset type refuses the write here, while readComplete and writeComplete simply do
	// nothing for it.
	if (assetType != TPA && assetType != PARTNER && assetType != DOCTYPE)
	    return false;

	Connection conn = null;
	PreparedStatement stmt = null;
	ResultSet set = null;

	try {
	    conn = Datastore.getConnection();

	    if (assetType == TPA) {
		stmt = SQLStatements.prepareStatement(conn, "oc.check.tpa");
	    } else if (assetType == PARTNER) {
		stmt = SQLStatements.prepareStatement(conn, "oc.check.partner");
	    } else if (assetType == DOCTYPE) {
		stmt = SQLStatements.prepareStatement(conn, "oc.check.doctype");
	    }

	    if (null != stmt) {
		stmt.setString(1, assetId);
		stmt.setString(2, sessionuser());

		set = stmt.executeQuery();
		if (set.next()) {
		    // Only a column C value of "1" refuses the write. A missing row or any other value
		    // allows it.
		    if ("1".equals(set.getString("C"))) {
			return false;
		    } else {
			return true;
		    }
		} else {
		    return true;
		}
	    } else {
		return true;
	    }
	} catch (SQLException sqle) {
	    throw sqle;
	} catch (NoSuchAlgorithmException e) {
	    throw e;
	} finally {
	    if (null != set)
		SQLWrappers.close(set);

	    if (null != stmt)
		SQLStatements.releaseStatement(stmt);

	    Datastore.releaseConnection(conn);
	}
    }

    /**
     * Deletes the entry from the optimistic concurrency table. This method
     * should be called right after a delete/update statement.
     * 
     * @param assetType
     *            TPA, PARTNER, or DOCTYPE
     * @param assetId
     *            Internal table id
     */
    public static void writeComplete(int assetType, String assetId)
	    throws NoSuchAlgorithmException {
	// With enforcement off or an unknown type, nothing is deleted.
	if (!oc_on())
	    return;

	if (assetType != TPA && assetType != PARTNER && assetType != DOCTYPE)
	    return;

	Connection conn = null;
	PreparedStatement stmt = null;
	try {
	    conn = Datastore.getConnection();

	    stmt = SQLStatements.prepareStatement(conn, "oc.delete");

	    if (null != stmt) {
		// The asset type goes into parameter 1 so that only this type's entry for the asset and
		// session user is deleted.
		if (assetType == TPA) {
		    stmt.setInt(1, TPA);
		} else if (assetType == PARTNER) {
		    stmt.setInt(1, PARTNER);
		} else if (assetType == DOCTYPE) {
		    stmt.setInt(1, DOCTYPE);
		}
		stmt.setString(2, assetId);
		stmt.setString(3, sessionuser());
		stmt.executeUpdate();
	    }
	} catch (SQLException sqle) {
	    Datastore.handleSQLException(conn, sqle);
	} catch (NoSuchAlgorithmException nsa) {
	    throw nsa;
	} finally {
	    if (null != stmt)
		SQLStatements.releaseStatement(stmt);
	    Datastore.releaseConnection(conn);
	}
    }

    /**
     * Clears the table of entries {@link #MAX_CLEAR_MINUTES} minutes old, or of
     * a time value specified in the property {@link #CLEAR_TABLE_TIME}.
     */
    public static void clear() {
	if (!oc_on())
	    return;

	int minutes = MAX_CLEAR_MINUTES;
	if (null != System.getProperty(CLEAR_TABLE_TIME)) {
	    minutes = Integer.parseInt(System.getProperty(CLEAR_TABLE_TIME));
	    // A value outside 0 to 30 skips clearing entirely rather than being clamped. A non-numeric
	    // value makes parseInt throw NumberFormatException, which is not caught here.
	    if (minutes < 0 || minutes > MAX_CLEAR_MINUTES)
		return;
	}

	// The multiplication is done in long because MILLIS_PER_MINUTE is long. With the default of 30
	// minutes, the cutoff is now minus 1,800,000 ms.
	Timestamp cutoff = new Timestamp((System.currentTimeMillis())
		- (minutes * MILLIS_PER_MINUTE));

	Connection conn = null;
	PreparedStatement stmt = null;
	try {
	    conn = Datastore.getConnection();

	    stmt = SQLStatements.prepareStatement(conn, "oc.clear");

	    if (null != stmt) {
		stmt.setTimestamp(1, cutoff);
		stmt.executeUpdate();
	    }
	} catch (SQLException sqle) {
	    Datastore.handleSQLException(conn, sqle);
	} finally {
	    if (null != stmt)
		SQLStatements.releaseStatement(stmt);
	    Datastore.releaseConnection(conn);
	}
    }

}
