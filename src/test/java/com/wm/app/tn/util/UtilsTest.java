/*
 * Tests Utils helpers: building an SQL IN list, turning a document into XML text, and deciding
 * whether a BizDocEnvelope has entries that count. Once a process start time is set, an entry
 * counts only if it is an error stamped at or after that time. Without a start time, any entry
 * counts, a plain message included.
 */
package com.wm.app.tn.util;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.err.ActivityLogEntry;
import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void inClauseQuotesValues() {
        // Each value is wrapped in single quotes with embedded quotes doubled, so o'b becomes
        // 'o''b'. An empty list and null both give ().
        assertEquals("('a','o''b')", Utils.getInClauseValues(Arrays.asList("a", "o'b")));
        assertEquals("()", Utils.getInClauseValues(Collections.emptyList()));
        assertEquals("()", Utils.getInClauseValues(null));
    }

    @Test
    void documentToXmlWithoutDeclaration() throws Exception {
        IData inner = IDataFactory.create();
        ValuesEmulator.put(inner, "c", "1");
        IData doc = IDataFactory.create();
        ValuesEmulator.put(doc, "a", "x");
        ValuesEmulator.put(doc, "b", inner);
        // A nested document becomes nested elements, and no XML declaration comes before them.
        assertEquals("<a>x</a><b><c>1</c></b>", Utils.convertIDataToXML(doc));
    }

    /**
     * Stamps the entry so the test can place it before, at or after the process start.
     */
    private static ActivityLogEntry at(ActivityLogEntry e, long time) {
        e.setEntryTimestamp(new Timestamp(time));
        return e;
    }

    @Test
    void errorsBeforeProcessStartDoNotCount() {
        long start = System.currentTimeMillis();
        BizDocEnvelope doc = new BizDocEnvelope();
        // With no entries at all there is nothing to count, even before a start time is set.
        assertFalse(Utils.hasValidDocErrors(doc));
        doc.setProcessStartTime(new Timestamp(start));
        // An error stamped one second before the start does not count, and neither does a message
        // stamped after it.
        doc.getErrorSet().addError(at(ActivityLogEntry.createError("Recognition", "old", null), start - 1000));
        doc.getErrorSet().addError(at(ActivityLogEntry.createMessage("General", "note", null), start + 1000));
        assertFalse(Utils.hasValidDocErrors(doc));
        assertFalse(Utils.hasValidRecognitionErrors(doc));

        // An error stamped exactly at the start counts. It is a General error, so it is still not
        // a recognition error.
        doc.getErrorSet().addError(at(ActivityLogEntry.createError("General", "now", null), start));
        assertTrue(Utils.hasValidDocErrors(doc));
        assertFalse(Utils.hasValidRecognitionErrors(doc));

        // The category recognition in lower case still counts as a recognition error, so the
        // category match ignores case.
        doc.getErrorSet().addError(at(ActivityLogEntry.createError("recognition", "new", null), start + 5));
        assertTrue(Utils.hasValidRecognitionErrors(doc));
    }

    @Test
    void withoutProcessStartEveryEntryCounts() {
        BizDocEnvelope doc = new BizDocEnvelope();
        doc.getErrorSet().addError(ActivityLogEntry.createMessage("General", "note", null));
        assertTrue(Utils.hasValidDocErrors(doc));
        assertTrue(Utils.hasValidRecognitionErrors(doc));
    }
}
