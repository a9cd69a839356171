package com.wm.app.tn.route.impl;

import com.wm.app.tn.manage.ServerManager;

/** Gives RoutingRuleStore its holder; one kind of holder serves both install modes here. */
public class RoutingRuleDataHolderFactory {

	public static RoutingRuleDataHolder getRoutingRuleDataHolder(ServerManager.InstallMode mode) {
		return new RoutingRuleDataHolder();
	}
}
