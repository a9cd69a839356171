package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** The profile groups of partners. */
public class ProfileGroupOps {

  /** The ids of the profile groups the partner belongs to; empty when none. The caller owns conn. */
  public static Vector getProfileGroups(Connection conn, String partnerID) throws SQLException {
    Vector groups = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      stmt = SQLStatements.prepareStatement(conn, "pro.select.profgroups");
      SQLWrappers.setString(stmt, 1, partnerID);
      rs = stmt.executeQuery();
      while (rs.next()) {
        groups.addElement(rs.getString(1));
      }
    } finally {
      SQLWrappers.close(rs);
      SQLStatements.releaseStatement(stmt);
    }
    return groups;
  }
}
