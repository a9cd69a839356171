package com.wm.app.tn.err;

import java.util.Enumeration;

/**
 * An exception that carries a message and the exceptions it wraps: the first one added is its
 * cause, the others are kept as suppressed exceptions.
 */
public class WrappedException extends Exception {

    private static final long serialVersionUID = 1L;

    public WrappedException(String msg) {
        super(msg);
    }

    public void addException(Throwable t) {
        if (getCause() == null)
            initCause(t);
        else
            addSuppressed(t);
    }

    public void addExceptions(Enumeration<? extends Throwable> e) {
        while (e.hasMoreElements())
            addException(e.nextElement());
    }
}
