/*
 * Wraps template store failures under one message; an SQLException is added through
 * SQLExceptionEnumeration, and any other exception is added directly.
 */
package com.wm.app.tn.tpa;

import com.wm.app.tn.db.SQLExceptionEnumeration;
import com.wm.app.tn.err.WrappedException;

import java.sql.SQLException;

public class TPATemplateStoreException extends WrappedException {
	public TPATemplateStoreException(String msg) {
		super(msg);
	}

	public TPATemplateStoreException(String msg, Exception e) {
		this(msg);
		addException(e);
	}

	/**
	 * Overload resolution picks this constructor whenever the argument's static type is
	 * SQLException.
	 */
	public TPATemplateStoreException(String msg, SQLException e) {
		this(msg);
		addExceptions(new SQLExceptionEnumeration(e));
	}
}
