package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** The users of partners: server users who act for a partner. */
public class ProfileUserOps {

  /** The names of the partner's users; empty when none. The caller owns conn. */
  public static Vector getUsersForPartner(Connection conn, String partnerID) throws SQLException {
    Vector users = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      stmt = SQLStatements.prepareStatement(conn, "pro.select.users");
      SQLWrappers.setString(stmt, 1, partnerID);
      rs = stmt.executeQuery();
      while (rs.next()) {
        users.addElement(rs.getString(1));
      }
    } finally {
      SQLWrappers.close(rs);
      SQLStatements.releaseStatement(stmt);
    }
    return users;
  }
}
