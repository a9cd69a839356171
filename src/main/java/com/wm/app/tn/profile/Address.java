/*
 * Holds one address row as plain settable fields; Corporation keeps an array of them and Contact
 * holds one, and only the city and the address type can be read back here.
 */
package com.wm.app.tn.profile;

/** A postal address, either a corporate address of partners or the address of a contact. */
public class Address {
  /**
   * Every field stays null, or 0 for seqNo, until its setter runs; nothing here checks that
   * partnerID or contactID is filled.
   */
  private String addressID;
  private String partnerID;
  private String contactID;
  private String line1;
  private String line2;
  private String line3;
  private String city;
  private String stateProvince;
  private String zipPostalCode;
  private String country;
  /**
   * A short, so the sequence number ranges from -32768 to 32767; an int of 40000 cast to short by
   * a caller would wrap to -25536.
   */
  private short seqNo;
  private String addressType;

  public void setAddressID(String addressID) {
    this.addressID = addressID;
  }

  public void setPartnerID(String partnerID) {
    this.partnerID = partnerID;
  }

  public void setContactID(String contactID) {
    this.contactID = contactID;
  }

  public void setLine1(String line1) {
    this.line1 = line1;
  }

  public void setLine2(String line2) {
    this.line2 = line2;
  }

  public void setLine3(String line3) {
    this.line3 = line3;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setStateProvince(String stateProvince) {
    this.stateProvince = stateProvince;
  }

  public void setZipPostalCode(String zipPostalCode) {
    this.zipPostalCode = zipPostalCode;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setSeqNo(short seqNo) {
    this.seqNo = seqNo;
  }

  /** Read in cloud mode only; null otherwise. */
  public String getAddressType() {
    return addressType;
  }

  public void setAddressType(String addressType) {
    this.addressType = addressType;
  }
}
