package com.wm.app.tn.integration;

import com.wm.app.tn.util.I18NUtil;
import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

import java.util.Arrays;

/**
 * This class corresponds to the DTO that represents the request or response
 * contained in an integration message between the TN server and integration
 * server for IS inbound Actions
 * 
 *
 */
public class IntegrationContent extends TNFixedData {


	private static final long serialVersionUID = 1563581363727836283L;
	/**
	 * Each *_IDX is the position of its key in the Object[][] passed to the constructors below.
	 * Reordering either side makes get and set read or write the wrong field.
	 */
	private static final int CONTENT_IDX = 0;
    private static final int TYPE_IDX = 1;
    private static final int ENCODING_IDX = 2;
    private static final int CONTENT_PART_NAMES_IDX = 3;
    private static final int ATTACHMENTS_IDX = 4;
    private static final int HEADERS_IDX = 5;

    
    public IntegrationContent() {
        // Every field starts null except encoding, which starts as "UTF8", the default that
        // getEncoding documents.
        this(null, null, "UTF8", null, null, null);
    }

    /**
     * Constructor which takes all parameters
     * 
     * @param content - the 'main' part  content
     * @param type    - the main content type
     * @param encoding - main content encoding
     * @param contentPartNames - list of names for each attachment. Names are in 
     *                           the order of the attachments
     */
    public IntegrationContent(String content, String type, String encoding, String[] contentPartNames){
    	
        // Attachments and headers still get slots, set to null, so all six indices stay valid for
        // instances built this way.
        super(new Object[][] { { "content", content }, { "type", type }, { "encoding", encoding }, 
        		{ "contentPartNames", contentPartNames }, { "attachments", null}, {"headers", null}});
        
    }
    
    /**
     * Constructor which takes all parameters
     * 
     * @param content - the 'main' part  content
     * @param type    - the main content type
     * @param encoding - main content encoding
     * @param contentPartNames - list of names for each attachment. Names are in 
     *                           the order of the attachments
     * @param attachments - content of each attachment
     * @param headers    - headers for the message
     */
    public IntegrationContent(String content, String type, String encoding, String[] contentPartNames, IData[] attachments, IData headers){
    	
        // Uses the same key order as the four-argument constructor; both must stay aligned with
        // the *_IDX constants.
        super(new Object[][] { { "content", content }, { "type", type }, { "encoding", encoding }, 
        		                { "contentPartNames", contentPartNames }, { "attachments", attachments}, {"headers", headers}});
        
    }

    /**
     * Get the main part content as a string.
     */
    public String getContent() {
        return (String) get(IntegrationContent.CONTENT_IDX);
    }

    /**
     * Set the main part content as a string.
     *  
     * @param content
     */
    public void setContent(String content) {
        set(IntegrationContent.CONTENT_IDX, content);
    }

    /**
     * Get the content type of the main part (such as text/html)
     */
    public String getType() {
        return (String) get(IntegrationContent.TYPE_IDX);
    }

    /**
     * Set the content type of the main part (such as text/html)
     * 
     * @param type
     */
    public void setType(String type) {
        set(IntegrationContent.TYPE_IDX, type);
    }

    /**
     * Get the encoding of both the main part and attachments
     * 
     * @return - UTF8 when created with the default constructor and not changed
     */
    public String getEncoding() {
        return (String) get(IntegrationContent.ENCODING_IDX);
    }

    /**
     * Set the encoding of both the main part and attachments
     * 
     * @param encoding
     */
    public void setEncoding(String encoding) {
        set(IntegrationContent.ENCODING_IDX, encoding);
    }
    
    /**
     * Get the names of each attachment. Names are in the order of the attachments.
     * Null is returned if there are no attachments
     * 
     * @return - list of names for each part
     */
    public String[] getContentPartNames() {
        // The name at position i belongs to attachment i, so when setting names and attachments
        // keep both arrays the same length and order.
        return (String[]) get(IntegrationContent.CONTENT_PART_NAMES_IDX);
    }

    /**
     * Set the names of each attachment. Names are in the order of the attachments.
     * 
     * @param contentPartNames
     */
    public void setContentPartNames(String[] contentPartNames) {
        set(IntegrationContent.CONTENT_PART_NAMES_IDX, contentPartNames);
    }
    
    /**
     * Get the attachments to the main part. Null is returned if there are 
     * no attachments
     * 
     * Each element in the array is the IData form of an Output object.
     * @return - the attachments
     */
    public IData[] getAttachments() {
        return (IData[]) get(IntegrationContent.ATTACHMENTS_IDX);
    }

    /**
     * Set the attachments to the main part as an array of IData. 
     * Each element in the array represents the IData form of an Output object
     *  
     * @param attachments
     */
    public void setAttachments(IData[] attachments) {
        set(IntegrationContent.ATTACHMENTS_IDX, attachments);
    }
    
    /**
     * Get the headers for this message. Null is returned if there are 
     * no headers
     * 
     *  The headers are represented as IData
     * @return - the headers
     */
    public IData getHeaders() {
        return (IData) get(IntegrationContent.HEADERS_IDX);
    }

    /**
     * Set the headers for this message. 
     * The headers are represented as IData
     *  
     * @param headers
     */
    public void setHeaders(IData headers) {
        set(IntegrationContent.HEADERS_IDX, headers);
    }

    /**
     * Used to return the contents of message as String.
     * mostly used for logging 
     * 
     * @return content string
     */
    @Override
    public final String toString() {

        // Null content, type or encoding go into the array as null; only names, attachments and
        // headers are mapped to the text "null" here. Null names inside the array are joined as
        // "null", so {"a", null} gives "a,null".
        String[] arr = new String[] {  "Content: " ,getContent(),"\n", 
        		                       "Type:      " , getType(),"\n",
                                       "Encoding: ", getEncoding(), "\n",
                                       "Content Part Names : ", getContentPartNames() != null ? String.join(",", getContentPartNames()) : "null",  "\n",
                                       "Attachments : ", getAttachments() != null ? Arrays.toString(getAttachments()) : "null", "\n", 
                                       "Headers : ", getHeaders() != null ? getHeaders().toString() : "null"};
        return I18NUtil.concat(arr);

    }

}
