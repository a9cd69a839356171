package com.wm.app.tn.db;

import java.sql.SQLException;
import java.util.Enumeration;

/** Walks an SQLException and the ones chained to it by getNextException. */
public class SQLExceptionEnumeration implements Enumeration<SQLException> {

    private SQLException next;

    public SQLExceptionEnumeration(SQLException e) {
        next = e;
    }

    public boolean hasMoreElements() {
        return next != null;
    }

    public SQLException nextElement() {
        SQLException e = next;
        next = e.getNextException();
        return e;
    }
}
