/*
 * Loads the SQL texts from the classpath resource on first use and keeps them. prepareStatement
 * looks up a key's text and prepares it on the caller's connection, and releaseStatement closes
 * the statement afterwards.
 */
package com.wm.app.tn.db;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/** The SQL texts by statement key, loaded once from the shipped sql.properties. */
public class SQLStatements {

    private static final String RESOURCE = "/com/wm/app/tn/db/sql.properties";

    private static Properties statements;

    /**
     * Synchronized so the resource is read once. An IOException is rethrown as SQLException, so
     * callers handle one exception type. The field stays null after a failure, so the next call
     * retries.
     */
    private static synchronized Properties statements() throws SQLException {
        if (statements == null) {
            Properties p = new Properties();
            try (InputStream in = SQLStatements.class.getResourceAsStream(RESOURCE)) {
                p.load(in);
            } catch (IOException e) {
                throw new SQLException(e);
            }
            statements = p;
        }
        return statements;
    }

    /** The SQL text of the key; an unknown key is an SQLException naming it. */
    public static String getSql(String key) throws SQLException {
        String sql = statements().getProperty(key);
        if (sql == null)
            throw new SQLException("Unknown SQL statement key: " + key);
        return sql;
    }

    /**
     * The caller owns the returned statement and passes it to releaseStatement when done.
     */
    public static PreparedStatement prepareStatement(Connection conn, String key) throws SQLException {
        return conn.prepareStatement(getSql(key));
    }

    /**
     * Accepts null and ignores close failures, so it can run in finally blocks without hiding the
     * exception already thrown.
     */
    public static void releaseStatement(Statement stmt) {
        SQLWrappers.close(stmt);
    }
}
