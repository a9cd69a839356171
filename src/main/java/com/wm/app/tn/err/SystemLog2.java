package com.wm.app.tn.err;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The server log. A message is named by its facility and minor code; no message texts ship, so
 * a formatted message is its code (facility as four digits, a dot, the minor code, as
 * EXMLException.fromResource builds codes) followed by its arguments. The numeric level is
 * mapped to java.util.logging: the lower the number, the more severe.
 */
public class SystemLog2 {

    private static final int CRITICAL = 1;
    public static final int ERROR = 2;
    public static final int WARNING = 3;
    private static final int INFO = 4;

    private static final Logger LOG = Logger.getLogger("com.wm.app.tn");

    /** Maps a numeric level (lower is more severe) to a java.util.logging level. */
    static Level toLevel(int level) {
        if (level <= ERROR)
            return Level.SEVERE;
        if (level == WARNING)
            return Level.WARNING;
        if (level == INFO)
            return Level.INFO;
        if (level <= 6)
            return Level.FINE;
        if (level <= 8)
            return Level.FINER;
        return Level.FINEST;
    }

    public static String clientFormat(int facility, int minor, Object... args) {
        StringBuilder sb = new StringBuilder(new DecimalFormat("0000").format(facility));
        sb.append('.').append(minor);
        if (args != null) {
            for (Object arg : args)
                sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    public static String serverFormat(int facility, int minor, Object... args) {
        return clientFormat(facility, minor, args);
    }

    /** The message is formatted only when its level is logged: most calls are for detail levels that are off. */
    public static void log(int level, int facility, int minor, Object... args) {
        Level l = toLevel(level);
        if (LOG.isLoggable(l))
            LOG.log(l, serverFormat(facility, minor, args));
    }

    public static void log(int level, String text) {
        LOG.log(toLevel(level), text);
    }

    public static void log(int level, Throwable t) {
        LOG.log(toLevel(level), getMessage(t), t);
    }

    public static void logCritical(int facility, int minor, Object... args) {
        log(CRITICAL, facility, minor, args);
    }

    public static void logCritical(Throwable t) {
        log(CRITICAL, t);
    }

    public static void logError(Throwable t) {
        log(ERROR, t);
    }

    public static void logWarning(int facility, int minor, Object... args) {
        log(WARNING, facility, minor, args);
    }

    public static void logInfo(int facility, int minor, Object... args) {
        log(INFO, facility, minor, args);
    }

    public static void logInfo(String text) {
        log(INFO, text);
    }

    public static void logInfo(Throwable t) {
        log(INFO, t);
    }

    /** The throwable's message, or its class name and message when it has none. */
    public static String getMessage(Throwable t) {
        String msg = t.getLocalizedMessage();
        return msg != null ? msg : t.toString();
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
