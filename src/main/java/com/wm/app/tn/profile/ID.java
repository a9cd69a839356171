package com.wm.app.tn.profile;

/** An external ID of a partner: the value, its ID type, and the partner's internal id. */
public class ID {
  private String externalID;
  private int idType;
  private String internalID;
  private String idKey;
  private short seqNo;

  public String getExternalID() {
    return externalID;
  }

  public void setExternalID(String externalID) {
    this.externalID = externalID;
  }

  public void setIDType(int idType) {
    this.idType = idType;
  }

  public void setInternalID(String internalID) {
    this.internalID = internalID;
  }

  public void setIDKey(String idKey) {
    this.idKey = idKey;
  }

  public void setSeqNo(short seqNo) {
    this.seqNo = seqNo;
  }
}
