package com.wm.app.tn.err;

import com.wm.app.tn.util.TNFixedData;

import java.sql.Timestamp;

/**
 * Data record for the ActivityLog table: one error, warning or message, and what it relates to.
 * Its twelve fields come first; a subclass passes its own schema, whose fields follow from index 12.
 */
public class ActivityLogEntry extends TNFixedData {

  private static final long serialVersionUID = 3645981726452981003L;

  /** Entry types: 0 an error, 2 a message. */
  private static final int ERROR = 0;
  private static final int MESSAGE = 2;

  private static final int ENTRY_TYPE = 0;
  private static final int ENTRY_CLASS = 1;
  private static final int ENTRY_TIMESTAMP = 2;
  private static final int BRIEF_MESSAGE = 3;
  private static final int FULL_MESSAGE = 4;
  private static final int RELATED_DOC_ID = 5;
  private static final int RELATED_PARTNER_ID = 6;
  private static final int RELATED_CONVERSATION_ID = 7;
  private static final int RELATED_DOC_TYPE_ID = 8;
  private static final int RELATED_RULE_ID = 9;
  private static final int B2B_USER = 10;
  private static final int SESSION_ID = 11;

  /** Returns the schema of the twelve ActivityLog fields, in index order. */
  private static Object[][] activityLogSchema () {
    return new Object[][] {
      {"EntryType", Integer.valueOf(MESSAGE)},
      {"EntryClass", null},
      {"EntryTimestamp", null},
      {"BriefMessage", null},
      {"FullMessage", null},
      {"RelatedDocID", null},
      {"RelatedPartnerID", null},
      {"RelatedConversationID", null},
      {"RelatedDocTypeID", null},
      {"RelatedRuleID", null},
      {"B2BUser", null},
      {"SessionID", null},
    };
  }

  /** Constructor. */
  public ActivityLogEntry () {
    super(activityLogSchema());
  }

  /** Constructor for a subclass: its fields follow the twelve of the entry. */
  protected ActivityLogEntry (Object[][] subSchema) {
    super(merge(activityLogSchema(), subSchema));
  }

  /** A new entry of the given type and class, stamped now. */
  private static ActivityLogEntry create (int type, String entryClass, String brief, String full) {
    ActivityLogEntry e = new ActivityLogEntry();
    e.set(ENTRY_TYPE, Integer.valueOf(type));
    e.setEntryClass(entryClass);
    e.setBriefMessage(brief);
    e.setFullMessage(full);
    e.setEntryTimestamp(new Timestamp(System.currentTimeMillis()));
    return e;
  }

  /** A message entry (type 2) of the given class. */
  public static ActivityLogEntry createMessage (String entryClass, String brief, String full) {
    return create(MESSAGE, entryClass, brief, full);
  }

  /** An error entry (type 0) of the given class. */
  public static ActivityLogEntry createError (String entryClass, String brief, String full) {
    return create(ERROR, entryClass, brief, full);
  }

  public int getEntryType () {
    return ((Integer) get(ENTRY_TYPE)).intValue();
  }

  public String getEntryClass () {
    return (String) get(ENTRY_CLASS);
  }

  public void setEntryClass (String s) {
    set(ENTRY_CLASS, s);
  }

  public Timestamp getEntryTimestamp () {
    return (Timestamp) get(ENTRY_TIMESTAMP);
  }

  public void setEntryTimestamp (Timestamp t) {
    set(ENTRY_TIMESTAMP, t);
  }

  public String getBriefMessage () {
    return (String) get(BRIEF_MESSAGE);
  }

  public void setBriefMessage (String s) {
    set(BRIEF_MESSAGE, s);
  }

  public String getFullMessage () {
    return (String) get(FULL_MESSAGE);
  }

  public void setFullMessage (String s) {
    set(FULL_MESSAGE, s);
  }

  public String getRelatedDocID () {
    return (String) get(RELATED_DOC_ID);
  }

  public String getRelatedPartnerId () {
    return (String) get(RELATED_PARTNER_ID);
  }

  public void setRelatedPartnerId (String s) {
    set(RELATED_PARTNER_ID, s);
  }

  public String getRelatedConversationID () {
    return (String) get(RELATED_CONVERSATION_ID);
  }

  public String getRelatedDocTypeID () {
    return (String) get(RELATED_DOC_TYPE_ID);
  }

  public void setRelatedDocTypeID (String s) {
    set(RELATED_DOC_TYPE_ID, s);
  }

  public String getRelatedRuleID () {
    return (String) get(RELATED_RULE_ID);
  }

  public void setRelatedRuleID (String s) {
    set(RELATED_RULE_ID, s);
  }

  public String getB2BUser () {
    return (String) get(B2B_USER);
  }

  public void setB2BUser (String s) {
    set(B2B_USER, s);
  }

  public String getSessionID () {
    return (String) get(SESSION_ID);
  }
}
