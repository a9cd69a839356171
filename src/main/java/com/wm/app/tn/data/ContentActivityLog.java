package com.wm.app.tn.data;

import com.wm.app.tn.err.ActivityLogEntry;

/**
 * Data record for contentActivityLog table.
 */
public class ContentActivityLog extends ActivityLogEntry {

  private static final long serialVersionUID = -930003909058137818L;

  /** Constructor. */
  public ContentActivityLog (
  ) {
    // The base entry is built from this schema, which adds the three content columns.
    super(contentActivityLogSchema());
  }

  /**
   * Returns the schema describing the fields for "contentActivityLog" table.
   * @return Object[][] array with Strings as first elements
   */
  protected static Object[][] contentActivityLogSchema () {
    // Row order matters: the accessors below reach these three fields by position 12, 13 and 14,
    // in this order.
    return new Object[][] {
      {"activityLogID", null},
      {"Content", null},
      {"ContentEncoding", null},
    };
  }

  // ----- ActivityLogID: activityLogID -----

  /** @return activityLogID */
  public String getActivityLogID () {
    return (String) get(12);
  }

  /** @param s activityLogID */
  public void setActivityLogID (String s) {
    set(12, s);
  }

  // ----- Content: Content -----

  /** @return Content */
  public byte[] getContent () {
    return (byte[]) get(13);
  }

  /** @param s Content */
  public void setContent (byte[] s) {
    set(13, s);
  }

  // ----- ContentEncoding: ContentEncoding -----

  /** @return ContentEncoding */
  public String getContentEncoding () {
    return (String) get(14);
  }

  /** @param s ContentEncoding */
  public void setContentEncoding (String s) {
    set(14, s);
  }

}
