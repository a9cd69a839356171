/*
 * Checks that ExtendedImportMessage's text shows only importStatus, severity and referredBy, each
 * null until set, with the referrer printed through ImportMessage's own text.
 */
package com.wm.app.tn.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExtendedImportMessageTest {

    @Test
    void textShowsTheAddedFieldsAndTheReferrer() {
        // None of the constructor values (asset type, id, name, status, message) appear in the
        // expected text.
        ExtendedImportMessage m = new ExtendedImportMessage("TPA", "id1", "n1", 1, "msg", null);
        assertEquals("ExtendedImportMessage [importStatus=null, severity=null, referredBy=null]", m.toString());
        m.setImportStatus("FAILED");
        m.setSeverity("ERROR");
        m.setReferredBy(new ImportMessage("Rule", "r1", "rule1", 0, "ok", null));
        assertEquals("ExtendedImportMessage [importStatus=FAILED, severity=ERROR, referredBy="
                + "ImportMessage [assetType=Rule, id=r1, name=rule1, status=0, message=ok]]", m.toString());
    }
}
