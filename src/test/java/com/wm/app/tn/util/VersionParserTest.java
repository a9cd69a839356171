/*
 * Checks that WebMethodsVersion pads a short version to three numbers, drops a fourth, and
 * compares part by part as numbers, so 10.5 sorts below 10.11. It refuses blank input with
 * IllegalArgumentException and an empty part with NumberFormatException.
 */
package com.wm.app.tn.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VersionParserTest {

    @Test
    void shortVersionIsPaddedWithZeros() {
        WebMethodsVersion v = WebMethodsVersion.getInstance("10.5");
        assertEquals("10.5.0", v.toString());
        assertTrue(v.compareTo(WebMethodsVersion.getInstance("10.11.0")) < 0);
        assertEquals("10.15.0", WebMethodsVersion.getInstance("10.15.0.2").toString());
    }

    @Test
    void blankOrNonNumericVersionIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> WebMethodsVersion.getInstance(" "));
        assertThrows(NumberFormatException.class, () -> WebMethodsVersion.getInstance("10..5"));
    }
}
