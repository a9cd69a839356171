package com.wm.app.tn.delivery;

/** A delivery service registered by name: the interface (folder) and the service it runs. */
public class DeliveryService {

	private final String ifc;
	private final String svc;

	public DeliveryService(String ifc, String svc) {
		this.ifc = ifc;
		this.svc = svc;
	}

	public String getIfc() {
		return ifc;
	}

	public String getSvc() {
		return svc;
	}
}
