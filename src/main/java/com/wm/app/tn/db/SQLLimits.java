/*
 * Builds, on the first lookup, a map from upper-cased "TABLE.COLUMN" to the column size the JDBC
 * metadata reports, skipping the INFORMATION_SCHEMA schema. It then answers every later lookup
 * from that map, which is never rebuilt.
 */
package com.wm.app.tn.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/** Column sizes by "Table.Column" (any letter case), read once from the database metadata. */
public class SQLLimits {

    private static Map<String, Integer> limits;

    /**
     * Synchronized so that concurrent first callers build the map only once. The field is set only
     * after a full scan, so a failed scan leaves it null and the next call tries again.
     */
    private static synchronized Map<String, Integer> limits() throws SQLException {
        if (limits == null) {
            Map<String, Integer> m = new HashMap<String, Integer>();
            Connection conn = Datastore.getConnection();
            try (ResultSet rs = conn.getMetaData().getColumns(null, null, "%", "%")) {
                while (rs.next()) {
                    if ("INFORMATION_SCHEMA".equalsIgnoreCase(rs.getString("TABLE_SCHEM")))
                        continue;
                    // Upper-casing gives case-insensitive lookups: "processingrule.ruleName" and
                    // "PROCESSINGRULE.RULENAME" map to one key.
                    String key = (rs.getString("TABLE_NAME") + "." + rs.getString("COLUMN_NAME")).toUpperCase();
                    // When tables of the same name exist in several schemas, the first row
                    // returned for a key wins.
                    if (!m.containsKey(key))
                        m.put(key, rs.getInt("COLUMN_SIZE"));
                }
            } finally {
                Datastore.releaseConnection(conn);
            }
            limits = m;
        }
        return limits;
    }

    /** The size of the column named "Table.Column"; an unknown column is an SQLException naming it. */
    public static int getLimit(String tableColumn) throws SQLException {
        // Upper-cased to match the stored keys.
        Integer limit = limits().get(tableColumn.toUpperCase());
        if (limit == null)
            throw new SQLException("Unknown column: " + tableColumn);
        return limit;
    }
}
