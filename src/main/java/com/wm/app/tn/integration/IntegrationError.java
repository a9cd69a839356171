package com.wm.app.tn.integration;

import com.wm.app.tn.util.I18NUtil;
import com.wm.app.tn.util.TNFixedData;

/**
 * This class corresponds to the DTO that represents errors contained in 
 * the response to an integration message between the TN server and integration
 * server for IS inbound Actions
 * 
 *
 */
public class IntegrationError extends TNFixedData {

	private static final long serialVersionUID = -2434910896707300317L;
	/**
	 * CODE_IDX and MESSAGE_IDX follow the key order given to the super constructor; keep them in
	 * step.
	 */
	private static final int CODE_IDX = 0;
    private static final int MESSAGE_IDX = 1;

    
    public IntegrationError() {
        this(null, null);
    }

    /**
     * Constructor which takes code and message
     * 
     * @param code    - error code
     * @param message - error message
     */
    public IntegrationError(String code, String message){
    	
        // Only two slots exist, so no other index is valid for this type.
        super(new Object[][] { { "code", code }, { "message", message } });
        
    }

    /**
     * Get the error code
     * 
     * @return  error code
     */
    public String getCode() {
        return (String) get(IntegrationError.CODE_IDX);
    }

    /**
     * Set the error code
     * 
     * @param code
     */
    public void setCode(String code) {
        set(IntegrationError.CODE_IDX, code);
    }

    /**
     * @return error message
     */
    public String getMessage() {
        return (String) get(IntegrationError.MESSAGE_IDX);
    }

    /**
     * Set error message
     * 
     * @param message
     */
    public void setMessage(String message) {
        set(IntegrationError.MESSAGE_IDX, message);
    }

    /**
     * Used to return the contents of message as String.
     * mostly used for logging 
     * 
     * @return message string
     */
    @Override
    public final String toString() {

        String[] arr = new String[] {  "code: " ,getCode(),"\n", 
        		                       "message:      " , getMessage(),"\n"};
        return I18NUtil.concat(arr);

    }

}
