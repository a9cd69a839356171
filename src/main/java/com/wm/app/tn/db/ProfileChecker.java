package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Existence checks on the lookup tables. The caller owns conn. */
public class ProfileChecker {
  /** Tables of typeExists, numbered from 1: 1 contact types, 2 ID types, 3 binary types. */
  private static final String[] TYPE_CHECKS = { null, "pro.check.contacttype", "pro.check.idtype",
      "pro.check.binarytype" };

  /** Does the table (1 contact types, 2 ID types, 3 binary types) hold the type number? */
  static boolean typeExists(Connection conn, int table, int type) throws SQLException {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      stmt = SQLStatements.prepareStatement(conn, TYPE_CHECKS[table]);
      stmt.setInt(1, type);
      rs = stmt.executeQuery();
      return rs.next();
    } finally {
      SQLWrappers.close(rs);
      SQLStatements.releaseStatement(stmt);
    }
  }

  /** Does any profile field use the field group? */
  static boolean fieldsExist(Connection conn, short groupId) throws SQLException {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      stmt = SQLStatements.prepareStatement(conn, "pro.check.fields");
      stmt.setShort(1, groupId);
      rs = stmt.executeQuery();
      return rs.next();
    } finally {
      SQLWrappers.close(rs);
      SQLStatements.releaseStatement(stmt);
    }
  }
}
