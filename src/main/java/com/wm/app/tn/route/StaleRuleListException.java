package com.wm.app.tn.route;

/**
 * The change id a caller gave with a change to the rule list is no longer the stored list's
 * current one: someone else changed the list since the caller read it.
 */
public class StaleRuleListException extends RoutingException {

	public StaleRuleListException(String msg) {
		super(msg);
	}
}
