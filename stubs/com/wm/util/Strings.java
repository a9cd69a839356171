// Stand-in for the host server's string helpers.
package com.wm.util;

public class Strings {

    // Null, empty or only whitespace.
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // Null or empty.
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
