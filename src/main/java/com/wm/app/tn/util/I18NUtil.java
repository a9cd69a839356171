package com.wm.app.tn.util;

/** Text helpers. */
public class I18NUtil {

    /** The parts joined in order; a null part is written as "null". */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts)
            sb.append(p);
        return sb.toString();
    }
}
