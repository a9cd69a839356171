/*
 * Reads a BizDocType from the datastore in two queries, its row and then its attributes, and keeps
 * it by id in a static Hashtable shared by all callers. Later lookups return the cached object
 * without a query, so a change made to a returned type is seen by every caller.
 */
package com.wm.app.tn.db;

import com.wm.app.tn.doc.BizDocAttribute;
import com.wm.app.tn.doc.BizDocType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/** BizDocTypes by id. A type read once from the datastore is kept in memory and handed out live. */
public class BizDocTypeStore {

  private static final Hashtable<String, BizDocType> types = new Hashtable<String, BizDocType>();

  /** The type with this id, with its attributes; null when there is none. */
  public static BizDocType get(String id) throws SQLException {
    // A cache hit returns before any connection is opened.
    BizDocType type = types.get(id);
    if (type != null) {
      return type;
    }
    Connection conn = Datastore.getConnection();
    PreparedStatement stmt = null;   // bdt.select, then bdt.select.attributes
    ResultSet set = null;
    try {
      stmt = SQLStatements.prepareStatement(conn, "bdt.select");
      stmt.clearParameters();
      SQLWrappers.setCharString(stmt, 1, id);
      set = stmt.executeQuery();
      // When no row is found, nothing is cached, so a later call for the same id queries again.
      if (!set.next()) {
        return null;
      }
      type = new BizDocType(set.getString(1), set.getString(2), set.getString(3));
      // The first result set and statement are closed here because the variables are reused for
      // the second query and finally closes only what they hold last.
      SQLWrappers.close(set);
      SQLStatements.releaseStatement(stmt);

      stmt = SQLStatements.prepareStatement(conn, "bdt.select.attributes");
      stmt.clearParameters();
      SQLWrappers.setCharString(stmt, 1, id);
      set = stmt.executeQuery();
      Vector<BizDocAttribute> attributes = new Vector<BizDocAttribute>();
      while (set.next()) {
        attributes.addElement(BDAttributeOperations.fromSet(set));
      }
      BizDocAttribute[] array = new BizDocAttribute[attributes.size()];
      attributes.copyInto(array);
      type.setAttributes(array);
      // A type is cached only once its attributes are set. If another thread cached the same id
      // meanwhile, that object is returned and this one is dropped, so callers share one instance
      // per id.
      BizDocType known = types.putIfAbsent(id, type);
      return known != null ? known : type;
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
