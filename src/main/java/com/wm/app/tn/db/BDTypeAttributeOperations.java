package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** This class deals with the links between BizDocTypes and their BizDocAttributes. */
public class BDTypeAttributeOperations {

  /** The ids of the BizDocTypes that use the attribute; empty when none does. */
  public static String[] listTypesForAttribute(String attributeId) throws SQLException {
    Connection conn = Datastore.getConnection();
    PreparedStatement stmt = null;   // bdt.select.typesForAttribute
    ResultSet set = null;
    try {
      stmt = SQLStatements.prepareStatement(conn, "bdt.select.typesForAttribute");
      stmt.clearParameters();
      SQLWrappers.setCharString(stmt, 1, attributeId);
      set = stmt.executeQuery();
      Vector<String> types = new Vector<String>();
      while (set.next()) {
        types.addElement(set.getString(1));
      }
      String[] array = new String[types.size()];
      types.copyInto(array);
      return array;
    } catch (SQLException sqlex) {
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      SQLWrappers.close(set);
      SQLStatements.releaseStatement(stmt);
      Datastore.releaseConnection(conn);
    }
  }
}
