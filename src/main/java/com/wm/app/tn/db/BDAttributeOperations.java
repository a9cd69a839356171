package com.wm.app.tn.db;

import com.wm.app.tn.cache.IEHCache;
import com.wm.app.tn.doc.BizDocAttribute;
import com.wm.app.tn.doc.BizDocType;
import com.wm.app.tn.err.SystemLog2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/** This class deals with a BizDocAttribute in the database layer. */
class BDAttributeOperations {

  /** Build a BizDocAttribute from the current result set record. */
  static BizDocAttribute fromSet(ResultSet set) throws SQLException {
    // Column positions 1-7 must match the select statements used by every caller; no system flag
    // is read here.
    String id = set.getString(1);
    String name = set.getString(2);
    String description = set.getString(3);
    String type = set.getString(4);
    Timestamp timestamp = SQLWrappers.getTimestamp(set, 5);
    boolean deleted = SQLWrappers.getBoolean(set, 6);
    boolean persist = SQLWrappers.getBoolean(set, 7);
    BizDocAttribute bda = new BizDocAttribute(id, name, description, type, deleted, persist);
    // A null timestamp column leaves the attribute's last-modified time as the constructor set it.
    if (timestamp != null) {
      bda.setLastModifiedTime( timestamp );
    }
    return bda;
  }

  /** Place each BizDocAttribute within the database into the supplied cachce.
   * The bool indicates if deleted[disabled] BizDocAttributes should be included. */
  static void getAll(Hashtable cache, boolean includeDeleted) throws SQLException {
    Connection conn = Datastore.getConnection();
    PreparedStatement stmt = null;
    ResultSet set = null;
    try {
      SystemLog2.log(8, 0, 2020);
      if (includeDeleted) {
        stmt = SQLStatements.prepareStatement(conn, "bda.select.all");
      } else {
        // This branch runs only when includeDeleted is false, so the bound parameter is always
        // false here.
        stmt = SQLStatements.prepareStatement(conn, "bda.select.all.del");
        SQLWrappers.setBoolean( stmt, 1, includeDeleted);
      }
      set = stmt.executeQuery();
      while (set.next()) {
        BizDocAttribute attribute = fromSet(set);
        String id = attribute.getId();
        String name = attribute.getName();
        String[] args = {id, name};
        SystemLog2.log(8, 0, 2021, args);
        cache.put(id, attribute);
      }
    } catch (SQLException sqlex) {
      // Reassigned so that the finally block releases whatever connection handleSQLException hands
      // back.
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      SQLWrappers.close(set);
      SQLStatements.releaseStatement(stmt);
      Datastore.releaseConnection(conn);
    }
  }

	 /** Place each BizDocAttribute within the database into the supplied cachce.
   * The bool indicates if deleted[disabled] BizDocAttributes should be included. */
  static void getAll(Connection conn, IEHCache attributesCache,  IEHCache attributesNameCache,boolean includeDeleted) throws SQLException {
    PreparedStatement stmt = null;
    ResultSet set = null;
    try {
      SystemLog2.log(8, 0, 2020);
      if (includeDeleted) {
        stmt = SQLStatements.prepareStatement(conn, "bda.select.all");
      } else {
        stmt = SQLStatements.prepareStatement(conn, "bda.select.all.del");
        SQLWrappers.setBoolean( stmt, 1, includeDeleted);
      }
      set = stmt.executeQuery();
      // Snapshot of the keys cached before this reload. Entries are added to set_db as rows are
      // read, and the difference is evicted afterwards.
      Set<String> set_cache= new HashSet<String>(attributesCache.getKeys()); // keys for current attribute cache
      Set<String> set_db = new HashSet<String>(); //keys for attribute cache from db
			while (set.next()) {
        BizDocAttribute attribute = fromSet(set);
        String id = attribute.getId();
        String name = attribute.getName();
        String[] args = {id, name};
        SystemLog2.log(8, 0, 2021, args);
        try {
        // The id key is always locked before the name key, the same order insert and update in
        // BizDocAttributeStore use. Both are held so the id entry and the name entry change
        // together.
        attributesCache.acquireWriteLockOnKey(id);
        attributesNameCache.acquireWriteLockOnKey(name);
        attributesCache.put(id, attribute);
        attributesNameCache.put(name, id);
        } finally {
        attributesCache.releaseWriteLockOnKey(id);
        attributesNameCache.releaseWriteLockOnKey(name);
        set_db.add(id);
        }
      }
      // Whatever remains was cached but not returned by this query. For example, cache {A,B,C} and
      // rows {A,C} leave {B} to evict. With includeDeleted false, deleted attributes are evicted
      // as well.
      set_cache.removeAll(set_db);       
      // remove any attribute from cache that doesn't have the DB entry. (eg : attributes removed from DB)        
      for(String key : set_cache){
        // Skips keys whose entry is no longer present.
        if (attributesCache.get(key) != null){
          // The name is read from the cached attribute before its id entry is removed, because the
          // name entry cannot be found afterwards.
          attributesNameCache.remove(((BizDocAttribute)
              attributesCache.get(key)).getName());
           attributesCache.remove(key);
          }
        }      
    } catch (SQLException sqlex) {
      // The connection belongs to the caller and is not released here; the three-argument getAll
      // and fillCache release it.
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      SQLWrappers.close(set);
      SQLStatements.releaseStatement(stmt); 
    }
  }

  /** Wrapper for BDAttributeOperations.getAll()
   * Place each BizDocAttribute within the database into the supplied cache.
   * The bool indicates if deleted[disabled] BizDocAttributes should be included. */
  static void getAll(IEHCache attributesCache,  IEHCache attributesNameCache,boolean includeDeleted) throws SQLException {
    Connection conn = Datastore.getConnection();
    try{
      BDAttributeOperations.getAll(conn,attributesCache,attributesNameCache,includeDeleted);
    } finally {
      // Releases only a non-null connection.
      if (null != conn) {
        Datastore.releaseConnection(conn);
      }
    }
  }

  /** Place each System BizDocAttribute within the database into the supplied cachce. */
  static void getAllSystemAttributes(Hashtable systemAttributes) throws SQLException {
    Connection conn = Datastore.getConnection();
    PreparedStatement stmt = null;
    ResultSet set = null;
    try {
      SystemLog2.log(8, 0, 2020);
      stmt = SQLStatements.prepareStatement(conn, "bda.select.allSystemAttributes");
      set = stmt.executeQuery();
      while (set.next()) {
        BizDocAttribute attribute = fromSet(set);
        String id = attribute.getId();
        String name = attribute.getName();
        String[] args = {id, name};
        SystemLog2.log(8, 0, 2021, args);
        systemAttributes.put(id, attribute);
      }
    } catch (SQLException sqlex) {
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      SQLWrappers.close(set);
      SQLStatements.releaseStatement(stmt);
      Datastore.releaseConnection(conn);
    }
  }

  /** Insert the supplied attribute into the database.
   * The insert time of the attribute is also altered at this point. */
  static boolean insert(BizDocAttribute attribute) throws SQLException {
    // Opens and releases its own connection; use the two-argument form to share a caller's
    // connection.
    Connection conn = null;
    try {
      conn = Datastore.getConnection();
      return insert(conn,attribute);
    } finally {
      Datastore.releaseConnection(conn);
    }
  }

  /** Insert the supplied attribute into the database using the supplied connection.
   * The insert time of the attribute is also altered at this point. */
  static boolean insert(Connection conn,BizDocAttribute attribute) throws SQLException {
	
    PreparedStatement stmt = null;   // bda.insert
    try {
      // The in-memory attribute gets the new time before the statement runs, so it carries that
      // time even if the insert fails.
      Timestamp time = new Timestamp(System.currentTimeMillis());
      attribute.setLastModifiedTime(time);
      String id = attribute.getId();
      SystemLog2.log(8, 0, 2038, id);
      stmt = SQLStatements.prepareStatement(conn, "bda.insert");
      stmt.clearParameters();
      // Eight parameters in bda.insert order: id, name, description, type, time, deleted, persist,
      // system.
      SQLWrappers.setCharString(stmt, 1, id);
      SQLWrappers.setChoppedString(stmt, 2, attribute.getName(), "BizDocAttributeDef.AttributeName", (short) 2);
      SQLWrappers.setChoppedString(stmt, 3, attribute.getDescription(), "BizDocAttributeDef.AttributeDescription", (short) 1);
      SQLWrappers.setCharString(stmt, 4, attribute.getType());
      SQLWrappers.setTimestamp(stmt, 5, time);
      SQLWrappers.setBoolean(stmt, 6, attribute.isDeleted());
      SQLWrappers.setBoolean(stmt, 7, attribute.isPersist());
      SQLWrappers.setBoolean(stmt, 8, attribute.isSystem());
      // True only when exactly one row was inserted.
      return (stmt.executeUpdate() == 1);
    } catch (SQLException sqlex) {
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      SQLStatements.releaseStatement(stmt);     
    }
  }

  /** Update the supplied attribute in the database. */
  static boolean update(BizDocAttribute attribute) throws SQLException {
    Connection conn = null;
    try {
      conn = Datastore.getConnection();
      return update(conn,attribute);
    } finally {
      Datastore.releaseConnection(conn);
    }
  }

  /** Update the supplied attribute in the database using the supplied connection. */
  static boolean update(Connection conn,BizDocAttribute attribute) throws SQLException {
    PreparedStatement stmt = null;   // bda.update
    try {
      // The in-memory attribute is stamped before the update runs, as in insert.
      Timestamp time = new Timestamp(System.currentTimeMillis());
      attribute.setLastModifiedTime(time);
      String id = attribute.getId();
      String nm = attribute.getName();
      SystemLog2.log(8, 0, 2059, nm);
      stmt = SQLStatements.prepareStatement(conn, "bda.update");
      stmt.clearParameters();
      // Parameters 1-7 are the new values; parameter 8 is the id that selects the row.
      SQLWrappers.setChoppedString(stmt, 1, attribute.getName(), "BizDocAttributeDef.AttributeName", (short) 2);
      SQLWrappers.setChoppedString(stmt, 2, attribute.getDescription(), "BizDocAttributeDef.AttributeDescription", (short) 1);
      SQLWrappers.setCharString(stmt, 3, attribute.getType());
      SQLWrappers.setTimestamp(stmt, 4, time);
      SQLWrappers.setBoolean(stmt, 5, attribute.isDeleted());
      SQLWrappers.setBoolean(stmt, 6, attribute.isPersist());
      SQLWrappers.setBoolean(stmt, 7, attribute.isSystem());
      SQLWrappers.setCharString(stmt, 8, attribute.getId());
      boolean ok = (stmt.executeUpdate() == 1);

      // Now reset the attribute internally within possible BizDocTypes.
      String[] types = BDTypeAttributeOperations.listTypesForAttribute(id);
      BizDocType type;
      if (types != null) {
        for (int i = 0; i < types.length; i++) {
          type = BizDocTypeStore.get(types[i]);
          // A listed type missing from BizDocTypeStore is logged and skipped.
          if (type == null) {
            // No BizDocType found to update.
            String[] args = {types[i], nm};
            SystemLog2.log(8, 0, 2027, args);
          } else {
            String[] args = {type.getName(), nm};
            SystemLog2.log(8, 0, 2107, args);
            type.setAttribute(attribute);
          }
        }
      }
      return ok;
    } catch (SQLException sqlex) {
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      SQLStatements.releaseStatement(stmt);
    }
  }
}
