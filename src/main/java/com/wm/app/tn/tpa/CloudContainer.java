package com.wm.app.tn.tpa;

import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

/**  
 * Keeps container details with the names of the solution, node, package
 * and service.
 */
public class CloudContainer extends TNFixedData {

	private static final String SOLUTIONNAME = "solution";
	private static final String NODENAME = "node";
	private static final String PACKAGE = "package";
	private static final String SERVICE = "service";
	// IDs of each field of the data class
	private int SOLUTIONNAME_IDX = nextID();
	private int NODENAME_IDX = nextID();
	private int PACKAGE_IDX = nextID();
	private int SERVICE_IDX = nextID();

	// Field names used to map to each field in the IData object
	public static Object[][] CloudContainerSchema() {
		// Row order must match the order in which the nextID() index fields are declared, since
		// each index reads the row at the same position.
		return new Object[][] { { SOLUTIONNAME, null },
				{ NODENAME, null }, { PACKAGE, null }, { SERVICE, null }, };
	}

	/**
	 * Create a new data object with known fields
	 */
	public CloudContainer() {
		super(CloudContainerSchema());
	}

	/**
	 * Subclass constructor
	 */
	protected CloudContainer(Object[][] subSchema) {
		// These rows are passed to merge first; the four indexes assume they keep the first four
		// positions.
		super(merge(CloudContainerSchema(), subSchema));
	}

	public static IData create() {
		return new CloudContainer();
	}

	public String getSolutionName() {
		// Throws ClassCastException if a non-String value was stored under "solution".
		return (String) get(SOLUTIONNAME_IDX);
	}

	public String getNodeName() {
		return (String) get(NODENAME_IDX);
	}

	public String getPackage() {
		return (String) get(PACKAGE_IDX);
	}

	public String getService() {
		return (String) get(SERVICE_IDX);
	}

	public void setSolutionName(String s) {
		set(SOLUTIONNAME_IDX, s);
	}

	public void setNodeName(String s) {
		set(NODENAME_IDX, s);
	}

	public void setPackage(String s) {
		set(PACKAGE_IDX, s);
	}

	public void setService(String s) {
		set(SERVICE_IDX, s);
	}

}
