package com.wm.app.tn.integration;

import com.wm.app.tn.util.I18NUtil;
import com.wm.app.tn.util.TNFixedData;

/**
 * This class corresponds to the DTO that represents the request body in an 
 * integration message between the TN server and integration server for 
 * IS inbound Actions
 * 
 *
 */
public class IntegrationRequest extends TNFixedData {


	private static final long serialVersionUID = 9196009228009645389L;
	/**
	 * Key order in the constructor fixes these indices: metadata first, request second.
	 */
	private static final int METADATA_IDX = 0;
    private static final int REQUEST_IDX = 1;

    
    public IntegrationRequest() {
        this(null, null);
    }

    /**
     * Constructor which takes metadata and the request content
     * 
     * @param metadata
     * @param request
     */
    public IntegrationRequest(IntegrationMetadata metadata, IntegrationContent request){
    	
        super(new Object[][] { { "metadata", metadata }, { "request", request } });
        
    }

    /**
     * Get the metadata - contains metadata for the message request
     */
    public IntegrationMetadata getMetadata() {
        return (IntegrationMetadata) get(IntegrationRequest.METADATA_IDX);
    }

    /**
     * Set the metadata - contains metadata for the message request
     * 
     * @param metadata
     */
    public void setMetadata(IntegrationMetadata metadata) {
        set(IntegrationRequest.METADATA_IDX, metadata);
    }

    /**
     * Get the request body
     */
    public IntegrationContent getRequest() {
        return (IntegrationContent) get(IntegrationRequest.REQUEST_IDX);
    }

    /**
     * Set the request body
     * 
     * @param request
     */
    public void setRequest(IntegrationContent request) {
        set(IntegrationRequest.REQUEST_IDX, request);
    }


    /**
     * Used to return the contents of request as String.
     * mostly used for logging 
     * 
     * @return request string
     */
    @Override
    public final String toString() {

        // toString is called on both parts, so metadata and request must both be non-null here.
        // IntegrationUtil always sets both before encoding.
        String[] arr = new String[] {  "Metadata: " , getMetadata().toString(),"\n", 
        		                       "Request:      " , getRequest().toString(),"\n"};
        return I18NUtil.concat(arr);

    }

}
