// Stand-in for the host server's Base64 helpers, over java.util.Base64.
package com.wm.util;

import java.io.UnsupportedEncodingException;

public class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    // The text's bytes in the given charset, as Base64 text.
    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(charset));
    }

    // Base64 text (line breaks allowed) back to the text whose bytes in the given charset it holds.
    public static String decode(String base64, String charset) throws UnsupportedEncodingException {
        return new String(java.util.Base64.getMimeDecoder().decode(base64), charset);
    }
}
