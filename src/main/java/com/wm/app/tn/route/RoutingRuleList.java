package com.wm.app.tn.route;

import com.wm.app.tn.doc.BizDocEnvelope;

import java.util.Collection;
import java.util.Vector;

/** The processing rules in the order they are tried; a rule's index is its position. */
public class RoutingRuleList extends Vector<RoutingRule> {

	private static final long serialVersionUID = 1L;

	public RoutingRule getRule(int i) {
		return elementAt(i);
	}

	/**
	 * The index of the first enabled rule at or after from whose criteria match the document,
	 * leaving out the rules whose ids are in skip (null leaves out none); -1 when there is none.
	 */
	public int getMatchFrom(int from, BizDocEnvelope doc, String myId, Collection<String> skip) {
		for (int i = from; i < size(); i++) {
			RoutingRule r = getRule(i);
			if (!r.isDisabled() && (skip == null || !skip.contains(r.getID())) && r.matches(doc, myId))
				return i;
		}
		return -1;
	}
}
