/*
 * Mutable holder for a business document: its ids, document type, status, group and conversation
 * ids, attribute values, delivery content, content parts, relationships, errors and processing
 * start time. The accessors do no checks. The attribute map is created lazily by setStringValue.
 * The error set is created with the envelope and never replaced.
 */
package com.wm.app.tn.doc;

import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;

import java.sql.Timestamp;

/** A business document: its ids, type, status, attributes, content, relationships and errors. */
public class BizDocEnvelope {

  private String internalId;
  private String senderId;
  private String receiverId;
  private BizDocType docType;
  private String userStatus;
  private String groupId;
  private String conversationId;
  private IData attributes;
  /**
   * Typed as Object because it holds either a byte[] or an InputStream, and callers must test
   * which.
   */
  private Object deliveryContent;
  private BizDocContentPart[] contentParts;
  private BizDocRelationship[] relationships;
  /**
   * Final, so getErrorSet always returns the same set, and errors added through it stay with this
   * envelope.
   */
  private final BizDocErrorSet errorSet = new BizDocErrorSet();
  private Timestamp processStartTime;

  public String getInternalId() {
    return internalId;
  }

  public void setInternalId(String internalId) {
    this.internalId = internalId;
  }

  public String getSenderId() {
    return senderId;
  }

  public void setSenderId(String senderId) {
    this.senderId = senderId;
  }

  public String getReceiverId() {
    return receiverId;
  }

  public void setReceiverId(String receiverId) {
    this.receiverId = receiverId;
  }

  public BizDocType getDocType() {
    return docType;
  }

  public void setDocType(BizDocType docType) {
    this.docType = docType;
  }

  public String getUserStatus() {
    return userStatus;
  }

  public void setUserStatus(String userStatus) {
    this.userStatus = userStatus;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public String getConversationId() {
    return conversationId;
  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  /** The document's attribute values by name, or null when none is set. */
  public IData getAttributes() {
    return attributes;
  }

  /** Puts a string value into the document's attributes. */
  public synchronized void setStringValue(String name, String value) {
    // Created on the first put, so getAttributes returns null until a value has been set. The
    // method is synchronized so two first puts cannot each create a map and lose one value.
    if (attributes == null) {
      attributes = IDataFactory.create();
    }
    ValuesEmulator.put(attributes, name, value);
  }

  /** The content to deliver: a byte[] or an InputStream. */
  public Object getDeliveryContent() {
    return deliveryContent;
  }

  public void setDeliveryContent(Object deliveryContent) {
    this.deliveryContent = deliveryContent;
  }

  public BizDocContentPart[] getContentParts() {
    return contentParts;
  }

  /**
   * The array is stored as passed, not copied, so later changes to its elements by the caller show
   * through getContentParts.
   */
  public void setContentParts(BizDocContentPart[] contentParts) {
    this.contentParts = contentParts;
  }

  public BizDocRelationship[] getRelationships() {
    return relationships;
  }

  /**
   * Stored by reference like the content parts; getRelationships returns this same array.
   */
  public void setRelationships(BizDocRelationship[] relationships) {
    this.relationships = relationships;
  }

  public BizDocErrorSet getErrorSet() {
    return errorSet;
  }

  public Timestamp getProcessStartTime() {
    return processStartTime;
  }

  public void setProcessStartTime(Timestamp processStartTime) {
    this.processStartTime = processStartTime;
  }
}
