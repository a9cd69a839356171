package com.wm.app.tn.tpa;

import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

public class Integration extends TNFixedData {

	private static final String PROJECTNAME = "projectName";
	private static final String DOCUMENTTYPE = "documentType";
	// IDs of each field of the data class
	private int PROJECTNAME_IDX = nextID();
	private int DOCUMENTTYPE_IDX = nextID();

	// Field names used to map to each field in the IData object
	public static Object[][] IntegrationSchema() {
		// Rows follow the declaration order of PROJECTNAME_IDX then DOCUMENTTYPE_IDX; reorder both
		// together.
		return new Object[][] { { PROJECTNAME, null },
				{ DOCUMENTTYPE, null }, };
	}

	/**
	 * Create a new data object with known fields
	 */
	public Integration() {
		super(IntegrationSchema());
	}

	/**
	 * Subclass constructor
	 */
	protected Integration(Object[][] subSchema) {
		// These rows go first to merge, as both indexes expect.
		super(merge(IntegrationSchema(), subSchema));
	}

	public static IData create() {
		return new Integration();
	}

	public String getProjectName() {
		// A non-String value stored under "projectName" makes this cast throw.
		return (String) get(PROJECTNAME_IDX);
	}

	public String getDocumentType() {
		return (String) get(DOCUMENTTYPE_IDX);
	}

	public void setProjectName(String s) {
		set(PROJECTNAME_IDX, s);
	}

	public void setDocumentType(String s) {
		set(DOCUMENTTYPE_IDX, s);
	}

}
