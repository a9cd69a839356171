package com.wm.app.tn.util;

import com.wm.app.tn.delivery.ServiceMgr;
import com.wm.app.tn.route.RoutingRule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Puts the services a processing rule names where the code that uses them finds them: its
 * duplicate-check service here, by rule id; its delivery service and custom delivery method in
 * the delivery ServiceMgr, by name.
 */
public class ServiceMapper {

	private static final Map<String, String> dupCheckServices = new ConcurrentHashMap<String, String>();

	/** Maps the rule's id to its duplicate-check service, or drops the mapping when it has none. */
	public static void setDupCheckMapping(RoutingRule rule) {
		if (rule.getDupCheckService() == null) {
			dupCheckServices.remove(rule.getID());
		} else {
			dupCheckServices.put(rule.getID(), rule.getDupCheckService());
		}
	}

	/** The duplicate-check service of the rule with this id, or null. */
	public static String getDupCheckService(String ruleId) {
		return dupCheckServices.get(ruleId);
	}

	/** Registers the rule's delivery service (folder:service) under its own name. */
	public static void setCustomDeliveryService(RoutingRule rule) {
		String svc = rule.getDeliveryService();
		if (svc != null) {
			register(svc, svc);
		}
	}

	/** Registers the rule's delivery method under its name, run by the rule's delivery service. */
	public static void setCustomDeliveryMethod(RoutingRule rule) {
		if (rule.getDeliveryMethod() != null && rule.getDeliveryService() != null) {
			register(rule.getDeliveryMethod(), rule.getDeliveryService());
		}
	}

	private static void register(String name, String svc) {
		int colon = svc.indexOf(':');
		ServiceMgr.create().registerService(name, colon < 0 ? null : svc.substring(0, colon), svc.substring(colon + 1));
	}
}
