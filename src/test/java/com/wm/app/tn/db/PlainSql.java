package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.function.Executable;

/** Plain SQL on the shared test database, for the rows that this library has no writer for. */
public class PlainSql {

  /**
   * Runs the statement with its parameters: a SELECT gives the first column of its first row (null
   * when there is none), any other statement its update count.
   */
  public static Object sql(String sql, Object... args) throws SQLException {
    try (Connection c = Datastore.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
      if (!sql.startsWith("SELECT")) return ps.executeUpdate();
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getObject(1) : null;
      }
    }
  }

  /** A new partner of the corporation and org unit (null for none); returns its id. */
  public static String partner(String corporation, String orgUnit) throws SQLException {
    String id = Counter.next();
    sql("INSERT INTO Partner (PartnerID, CorporationName, OrgUnitName) VALUES (?, ?, ?)", id, corporation, orgUnit);
    return id;
  }

  /** Runs the checks with the datastore pointed at a URL that no driver takes, then points it back. */
  public static void withUnreachableDatastore(Executable checks) throws Throwable {
    String url = System.getProperty("tn.db.url");
    System.setProperty("tn.db.url", "jdbc:unreachable:tn");
    try {
      checks.execute();
    } finally {
      if (url == null) System.clearProperty("tn.db.url");
      else System.setProperty("tn.db.url", url);
    }
  }
}
