/*
 * Holds one delivery destination of a partner, and its six is-methods test the protocol field by
 * exact, case-sensitive equality against the lowercase names http, https, ftp, ftps, sftp and
 * smtp. Profile keeps Destination objects in its destination vector.
 */
package com.wm.app.tn.profile;

/**
 * A delivery destination of partners. The protocol names the transport: http, https, ftp, ftps,
 * sftp, smtp (e-mail), or the name of another registered delivery service.
 */
public class Destination {
  private String destinationID;
  private String partnerID;
  /**
   * Constants.deliveryMethodNames maps display names to these same lowercase strings, for example
   * "Secondary SFTP" to sftp with primary flag 0.
   */
  private String protocol;
  private String nativeProtocol;
  /**
   * Constants encodes the same choice as 1 for a Primary method and 0 for a Secondary one; here it
   * is a boolean.
   */
  private boolean primary;
  private String host;
  /**
   * Kept as a string; nothing here parses it or checks its range.
   */
  private String port;
  private String location;
  private String user;
  private String password;
  /**
   * The bytes and the string below have separate setters, so nothing here keeps them in step, and
   * the array is stored by reference.
   */
  private byte[] customData;
  private String customDataString;
  private String b2bIfc;
  private String b2bSvc;

  public String getDestinationID() {
    return destinationID;
  }

  public void setDestinationID(String destinationID) {
    this.destinationID = destinationID;
  }

  public void setPartnerID(String partnerID) {
    this.partnerID = partnerID;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public String getNativeProtocol() {
    return nativeProtocol;
  }

  public void setNativeProtocol(String nativeProtocol) {
    this.nativeProtocol = nativeProtocol;
  }

  public void setPrimary(boolean primary) {
    this.primary = primary;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public byte[] getCustomData() {
    return customData;
  }

  public void setCustomData(byte[] customData) {
    this.customData = customData;
  }

  public String getCustomDataString() {
    return customDataString;
  }

  public void setCustomDataString(String customDataString) {
    this.customDataString = customDataString;
  }

  public void setB2BIfc(String b2bIfc) {
    this.b2bIfc = b2bIfc;
  }

  public String getB2BSvc() {
    return b2bSvc;
  }

  public void setB2BSvc(String b2bSvc) {
    this.b2bSvc = b2bSvc;
  }

  /**
   * An uppercase "HTTP" or a null protocol gives false; calling equals on the literal means a null
   * protocol never throws.
   */
  public boolean isHTTP() {
    return "http".equals(protocol);
  }

  /**
   * The tests are exact, so an https destination is not isHTTP; a check for either web transport
   * needs both calls.
   */
  public boolean isHTTPS() {
    return "https".equals(protocol);
  }

  public boolean isFTP() {
    return "ftp".equals(protocol);
  }

  public boolean isFTPS() {
    return "ftps".equals(protocol);
  }

  public boolean isSFTP() {
    return "sftp".equals(protocol);
  }

  /**
   * E-mail destinations carry the protocol smtp, so this tests "smtp", not a name like "email".
   */
  public boolean isEmail() {
    return "smtp".equals(protocol);
  }
}
