/*
 * Checks the SQL where-clause built from a search text by running it on the datastore against a
 * fixed inline table and comparing the V values it selects. matches builds the clause for columns
 * V and W, splices it into a query over six literal rows and returns the selected values sorted.
 * The tests then show which rows each pattern keeps and that null or empty text gives no clause.
 */
package com.wm.app.tn.db.queryutils;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.db.Datastore;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GenericSearchParserTest {

    /** The values among a fixed set that the clause over columns V and W selects, run on the datastore. */
    private static List<String> matches(String text) throws Exception {
        // The clause goes into the SQL text unchanged, so the test runs exactly the text the
        // parser produced.
        String where = GenericSearchParser.getGenericSearchSQL(text, new String[] { "V", "W" });
        List<String> out = new ArrayList<String>();
        // The row ('-', 'abc') can only match through W, which shows the two columns are ORed, and
        // o''b is a value holding one quote, doubled as SQL requires.
        try (Connection conn = Datastore.getConnection(); Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("SELECT V FROM (VALUES ('abc', '-'), ('aXbc', '-'), ('a%c', '-'), "
                     + "('o''b', '-'), ('a_c', '-'), ('-', 'abc')) AS T(V, W) WHERE " + where + " ORDER BY V")) {
            while (rs.next())
                out.add(rs.getString(1));
        }
        return out;
    }

    @Test
    void noTextGivesNoClause() {
        assertNull(GenericSearchParser.getGenericSearchSQL(null, new String[] { "V" }));
        assertNull(GenericSearchParser.getGenericSearchSQL("", new String[] { "V" }));
    }

    @Test
    void starMatchesAnyRunOtherCharactersAreLiteralColumnsOred() throws Exception {
        assertEquals(List.of("-", "abc"), matches("abc"));
        // The star spans any run of characters, including the X in aXbc and the % and _ in the
        // other rows.
        assertEquals(List.of("-", "a%c", "aXbc", "a_c", "abc"), matches("a*c"));
        // Outside a star, % and _ from the text select only themselves, so they do not act as SQL
        // wildcards.
        assertEquals(List.of("a%c"), matches("a%c"));
        assertEquals(List.of("a_c"), matches("a_c"));
        // Nothing starts with b, so a pattern does not match in the middle of a value.
        assertEquals(List.of(), matches("b*"));
        // A quote in the text still yields a working clause that matches o'b.
        assertEquals(List.of("o'b"), matches("o'b"));
    }
}
