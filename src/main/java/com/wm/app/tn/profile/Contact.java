/*
 * Holds one contact row filled through setters; Profile keeps Contact objects in its contact
 * vector, and only the contact id and the attached Address can be read back here.
 */
package com.wm.app.tn.profile;

/** A contact person of partners, with its contact type and its address. */
public class Contact {
  private String contactID;
  private String partnerID;
  private String surname;
  private String givenName;
  private String role;
  /**
   * A short, so the sequence number must fit from -32768 to 32767.
   */
  private short seqNo;
  private String email;
  private String telNo;
  private String telExt;
  private String faxNo;
  private String pagerNo;
  /**
   * The numeric type and the type name below are set by separate calls, so nothing here keeps the
   * two in step.
   */
  private short type;
  private String typeName;
  /**
   * Held by reference: setAddress stores the caller's object and getAddress returns that same
   * object, so a change made through either is seen by both.
   */
  private Address address;

  public String getContactID() {
    return contactID;
  }

  public void setContactID(String contactID) {
    this.contactID = contactID;
  }

  public void setPartnerID(String partnerID) {
    this.partnerID = partnerID;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  public void setGivenName(String givenName) {
    this.givenName = givenName;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public void setSeqNo(short seqNo) {
    this.seqNo = seqNo;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setTelNo(String telNo) {
    this.telNo = telNo;
  }

  public void setTelExt(String telExt) {
    this.telExt = telExt;
  }

  public void setFaxNo(String faxNo) {
    this.faxNo = faxNo;
  }

  public void setPagerNo(String pagerNo) {
    this.pagerNo = pagerNo;
  }

  public void setType(short type) {
    this.type = type;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }
}
