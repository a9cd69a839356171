/*
 * Holds one TPA template as a TNFixedData record with nine named slots: ID, name, description,
 * type, a Long last-modified value, a last-modified date string, external reference, doctype
 * reference and initialization service. The schema rows pair each key name with null, and the
 * *_IDX fields take their slot numbers from successive nextID() calls in the same order as those
 * rows, so both orders must stay aligned when a field is added. Each getter and setter reads or
 * writes one slot by index, and each getter casts the stored value to the type its setter accepts.
 * Subclasses supply extra schema rows that are combined with these nine through merge.
 */
package com.wm.app.tn.tpa;

import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

/**
 * Represents a TPA Template
 */
public class TPATemplateDef extends TNFixedData {
	private static final String TEMPLATEID = "templateId";
	private static final String TEMPLATENAME = "templateName";
	private static final String DESCRIPTION = "description";
	private static final String TYPE = "type";
	private static final String LASTMODIFIED = "lastModified";
	private static final String LASTMODIFIEDDATE = "lastModifiedDate";
	private static final String EXTERNAL_REFERENCE = "externalReference";
	private static final String DOCTYPE_REFERENCE = "doctypeReference";
	private static final String INITDATASERVICE = "initDataService";
	/**
	 * Instance field initializers run in textual order after the superclass constructor, so these
	 * nine calls happen in sequence for each new object.
	 */
	private final int TEMPLATEID_IDX = nextID();
	private final int TEMPLATENAME_IDX = nextID();
	private final int DESCRIPTION_IDX = nextID();
	private final int TYPE_IDX = nextID();
	private final int LASTMODIFIED_IDX = nextID();
	private final int LASTMODIFIEDDATE_IDX = nextID();
	private final int EXTERNALREFERENCE_IDX = nextID();
	private final int DOCTYPEREFERENCE_IDX = nextID();
	private final int INITDATASERVICE_IDX = nextID();
	/**
	 * The platform line separator, used by toLogAsString to put each field on its own line.
	 */
	private static String newline = System.getProperty("line.separator");

	/**
	 * Builds a new array on each call, so every constructor call gets its own schema.
	 */
	public static Object[][] TPATemplateDefSchema() {
		return new Object[][] { { TEMPLATEID, null }, { TEMPLATENAME, null }, { DESCRIPTION, null }, { TYPE, null },
	    	{ LASTMODIFIED, null }, { LASTMODIFIEDDATE, null }, { EXTERNAL_REFERENCE, null }, { DOCTYPE_REFERENCE, null }, { INITDATASERVICE, null } };
	}
	
	public TPATemplateDef() {
		super(TPATemplateDefSchema());
	}

    /**
     * Used by subclasses: their extra key rows are merged with the base schema before TNFixedData
     * receives it.
     */
    protected TPATemplateDef(Object[][] subSchema) {
        super(merge(TPATemplateDefSchema(), subSchema));
    }
    
    /**
     * A factory that returns a new, empty template typed as IData.
     */
    public static IData create() {
        return new TPATemplateDef();
    }

	public String getTemplateID() {
		return (String) get(TEMPLATEID_IDX);
	}

	public String getTemplateName() {
		return (String) get(TEMPLATENAME_IDX);
	}

	public String getDescription() {
		return (String) get(DESCRIPTION_IDX);
	}

	public String getType() {
		return (String) get(TYPE_IDX);
	}

	/**
	 * The Long last-modified value and the String last-modified date sit in separate slots and are
	 * set independently.
	 */
	public Long getLastModified() {
		return (Long) get(LASTMODIFIED_IDX);
	}
	
	/**
	 * Declared final, unlike most getters here, so subclasses cannot override this getter or the
	 * two that follow.
	 */
	public final ExternalReference getExternalReference() {
		return (ExternalReference) get(EXTERNALREFERENCE_IDX);
	}
	
	public final String getDoctypeReference() {
		return (String) get(DOCTYPEREFERENCE_IDX);
	}
	
	public final String getInitDataService() {
		return (String) get(INITDATASERVICE_IDX);
	}
	
	public String getLastModifiedDate() {
		return (String) get(LASTMODIFIEDDATE_IDX);
	}

	/**
	 * Setters store the value with no validation; a null or empty ID makes TPATemplateCache.put
	 * and remove skip the template.
	 */
	public void setTemplateID(String templateID) {
		set(TEMPLATEID_IDX, templateID);
	}

	public void setTemplateName(String templateName) {
		set(TEMPLATENAME_IDX, templateName);
	}

	public void setDescription(String description) {
		set(DESCRIPTION_IDX, description);
	}

	public void setType(String type) {
		set(TYPE_IDX, type);
	}

	public void setLastModified(Long lastModified) {
		set(LASTMODIFIED_IDX, lastModified);
	}
	
	public void setLastModifiedDate(String lastModifiedDate) {
		set(LASTMODIFIEDDATE_IDX, lastModifiedDate);
	}
	
	public void setExternalReference(ExternalReference externalRef) {
		set(EXTERNALREFERENCE_IDX, externalRef);
	}
	
	public void setDoctypeReference(String docReference) {
		set(DOCTYPEREFERENCE_IDX, docReference);
	}

	public void setInitDataService(String initDataSvc) {
		set(INITDATASERVICE_IDX, initDataSvc);
	}
	
	/**
	 * Renders the fields for logging, each on a new line and wrapped in <<< and >>>; unset fields
	 * print as "null", and the external reference is left out.
	 */
	public String toLogAsString() {
		StringBuilder  sb = new StringBuilder();
		sb.append(newline).append("<<<TPA Template ID = ").append(getTemplateID()).append(", ");
		sb.append(newline).append("Template Name = ").append(getTemplateName()).append(", ");
		sb.append(newline).append("Description = ").append(getDescription()).append(", ");
		sb.append(newline).append("Type = ").append(getType()).append(", ");
		sb.append(newline).append("Last Modified = ").append(getLastModified()).append(", ");
		sb.append(newline).append("Last Modified Date = ").append(getLastModifiedDate()).append(", ");
		sb.append(newline).append("Initialization Service = ").append(getInitDataService()).append(", ");
		sb.append(newline).append("DocType Reference = ").append(getDoctypeReference()).append(">>>");

		return sb.toString();	
	}
}
