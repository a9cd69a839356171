package com.wm.app.tn.db;

import com.wm.app.tn.err.SystemLog2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * Hands out JDBC connections to the datastore named by the settings tn.db.url, tn.db.user and
 * tn.db.password. The first connection to a database creates the tables of the shipped schema
 * that it does not have yet.
 */
public class Datastore {

    /** The kind of database: 0 for a standard one such as H2. */
    public static final int DBTYPE = 0;

    private static final String DEFAULT_URL = "jdbc:h2:mem:tn;DB_CLOSE_DELAY=-1";

    private static final String SCHEMA = "/com/wm/app/tn/db/schema.sql";

    private static final Set<String> initialized = new HashSet<String>();

    public static Connection getConnection() throws SQLException {
        String url = System.getProperty("tn.db.url", DEFAULT_URL);
        Connection conn = DriverManager.getConnection(url,
                System.getProperty("tn.db.user", ""), System.getProperty("tn.db.password", ""));
        synchronized (initialized) {
            if (!initialized.contains(url)) {
                try {
                    createSchema(conn);
                } catch (SQLException e) {
                    conn.close();
                    throw e;
                }
                initialized.add(url);
            }
        }
        return conn;
    }

    /** Runs each statement of the schema resource; lines starting with -- are skipped. */
    private static void createSchema(Connection conn) throws SQLException {
        InputStream in = Datastore.class.getResourceAsStream(SCHEMA);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
             Statement stmt = conn.createStatement()) {
            StringBuilder sql = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                String t = line.trim();
                if (t.startsWith("--") || t.isEmpty())
                    continue;
                sql.append(line).append('\n');
                if (t.endsWith(";")) {
                    String text = sql.toString().trim();
                    stmt.execute(text.substring(0, text.length() - 1));
                    sql.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new SQLException(e);
        }
    }

    public static void releaseConnection(Connection conn) {
        if (conn == null)
            return;
        try {
            conn.close();
        } catch (SQLException e) {
            SystemLog2.log(SystemLog2.WARNING, e);
        }
    }

    /**
     * Logs the exception. Returns the connection while it is still valid; otherwise closes it
     * and returns null.
     */
    public static Connection handleSQLException(Connection conn, SQLException e) {
        SystemLog2.log(SystemLog2.ERROR, e);
        if (conn == null)
            return null;
        try {
            if (conn.isValid(5))
                return conn;
        } catch (SQLException ignored) {
            // not valid
        }
        releaseConnection(conn);
        return null;
    }
}
