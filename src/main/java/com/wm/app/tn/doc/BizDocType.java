package com.wm.app.tn.doc;

/** A document type: id, name, content type and the attributes it extracts. */
public class BizDocType {

  private String id;
  private String name;
  private String type;
  private BizDocAttribute[] attributes = new BizDocAttribute[0];

  public BizDocType(String id, String name, String type) {
    this.id = id;
    this.name = name;
    this.type = type;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /** The content type of documents of this type. */
  public String getType() {
    return type;
  }

  public BizDocAttribute[] getAttributes() {
    return attributes;
  }

  public void setAttributes(BizDocAttribute[] attributes) {
    this.attributes = attributes;
  }

  /** Replaces the attribute that has the same id as the given one. */
  public synchronized void setAttribute(BizDocAttribute attribute) {
    for (int i = 0; i < attributes.length; i++) {
      if (attributes[i].getId().equals(attribute.getId())) {
        attributes[i] = attribute;
      }
    }
  }
}
