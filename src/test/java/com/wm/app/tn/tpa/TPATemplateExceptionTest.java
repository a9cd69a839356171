/*
 * Checks that a TPATemplateException built from a severity, a location and a message exposes them
 * as the severity, location and errMsg fields of its document, and that the exception's text is
 * exactly the document's text.
 */
package com.wm.app.tn.tpa;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

import org.junit.jupiter.api.Test;

class TPATemplateExceptionTest {

    @Test
    void fieldsAsDocumentAndText() {
        TPATemplateException e = new TPATemplateException("ERROR", "TPATemplate", "0003.6004");
        IData d = e.getIData();
        assertEquals("ERROR", ValuesEmulator.getString(d, "severity"));
        assertEquals("TPATemplate", ValuesEmulator.getString(d, "location"));
        assertEquals("0003.6004", ValuesEmulator.getString(d, "errMsg"));
        assertEquals(d.toString(), e.toString());
        assertTrue(e.toString().contains("ERROR") && e.toString().contains("0003.6004"));
    }
}
