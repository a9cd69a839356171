package com.wm.app.tn.doc.channel.model;

/** The channel a document came in on: id, name, and whether it belongs to one partner. */
public class Channel {

	private String id;
	private String name;
	private boolean partnerSpecific;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPartnerSpecific() {
		return partnerSpecific;
	}

	public void setPartnerSpecific(boolean partnerSpecific) {
		this.partnerSpecific = partnerSpecific;
	}
}
