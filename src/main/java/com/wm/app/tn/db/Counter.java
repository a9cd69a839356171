package com.wm.app.tn.db;

import java.security.SecureRandom;

/** New unique ids of 24 characters: a time part, a per-process counter and random digits. */
public class Counter {

    private static final SecureRandom random = new SecureRandom();
    private static long count = 0;

    public static synchronized String next() {
        count++;
        String time = Long.toString(System.currentTimeMillis(), 36);             // 8 characters until 2059
        String seq = Long.toString(count % (36L * 36 * 36 * 36 * 36 * 36), 36);   // up to 6 characters
        StringBuilder sb = new StringBuilder(24);
        sb.append(pad(time, 9)).append(pad(seq, 6));
        while (sb.length() < 24)
            sb.append(Character.forDigit(random.nextInt(36), 36));
        return sb.toString();
    }

    private static String pad(String s, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++)
            sb.append('0');
        return sb.append(s).toString();
    }
}
