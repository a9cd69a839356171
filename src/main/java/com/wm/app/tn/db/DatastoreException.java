package com.wm.app.tn.db;

/** A failure of the datastore, with the exception that caused it. */
public class DatastoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public DatastoreException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
