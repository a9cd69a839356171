/*
 * Checks that an exception message built from a resource code splits back into its fields, how
 * message codes are formatted, and that a wrapped SQLException chain is kept. processMessage
 * returns an array whose slots the first test pins down one by one.
 */
package com.wm.app.tn.err;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.tpa.TPATemplateStoreException;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

class EXMLExceptionTest {

    @Test
    void resourceExceptionParsesBackIntoItsParts() {
        // The first number becomes a four-digit prefix joined to the code by a dot, so 1 and 2040
        // give 0001.2040, followed by the argument MOO.
        EXMLException e = EXMLException.fromResource(1, "2040", "9019", "2",
                new String[] { "MOO" }, new NullPointerException("boo"));
        String[] p = EXMLException.processMessage(e.getMessage());
        assertEquals("0001.2040 MOO", p[0]);
        assertEquals("java.lang.NullPointerException", p[1]);
        assertEquals("boo", p[2]);
        assertTrue(p[3].startsWith("<![CDATA[java.lang.NullPointerException: boo"));
        assertEquals("0001.2040", p[4]);
        assertEquals("0001.9019", p[5]);
        assertEquals("2", p[6]);

        // A code that is not a number is left as plain text in slot 0 but still gets the prefix in
        // slot 4. With no cause, slot 1 names EXMLException itself.
        e = EXMLException.fromResource(3, "not a number", "", "", null, null);
        p = EXMLException.processMessage(e.getMessage());
        assertEquals("not a number", p[0]);
        assertEquals("0003.not a number", p[4]);
        assertEquals(EXMLException.class.getName(), p[1]);
    }

    @Test
    void messageIsCodeThenArguments() {
        assertEquals("0003.4017 ContactType 7", SystemLog2.clientFormat(3, 4017, "ContactType", 7));
        assertEquals("0001.9085", SystemLog2.serverFormat(1, 9085));
    }

    @Test
    void wrappedSqlChainKeepsEveryException() {
        SQLException first = new SQLException("first");
        SQLException second = new SQLException("second");
        first.setNextException(second);
        // The first SQLException becomes the cause and the next one in its chain is added as
        // suppressed.
        TPATemplateStoreException e = new TPATemplateStoreException("0003.6068", first);
        assertEquals("0003.6068", e.getMessage());
        assertSame(first, e.getCause());
        assertArrayEquals(new Throwable[] { second }, e.getSuppressed());
    }
}
