/*
 * Holds six named values for an integration target (project name, integration name, integration
 * type, run-as, mode and type) as one fixed-order record built on TNFixedData. The constructor
 * passes name/value pairs in a fixed order, and each accessor reads or writes its value by
 * position through the base get and set, so the index constants must stay aligned with that order.
 * The static create methods return either a new all-null record, typed as IData, or the record a
 * routing rule already holds.
 */
package com.wm.app.tn.route;

import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

/**
 * The <code>WmioIntegrationDetails</code> class represent fixed width data for Wmio Integration Details.
 */
public class WmioIntegrationDetails extends TNFixedData {
    public static final int FIXED_DISPLAY_LENGTH = 150; 
	
    /**
     * Position 0 holds "projectName" because it is the first pair in the constructor's array, and
     * the same holds for each index below. Adding a field therefore means appending a pair and
     * giving it the next index, here 6.
     */
    public static final int PROJECT_NAME_IDX = 0;
    public static final int INTEGRATION_NAME_IDX = 1;
    public static final int INTEGRATION_TYPE_IDX = 2;
    public static final int RUN_AS_IDX = 3;
    /**
     * Unlike the four indices above, the mode and type indices are private, so outside code
     * reaches these values only through their accessors.
     */
    private static final int MODE_IDX = 4;
    private static final int TYPE_IDX = 5;

    public WmioIntegrationDetails() {
        this(null, null, null, null, null, null);
    }

    public WmioIntegrationDetails(String projectName, String integrationName, String integrationType, String runAs, String mode, String type) {
        super(new Object[][] { 
			{"projectName",projectName},
			{"integrationName",integrationName},
            {"integrationType",integrationType},
            {"runAs" ,runAs},
            {"mode",mode},
            {"type",type}
        });
    }

    public String getProjectName(){
        return (String) this.get(PROJECT_NAME_IDX);
    }
    public void setProjectName(String projectName){
        this.set(PROJECT_NAME_IDX, projectName);
    }
    public String getintegrationName(){
        return (String) this.get(INTEGRATION_NAME_IDX);
    }
    public void setintegrationName(String integrationName){
        this.set(INTEGRATION_NAME_IDX, integrationName);
    }
    public String getintegrationType(){
        return (String) this.get(INTEGRATION_TYPE_IDX);
    }
    public void setintegrationType(String integrationType){
        this.set(INTEGRATION_TYPE_IDX, integrationType);
    }
    public String getRunAs() {
        return (String) this.get(RUN_AS_IDX);
    }
    public void setRunAs(String runAs) {
        this.set(RUN_AS_IDX, runAs);
    }
    public String getMode() {
        return (String) this.get(MODE_IDX);
    }
    public void setMode(String mode) {
        this.set(MODE_IDX, mode);
    }
    public String getType() {
        return (String) this.get(TYPE_IDX);
    }
    /**
     * Stores into the "type" slot at index 5.
     */
    public void setType(String endPointType) {
        this.set(TYPE_IDX, endPointType);
    }
	public static IData create() {
		return new WmioIntegrationDetails();
	}
	/**
	 * Returns the rule's own details without constructing a new record.
	 */
	public static WmioIntegrationDetails create(RoutingRule r) {
		return r.getWmioIntegrationDetails();
	}

}
