package com.wm.app.tn.doc;

/** One named content part of a document, with its mime type. */
public class BizDocContentPart {

  private final String partName;
  private final String mimeType;

  public BizDocContentPart(String partName, String mimeType) {
    this.partName = partName;
    this.mimeType = mimeType;
  }

  public String getPartName() {
    return partName;
  }

  public String getMimeType() {
    return mimeType;
  }
}
