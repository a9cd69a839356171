package com.wm.app.tn.integration;

import com.wm.app.tn.util.I18NUtil;
import com.wm.app.tn.util.TNFixedData;

/**
 * This class corresponds to the DTO that represents the response
 * contained in an integration message between the TN server and integration
 * server for IS inbound Actions
 * 
 *
 */
public class IntegrationResponse extends TNFixedData {


	private static final long serialVersionUID = 2527877095914733073L;
	/**
	 * Error takes slot 0 and response slot 1, matching the key order in the two-argument
	 * constructor.
	 */
	private static final int ERROR_IDX = 0;
    private static final int RESPONSE_IDX = 1;
    
    public IntegrationResponse() {
        this(null, null);
    }

    /**
     * Constructor which takes error and response.
     * Depending on the integration action there will
     * be either an error or response returned from the
     * integration server.
     * 
     * If there is an error it will return the error
     * and the response will be null. If there is no 
     * error the error will be null and there will be 
     * a response object.
     * 
     * 
     * @param error
     * @param response
     */
    public IntegrationResponse(IntegrationError error, IntegrationContent response){
    	
        // Either value may be null. IntegrationUtil.getResponse sets each one independently from
        // the JSON, so both can be present at once.
        super(new Object[][] { { "error", error }, { "response", response } });
        
    }

    /**
     * Get the error - if any
     * 
     * @return null if no error, or the error
     */
    public IntegrationError getError() {
        return (IntegrationError) get(IntegrationResponse.ERROR_IDX);
    }

    /**
     * Set the error - if any
     * 
     * @param error
     */
    public void setError(IntegrationError error) {
        set(IntegrationResponse.ERROR_IDX, error);
    }

    /**
     * Get the response body - if any
     */
    public IntegrationContent getResponse() {
        return (IntegrationContent) get(IntegrationResponse.RESPONSE_IDX);
    }

    /**
     * Set the response body - if any
     * 
     * @param response
     */
    public void setResponse(IntegrationContent response) {
        set(IntegrationResponse.RESPONSE_IDX, response);
    }


    /**
     * Used to return the contents of response as String.
     * mostly used for logging 
     * 
     * @return response string
     */
    @Override
    public final String toString() {

        // String.valueOf prints "null" for an absent error or response, so either side may be
        // missing here.
        String[] arr = new String[] {  "Error: " , String.valueOf(getError()),"\n", 
        		                       "Response:      " , String.valueOf(getResponse()),"\n"};
        return I18NUtil.concat(arr);

    }

}
