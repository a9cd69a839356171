/*
 * Holds six named values describing a cloud container target (solution, node, package, service,
 * service input and mode) as one fixed-order record built on TNFixedData. The constructor hands
 * the base class name/value pairs in a set order, and each getter and setter reaches its value by
 * position through the base get and set, so the index constants and that pair order depend on each
 * other. The two static create methods return either a new empty record or the one a routing rule
 * already carries.
 */
package com.wm.app.tn.route;

import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

/**
 * The <code>WmioCloudContainerDetails</code> class represent fixed width data for Wmio Cloud Container Details.
 */
public class WmioCloudContainerDetails extends TNFixedData{
	public static final int FIXED_DISPLAY_LENGTH = 150; 
	
	/**
	 * Each index is the position of its pair in the constructor's array, so reordering either side
	 * makes a getter return another field; swapping "node" and "package", for example, would make
	 * getNode yield the package name.
	 */
	private static final int SOLUTION_IDX = 0;
    private static final int NODE_IDX = 1;
    private static final int PACKAGE_IDX = 2;
    private static final int SERVICE_IDX = 3;
    private static final int SERVICE_INPUT_IDX = 4;
    private static final int MODE_IDX = 5;
    
	/**
	 * All six fields start as null.
	 */
	public WmioCloudContainerDetails() {
        this(null, null, null, null, null,null);
    }

	public WmioCloudContainerDetails(String solution, String node, String packageName,String service, IData serviceInput, String mode) {
        super(new Object[][] { 
			{"solution",solution},
			{"node",node},
            {"package",packageName},
            {"service",service},
            {"serviceInput",serviceInput},
            {"mode",mode}
        });
    }

    public String getSolution(){
        return (String) this.get(SOLUTION_IDX);
    }
    
    public void setSolution(String solution){
        this.set(SOLUTION_IDX, solution);
    }
    
    public String getNode() {
        return (String) this.get(NODE_IDX);
    }

    public void setNode(String node) {
        this.set(NODE_IDX, node);
    }

    public String getPackage(){
        return (String) this.get(PACKAGE_IDX);
    }

    public void setPackage(String packageName){
        this.set(PACKAGE_IDX, packageName);
    }

    public String getService(){
        return (String) this.get(SERVICE_IDX);
    }

    public void setService(String service){
        this.set(SERVICE_IDX, service);
    }

    /**
     * Service input is the only field that is not a string, so this getter casts to IData rather
     * than String.
     */
    public IData getServiceInput(){
        return (IData) this.get(SERVICE_INPUT_IDX);
    }

    public void setServiceInput(IData serviceInput){
        this.set(SERVICE_INPUT_IDX, serviceInput);
    }
     
    public String getMode() {
        return (String) this.get(MODE_IDX);
    }

    public void setMode(String mode) {
        this.set(MODE_IDX, mode);
    }
	
	public static IData create() {
		return new WmioCloudContainerDetails();
	}
	
	/**
	 * Builds nothing itself; it returns whatever details object the rule returns.
	 */
	public static WmioCloudContainerDetails create(RoutingRule rule) {
		return rule.getWmioCloudContainerDetails();
	}
}
