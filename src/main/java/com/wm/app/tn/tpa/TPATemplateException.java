/*
 * Carries a severity, a location and a message for template errors, and can render them as an
 * IData with the keys severity, location and errMsg, which toString prints.
 */
package com.wm.app.tn.tpa;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

/**
 * Class to represent and handle exceptions in TPA Template
 */
public class TPATemplateException extends Exception {
	private String severity;

	private String location;

	private String errMsg;

	public TPATemplateException(String severity, String location, String errMsg) {
		this.severity = severity;
		this.location = location;
		this.errMsg = errMsg;
	}

	public String getSeverity() {
		return this.severity;
	}

	public String getLocation() {
		return this.location;
	}

	public String getErrMsg() {
		return this.errMsg;
	}
	/**
	 * Gets the exception in the form of idata
	 * 
	 */
	public IData getIData() {
		IData err = IDataFactory.create();
		IDataCursor c = err.getCursor();
		c.insertAfter("severity", this.severity);
		c.insertAfter("location", this.location);
		c.insertAfter("errMsg", this.errMsg);

		// Only the cursor is destroyed; the IData keeps the three inserted keys and is returned.
		c.destroy();

		return err;
	}
	
	@Override
	public String toString() {
		return getIData().toString();
	}
}
