/*
 * Inserts one ActivityLog row per call through the statement event.insert. Its 13 parameters are
 * filled from the entry in column order, with a fresh Counter id as the key. The connection is
 * opened and released within the call. An SQLException is logged by handleSQLException and never
 * reaches the caller.
 */
package com.wm.app.tn.db;

import com.wm.app.tn.err.ActivityLogEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** Writes activity log entries to the ActivityLog table. */
public class EventOperations {

  /** Writes the entry as one ActivityLog row under a new id. A database error is logged, not thrown. */
  public static void log(ActivityLogEntry entry) {
    Connection conn = null;
    PreparedStatement stmt = null;   // event.insert
    try {
      conn = Datastore.getConnection();
      stmt = SQLStatements.prepareStatement(conn, "event.insert");
      stmt.clearParameters();
      SQLWrappers.setCharString(stmt, 1, Counter.next());
      SQLWrappers.setInteger(stmt, 2, entry.getEntryType());
      // Free-text fields go through setChoppedString with their table column named, while the id
      // fields go through setCharString.
      SQLWrappers.setChoppedString(stmt, 3, entry.getEntryClass(), "ActivityLog.EntryClass");
      SQLWrappers.setTimestamp(stmt, 4, entry.getEntryTimestamp());
      SQLWrappers.setChoppedString(stmt, 5, entry.getBriefMessage(), "ActivityLog.BriefMessage");
      SQLWrappers.setChoppedString(stmt, 6, entry.getFullMessage(), "ActivityLog.FullMessage");
      SQLWrappers.setCharString(stmt, 7, entry.getRelatedDocID());
      SQLWrappers.setCharString(stmt, 8, entry.getRelatedPartnerId());
      SQLWrappers.setChoppedString(stmt, 9, entry.getRelatedConversationID(), "ActivityLog.RelatedConversationID");
      SQLWrappers.setCharString(stmt, 10, entry.getRelatedDocTypeID());
      SQLWrappers.setCharString(stmt, 11, entry.getRelatedRuleID());
      SQLWrappers.setChoppedString(stmt, 12, entry.getB2BUser(), "ActivityLog.B2BUser");
      SQLWrappers.setCharString(stmt, 13, entry.getSessionID());
      stmt.executeUpdate();
    } catch (SQLException sqlex) {
      // Keeping the returned value matters: finally then releases a connection that is still
      // valid, and does nothing when handleSQLException has already closed it and returned null.
      conn = Datastore.handleSQLException(conn, sqlex);
    } finally {
      SQLStatements.releaseStatement(stmt);
      Datastore.releaseConnection(conn);
    }
  }
}
