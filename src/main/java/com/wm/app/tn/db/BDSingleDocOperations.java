package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Origin ids of single documents. A document's origin is the earliest document of the chain it is
 * related to; its origin time is the time of that document.
 */
public class BDSingleDocOperations {

  /** {origin id (String), origin time (Timestamp)} of the document, or null when it has no origin record. */
  public static Object[] getDocumentOriginIDandTimestamp(Connection conn, String docId) throws SQLException {
    PreparedStatement stmt = null;   // bd.origin.select
    ResultSet set = null;
    try {
      stmt = SQLStatements.prepareStatement(conn, "bd.origin.select");
      stmt.clearParameters();
      SQLWrappers.setCharString(stmt, 1, docId);
      set = stmt.executeQuery();
      if (!set.next()) {
        return null;
      }
      String originId = set.getString(1);
      Timestamp originTime = SQLWrappers.getTimestamp(set, 2);
      return new Object[] { originId, originTime };
    } finally {
      SQLWrappers.close(set);
      SQLStatements.releaseStatement(stmt);
    }
  }

  /** Every document whose origin is oldOriginId gets newOriginId as its origin. */
  public static int updateDocumentOriginID(Connection conn, String oldOriginId, String newOriginId) throws SQLException {
    PreparedStatement stmt = null;   // bd.origin.update
    try {
      stmt = SQLStatements.prepareStatement(conn, "bd.origin.update");
      stmt.clearParameters();
      SQLWrappers.setCharString(stmt, 1, newOriginId);
      SQLWrappers.setCharString(stmt, 2, oldOriginId);
      return stmt.executeUpdate();
    } finally {
      SQLStatements.releaseStatement(stmt);
    }
  }
}
