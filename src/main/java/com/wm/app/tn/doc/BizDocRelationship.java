package com.wm.app.tn.doc;

/** A named relationship from one document to another, by internal ids. */
public class BizDocRelationship {

  private final String from;
  private final String to;
  private final String relationship;

  public BizDocRelationship(String from, String to, String relationship) {
    this.from = from;
    this.to = to;
    this.relationship = relationship;
  }

  public String getFrom() {
    return from;
  }

  public String getTo() {
    return to;
  }

  public String getRelationship() {
    return relationship;
  }
}
