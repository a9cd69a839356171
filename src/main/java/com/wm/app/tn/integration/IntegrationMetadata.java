package com.wm.app.tn.integration;

import com.wm.app.tn.util.I18NUtil;
import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

/**
 * This is the metadata used by the integration message between the TN server and 
 * integration IS server for inbound actions.
 * 
 *
 */
public class IntegrationMetadata extends TNFixedData {

    private static final long serialVersionUID = 1L;
    /**
     * Indices follow the eight-entry key array in the full constructor, not its parameter list.
     * signedBody and signature take no slot, which is why attributes sits at 7 rather than 9.
     */
    private static final int SENDER_IDX = 0;
    private static final int RECEIVER_IDX = 1;
    private static final int DOCUMENTTYPE_IDX = 2;
    private static final int DOCUMENTID_IDX = 3;
    private static final int USERSTATUS_IDX = 4;
    private static final int GROUPID_IDX = 5;
    private static final int CONVERSATIONID_IDX = 6;
    private static final int ATTRIBUTES_IDX = 7;
    
    public IntegrationMetadata() {
        
        // Ten nulls match the ten constructor parameters, including the two that are never stored.
        this(null, null, null, null, null, null, null, null, null, null);

    }

    /**
     * Constructor that takes all metadata
     * 
     * @param sender - sender display name
     * @param receiver - receiver display name
     * @param documentType - document type name
     * @param documentId - document id (biz doc id)
     * @param userStatus - userStatus aka state name at time of message send
     * @param groupID - groupID associated with biz doc
     * @param convID - conversation ID
     * @param signedBody - not stored
     * @param signature - not stored
     * @param attributes - biz doc attributes
     */
    public IntegrationMetadata(String sender, 
    						String receiver,
    						String documentType, 
    						String documentId, 
    						String userStatus, 
    						String groupID,
    						String convID,
    						String signedBody,
    						String signature,
    						IData attributes) {

        // signedBody and signature are accepted but dropped, and nothing reads them back. The key
        // strings here, such as "groupId" and "conversationID", name the fields, not the parameter
        // names.
        super(new Object[][] { { "sender", sender }, { "receiver", receiver }, { "documentType", documentType },
                               { "documentId", documentId }, { "userStatus", userStatus}, 
                               { "groupId", groupID}, { "conversationID", convID }, 
                               { "attributes", attributes } });
    }

    /**
     * @return - sender display name
     */
    public String getSender() {
        return (String) get(IntegrationMetadata.SENDER_IDX);
    }
    
    /**
     * @param sender - sender display name
     */
    public void setSender(String sender) {
        set(IntegrationMetadata.SENDER_IDX, sender);
    }

    /**
     * @return - receiver display name
     */
    public String getReceiver() {
        return (String) get(IntegrationMetadata.RECEIVER_IDX);
    }

    /**
     * @param receiver - receiver display name
     */
    public void setReceiver(String receiver) {
        set(IntegrationMetadata.RECEIVER_IDX, receiver);
    }

    /**
     * @return - document type name
     */
    public String getDocumentType() {
        return (String) get(IntegrationMetadata.DOCUMENTTYPE_IDX);
    }

    /**
     * @param documentType - document type name
     */
    public void setDocumentType(String documentType) {
        set(IntegrationMetadata.DOCUMENTTYPE_IDX, documentType);
    }

    /**
     * @return document id
     */
    public String getDocumentId() {
        return (String) get(IntegrationMetadata.DOCUMENTID_IDX);
    }

    /**
     * @param documentId document id
     */
    public void setDocumentId(String documentId) {

        set(IntegrationMetadata.DOCUMENTID_IDX, documentId);
    }

    /**
     * @return userStatus aka state name at time of message send
     */
    public String getUserStatus() {
        return (String) get(IntegrationMetadata.USERSTATUS_IDX);
    }

    /**
     * @param userStatus aka state name at time of message send
     */
    public void setUserStaus(String userStatus) {
        set(IntegrationMetadata.USERSTATUS_IDX, userStatus);
    }

    /**
     * @return conversation ID
     */
    public String getConversationID() {
        return (String) get(IntegrationMetadata.CONVERSATIONID_IDX);
    }

    /**
     * @param conversationID - set the conversation ID
     */
    public void setConversationID(String conversationID) {
        set(IntegrationMetadata.CONVERSATIONID_IDX, conversationID);
    }

    /**
     * @return groupID associated with biz doc
     */
    public String getGroupId() {
        return (String) get(IntegrationMetadata.GROUPID_IDX);
    }

    /**
     * @param groupId groupID associated with biz doc
     */
    public void setGroupId(String groupId) {

        set(IntegrationMetadata.GROUPID_IDX, groupId);
    }

    /**
     * @return biz doc attributes
     */
    public IData getAttributes() {
        return (IData) get(IntegrationMetadata.ATTRIBUTES_IDX);
    }

    /**
     * @param attributes biz doc attributes
     */
    public void setAttributes(IData attributes) {

        set(IntegrationMetadata.ATTRIBUTES_IDX, attributes);
    }

    /**
     * Used to return the contents of message as String.
     * mostly used for logging 
     * 
     * @return message string
     */
    @Override
    public final String toString() {

        // Attributes are left out of this text, and the last entry has no trailing newline, unlike
        // the other toString methods.
        String[] arr = new String[] { "sender: ", getSender(), "\n", 
        		                      "receiver:      ", getReceiver(), "\n", 
        		                      "documentType:      ", getDocumentType(), "\n", 
        		                      "documentId:      ", getDocumentId(), "\n", 
        		                      "userStatus:   ", getUserStatus(), "\n", 
        		                      "groupId:    ", getGroupId(), "\n", 
        		                      "conversationId:    ", getConversationID()};
        return I18NUtil.concat(arr);
    }

}
