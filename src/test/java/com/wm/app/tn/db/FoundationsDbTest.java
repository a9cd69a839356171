/*
 * Exercises the package's small database helpers against the shared test database: statement
 * lookup by key, column-limited string binding, query results keyed by column, connection handling
 * after an SQL error, the 24-character id counter, and loading a properties file into system
 * properties. Each test stands alone. The settings test clears the properties it set and deletes
 * its temporary directory in a finally block, so other tests see nothing left over.
 */
package com.wm.app.tn.db;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class FoundationsDbTest {

    @Test
    void unknownStatementKeyIsNamed() {
        // An unknown key must fail with an SQLException whose message carries the key, so a
        // missing statement can be traced.
        SQLException e = assertThrows(SQLException.class, () -> SQLStatements.getSql("no.such.key.A2"));
        assertTrue(e.getMessage().contains("no.such.key.A2"));
    }

    @Test
    void choppedStringIsCutToTheColumnSize() throws Exception {
        String column = "BizDocAttributeDef.AttributeName";
        // The string is five characters past the configured limit: with a limit of 50, the
        // 55-character value must come back 50 long.
        int limit = SQLLimits.getLimit(column);
        String longer = "x".repeat(limit + 5);
        // Each parameter is cast back to text so the bound value can be read. The first cast is
        // far wider than the limit, so any shortening comes from setChoppedString, not the
        // database.
        try (Connection conn = Datastore.getConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT CAST(? AS VARCHAR(100000)), CAST(? AS VARCHAR(10))")) {
            SQLWrappers.setChoppedString(ps, 1, longer, column, (short) 2);
            // A null value is bound as SQL NULL and read back as null.
            SQLWrappers.setChoppedString(ps, 2, null, column);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                assertEquals(limit, rs.getString(1).length());
                assertNull(rs.getString(2));
            }
            // A column with no known limit makes the binding throw rather than bind the value
            // unchopped.
            assertThrows(SQLException.class, () -> SQLWrappers.setChoppedString(ps, 1, "a", "NoTable.NoColumn"));
        }
    }

    @Test
    void runQueryKeysRowsByColumnAndStopsAtMax() throws Exception {
        // Five rows in order, numbers 1 to 5 with names r1 to r5, so index 4 is the fifth row.
        String sql = "SELECT X AS NUM, 'r' || X AS NAME FROM SYSTEM_RANGE(1, 5) ORDER BY X";
        // Only the listed NAME column is copied into each row map, so NUM is absent; -1 sets no
        // row maximum.
        IData all = QueryResult.RunQuery(sql, new String[] { "NAME" }, -1);
        assertEquals(5, ValuesEmulator.getInt(all, "resultCount"));
        Vector<?> rows = (Vector<?>) ValuesEmulator.get(all, "results");
        assertEquals("r5", ValuesEmulator.getString((IData) rows.get(4), "NAME"));
        assertNull(ValuesEmulator.get((IData) rows.get(4), "NUM"));

        // A maximum of 2 stops after two rows, and resultCount reports the rows returned, not the
        // five the query could give.
        IData two = QueryResult.RunQuery(sql, new String[] { "NUM" }, 2);
        assertEquals(2, ValuesEmulator.getInt(two, "resultCount"));
        assertEquals(2, ((Vector<?>) ValuesEmulator.get(two, "results")).size());
    }

    @Test
    void handleSQLExceptionKeepsOnlyAValidConnection() throws Exception {
        Connection conn = Datastore.getConnection();
        // An open connection is handed back for reuse; once closed, null comes back, telling the
        // caller to get a new one.
        assertSame(conn, Datastore.handleSQLException(conn, new SQLException("test")));
        conn.close();
        assertNull(Datastore.handleSQLException(conn, new SQLException("test")));
    }

    @Test
    void countersAreUniqueAnd24Long() {
        Set<String> ids = new HashSet<String>();
        // A thousand draws must all be 24 characters and distinct; Set.add returns false on a
        // repeat.
        for (int i = 0; i < 1000; i++) {
            String id = Counter.next();
            assertEquals(24, id.length());
            assertTrue(ids.add(id));
        }
    }

    @Test
    void embeddedReadsSettingsWithoutOverriding() throws Exception {
        File dir = Files.createTempDirectory("tn-a2").toFile();
        try (FileWriter w = new FileWriter(new File(dir, "tn.properties"))) {
            w.write("tn.test.a2.fresh=fromFile\ntn.test.a2.preset=fromFile\n");
        }
        // Set before init, so the file's value for this key must not replace it.
        System.setProperty("tn.test.a2.preset", "set");
        try {
            Embedded.init(dir.getPath());
            assertEquals("fromFile", System.getProperty("tn.test.a2.fresh"));
            assertEquals("set", System.getProperty("tn.test.a2.preset"));
            // A directory without tn.properties must not make init throw.
            Embedded.init(new File(dir, "missing").getPath());
        } finally {
            System.clearProperty("tn.test.a2.fresh");
            System.clearProperty("tn.test.a2.preset");
            new File(dir, "tn.properties").delete();
            dir.delete();
        }
    }
}
