package com.wm.app.tn.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Binds and reads values the same way on every statement. A null string is bound as NULL. The
 * trailing short of some setters is the column's character kind; it binds alike on H2.
 */
public class SQLWrappers {

    public static void setString(PreparedStatement stmt, int index, String value) throws SQLException {
        stmt.setString(index, value);
    }

    public static void setString(PreparedStatement stmt, int index, String value, short kind) throws SQLException {
        setString(stmt, index, value);
    }

    public static void setCharString(PreparedStatement stmt, int index, String value) throws SQLException {
        setString(stmt, index, value);
    }

    /** Binds the value cut to the size of the column named "Table.Column". */
    public static void setChoppedString(PreparedStatement stmt, int index, String value, String tableColumn)
            throws SQLException {
        if (value != null) {
            int limit = SQLLimits.getLimit(tableColumn);
            if (value.length() > limit)
                value = value.substring(0, limit);
        }
        setString(stmt, index, value);
    }

    public static void setChoppedString(PreparedStatement stmt, int index, String value, String tableColumn,
            short kind) throws SQLException {
        setChoppedString(stmt, index, value, tableColumn);
    }

    public static void setInteger(PreparedStatement stmt, int index, int value) throws SQLException {
        stmt.setInt(index, value);
    }

    public static void setBoolean(PreparedStatement stmt, int index, boolean value) throws SQLException {
        stmt.setBoolean(index, value);
    }

    public static void setTimestamp(PreparedStatement stmt, int index, Timestamp value) throws SQLException {
        stmt.setTimestamp(index, value);
    }

    public static boolean getBoolean(ResultSet rs, int index) throws SQLException {
        return rs.getBoolean(index);
    }

    public static Timestamp getTimestamp(ResultSet rs, int index) throws SQLException {
        return rs.getTimestamp(index);
    }

    /** Closes the result set; a failure to close is ignored. */
    public static void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException ignored) {
                // already unusable
            }
        }
    }

    /** Closes the statement; a failure to close is ignored. */
    public static void close(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException ignored) {
                // already unusable
            }
        }
    }
}
