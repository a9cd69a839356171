package com.wm.app.tn.route;

import com.wm.app.tn.err.EXMLException;

/**
 * A processing rule could not be found, stored or loaded. The message is the client-formatted
 * message code.
 */
public class RoutingException extends EXMLException {

	public RoutingException(String msg) {
		super(msg, null);
	}

	public RoutingException(String msg, Throwable t) {
		super(msg, t);
	}
}
