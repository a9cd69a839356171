package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Data-level security: which roles may see which partner profiles. */
public class DLSOperations {

  /** May any of the roles see all partner profiles in the area (for example "EDS")? */
  public static boolean testAllowAllProfilePermission(String area, String[] roles) throws SQLException {
    Connection conn = null;
    PreparedStatement stmt = null;
    try {
      conn = Datastore.getConnection();
      stmt = SQLStatements.prepareStatement(conn, "pro.select.dls.allprofiles");
      for (String role : roles) {
        SQLWrappers.setString(stmt, 1, area);
        SQLWrappers.setString(stmt, 2, role);
        ResultSet rs = stmt.executeQuery();
        boolean allowed = rs.next();
        rs.close();
        if (allowed) {
          return true;
        }
      }
      return false;
    } catch (SQLException sqlex) {
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      SQLStatements.releaseStatement(stmt);
      Datastore.releaseConnection(conn);
    }
  }
}
