/*
 * Checks IntegrationDetails.toString: four lines, one per field except the password, each a
 * message-code label padded to 150 characters followed by the value.
 */
package com.wm.app.tn.route;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IntegrationDetailsTest {

    @Test
    void labelsPaddedTo150AndNoPassword() {
        IntegrationDetails d = new IntegrationDetails("http://is.example/int", "bob", "s3cret", "sync", "IS");
        String[] lines = d.toString().split(System.getProperty("line.separator"));
        assertEquals(4, lines.length);
        String[] values = { "http://is.example/int", "bob", "sync", "IS" };
        String[] codes = { "0001.7062", "0001.7063", "0001.7065", "0001.7066" };
        for (int i = 0; i < 4; i++) {
            // Every line is exactly 150 characters of label and padding plus the value, so the
            // line for bob is 153 characters long and starts with 16 spaces.
            assertEquals(150 + values[i].length(), lines[i].length());
            assertTrue(lines[i].startsWith("                " + codes[i]));
            assertEquals(values[i], lines[i].substring(150));
        }
        assertFalse(d.toString().contains("s3cret"));
    }
}
