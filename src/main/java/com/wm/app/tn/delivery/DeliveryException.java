package com.wm.app.tn.delivery;

/** A delivery service could not be resolved. */
public class DeliveryException extends Exception {

	public DeliveryException(String msg) {
		super(msg);
	}
}
