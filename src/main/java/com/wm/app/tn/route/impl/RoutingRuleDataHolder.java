package com.wm.app.tn.route.impl;

import com.wm.app.tn.route.RoutingRuleList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The cached rule list of RoutingRuleStore, its maps of rule id and rule name to list position,
 * and the lock that guards swapping them.
 */
public class RoutingRuleDataHolder {

	private final Object LIST_LOCK = new Object();
	private RoutingRuleList LIST = new RoutingRuleList();
	private final Map<String, Integer> idMap = Collections.synchronizedMap(new HashMap<String, Integer>());
	private final Map<String, Integer> nameMap = Collections.synchronizedMap(new HashMap<String, Integer>());

	public Object getLIST_LOCK() {
		return LIST_LOCK;
	}

	public RoutingRuleList getLIST() {
		return LIST;
	}

	public void setLIST(RoutingRuleList list) {
		LIST = list;
	}

	public Map<String, Integer> getIdMap() {
		return idMap;
	}

	public Map<String, Integer> getNameMap() {
		return nameMap;
	}
}
