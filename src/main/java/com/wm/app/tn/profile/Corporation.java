/*
 * Holds the partner row of a profile with its delivery, polling and security settings and its
 * corporate Address array. Profile hands it out through getCorporation, and
 * ProfileStore.getProfileSummary reads only the corporation and org unit names from it to build a
 * ProfileSummary, returning null when the profile has no corporation. Most fields can only be set
 * here; the readable ones are the two names, the status, the preferred protocol and the addresses.
 */
package com.wm.app.tn.profile;

/**
 * The corporation of a partner profile: the partner row, its remote-delivery settings and its
 * corporate addresses.
 */
public class Corporation {
  private String partnerID;
  /**
   * ProfileSummary.getDisplayName joins this name with the org unit below: "Sales" with org unit
   * "East" shows as "Sales (East)", while a null or empty org unit leaves just "Sales".
   */
  private String corporationName;
  private String orgUnitName;
  private boolean deleted;
  private String partnerType;
  private String status;
  private boolean self;
  private String tnVersion;
  private boolean b2bcomMember;
  private String preferredLocale;
  private boolean routingOff;
  private String substatus;
  private String remoteStatus;
  private String preferredProtocol;
  private float pollingFrequency;
  private String certificate;
  private String caCertificate;
  private String privateKey;
  /**
   * A short caps the retry count at 32767; the wait and retry factor below are ints, and none of
   * the three is range-checked here.
   */
  private short deliveryRetries;
  private int deliveryWait;
  private String pollingProtocol;
  private int retryFactor;
  private String deliveryQueue;
  private String preferredProtocolType;
  /**
   * Stored and returned by reference, so a caller that changes an element of the array changes
   * this corporation's addresses too.
   */
  private Address[] addresses;

  public void setPartnerID(String partnerID) {
    this.partnerID = partnerID;
  }

  public String getCorporationName() {
    return corporationName;
  }

  public void setCorporationName(String corporationName) {
    this.corporationName = corporationName;
  }

  public String getOrgUnitName() {
    return orgUnitName;
  }

  public void setOrgUnitName(String orgUnitName) {
    this.orgUnitName = orgUnitName;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public void setPartnerType(String partnerType) {
    this.partnerType = partnerType;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setSelf(boolean self) {
    this.self = self;
  }

  /**
   * This setter and setB2BcomMember, setPreferredLocaleString and setCACertificate are named
   * differently from their fields, so a search by field name misses them.
   */
  public void setTNVersion(String tnVersion) {
    this.tnVersion = tnVersion;
  }

  public void setB2BcomMember(boolean b2bcomMember) {
    this.b2bcomMember = b2bcomMember;
  }

  /**
   * The locale is kept as given, as a string; nothing here parses or checks it.
   */
  public void setPreferredLocaleString(String preferredLocale) {
    this.preferredLocale = preferredLocale;
  }

  public void setRoutingOff(boolean routingOff) {
    this.routingOff = routingOff;
  }

  public void setSubstatus(String substatus) {
    this.substatus = substatus;
  }

  public void setRemoteStatus(String remoteStatus) {
    this.remoteStatus = remoteStatus;
  }

  public String getPreferredProtocol() {
    return preferredProtocol;
  }

  public void setPreferredProtocol(String preferredProtocol) {
    this.preferredProtocol = preferredProtocol;
  }

  public void setPollingFrequency(float pollingFrequency) {
    this.pollingFrequency = pollingFrequency;
  }

  public void setCertificate(String certificate) {
    this.certificate = certificate;
  }

  public void setCACertificate(String caCertificate) {
    this.caCertificate = caCertificate;
  }

  public void setPrivateKey(String privateKey) {
    this.privateKey = privateKey;
  }

  public void setDeliveryRetries(short deliveryRetries) {
    this.deliveryRetries = deliveryRetries;
  }

  public void setDeliveryWait(int deliveryWait) {
    this.deliveryWait = deliveryWait;
  }

  public void setPollingProtocol(String pollingProtocol) {
    this.pollingProtocol = pollingProtocol;
  }

  public void setRetryFactor(int retryFactor) {
    this.retryFactor = retryFactor;
  }

  public void setDeliveryQueue(String deliveryQueue) {
    this.deliveryQueue = deliveryQueue;
  }

  public void setPreferredProtocolType(String preferredProtocolType) {
    this.preferredProtocolType = preferredProtocolType;
  }

  /** Null when the partner has no corporate address. */
  public Address[] getAddresses() {
    return addresses;
  }

  public void setAddresses(Address[] addresses) {
    this.addresses = addresses;
  }
}
