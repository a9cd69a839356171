/*
 * Tests how PartnerSpecificChannelInfo reads channel data from the current session and writes it
 * onto a BizDocEnvelope. setUp installs a fresh session and a user in InvokeState before each test
 * and tearDown clears both. channel stores an IData under CHANNEL_DATA in that session, and that
 * is the only place these tests put the data the class under test acts on. Partners and the
 * enterprise come from the database through PlainSql, and recognitionErrors counts the Recognition
 * entries in a document's error set.
 */
package com.wm.app.tn.doc.channel;

import static com.wm.app.tn.db.PlainSql.partner;
import static com.wm.app.tn.db.PlainSql.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.Session;
import com.wm.app.b2b.server.User;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.err.ActivityLogEntry;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;

import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PartnerSpecificChannelInfoTest {

  private static final String ZERO = "000000000000000000000000";
  /**
   * Counter appended by unique so that two ids made within the same nanosecond still differ.
   */
  private static int seq;
  private Session session;

  private static String unique(String prefix) {
    // The modulo keeps the time part below ten digits: prefix C, time 1234567891234 and seq 3 give
    // C567891234x3.
    return prefix + System.nanoTime() % 1000000000 + "x" + (seq++);
  }

  /** The enterprise: the partner marked self, added when there is none yet. */
  private static String enterprise() throws SQLException {
    // Reuses an existing self partner that is not deleted, so tests on the shared database share
    // one enterprise.
    Object self = sql("SELECT PartnerID FROM Partner WHERE Self = 1 AND Deleted = 0");
    if (self != null) return (String) self;
    // None found: a new partner is added and marked self, so later calls return it.
    String id = partner("Enterprise", null);
    sql("UPDATE Partner SET Self = 1 WHERE PartnerID = ?", id);
    return id;
  }

  /**
   * Builds channel data with the id, a name made from it and the partner-specific flag, and nests
   * the partner id in a CHANNEL_PARTNER IData only when one is given. Each call puts its data
   * under the same session key.
   */
  private IData channel(String id, String partnerSpecific, String partnerId) {
    IData data = IDataFactory.create();
    ValuesEmulator.put(data, ChannelConstants.ID, id);
    ValuesEmulator.put(data, ChannelConstants.NAME, "Channel " + id);
    ValuesEmulator.put(data, ChannelConstants.PARTNER_SPECIFIC, partnerSpecific);
    if (partnerId != null) {
      IData partner = IDataFactory.create();
      ValuesEmulator.put(partner, ChannelConstants.ID, partnerId);
      ValuesEmulator.put(data, ChannelConstants.CHANNEL_PARTNER, partner);
    }
    session.put(ChannelConstants.CHANNEL_DATA, data);
    return data;
  }

  private static BizDocEnvelope doc(String sender, String receiver) {
    BizDocEnvelope d = new BizDocEnvelope();
    d.setSenderId(sender);
    d.setReceiverId(receiver);
    return d;
  }

  /**
   * Counts entries across every key of the error set whose type is 0 and whose class is
   * Recognition.
   */
  private static int recognitionErrors(BizDocEnvelope d) {
    IDataCursor c = d.getErrorSet().getCursor();
    int n = 0;
    while (c.next()) {
      for (ActivityLogEntry e : (ActivityLogEntry[]) c.getValue()) {
        if (e.getEntryType() == 0 && "Recognition".equals(e.getEntryClass())) n++;
      }
    }
    return n;
  }

  @BeforeEach
  void setUp() {
    session = new Session(unique("S"));
    // The class under test finds the session and user through InvokeState. The user name set here
    // is the one the activity log check expects.
    InvokeState.setCurrentSession(session);
    InvokeState.setCurrentUser(new User("channelUser"));
  }

  @AfterEach
  void tearDown() {
    // Clearing both keeps the session and user from carrying over into later tests on the same
    // thread.
    InvokeState.setCurrentSession(null);
    InvokeState.setCurrentUser(null);
  }

  @Test
  void partnerSpecificChannelFillsInTheDocument() throws Exception {
    String me = enterprise();
    String p = partner("Channel partner", null);
    String ch = unique("C");
    // The flag is TRUE here and true below, while yes is treated as not partner-specific, so the
    // word true is accepted in upper or lower case.
    channel(ch, "TRUE", p);
    BizDocEnvelope d = doc(ZERO, ZERO);
    PartnerSpecificChannelInfo info = new PartnerSpecificChannelInfo();
    // The first call copies the channel id and name into the document attributes. The second sets
    // the sender to the channel partner and the receiver to the enterprise.
    info.populateChannelInfoInBizdoc(null, d);
    info.populateSenderReceiverDetails(null, d);

    assertEquals(ch, ValuesEmulator.getString(d.getAttributes(), ChannelConstants.CHANNEL_ID));
    assertEquals("Channel " + ch, ValuesEmulator.getString(d.getAttributes(), ChannelConstants.CHANNEL_NAME));
    assertEquals(p, d.getSenderId());
    assertEquals(me, d.getReceiverId());
    assertFalse(d.getErrorSet().hasErrors());
    // The General activity log entry is the message code followed by the channel id and name,
    // logged under the session's user.
    assertEquals("channelUser", sql("SELECT B2BUser FROM ActivityLog WHERE EntryClass = 'General'"
        + " AND FullMessage = ?", "0001.9071 " + ch + " Channel " + ch));
  }

  @Test
  void otherChannelsAndSetSendersStay() throws Exception {
    String p = partner("Channel partner", null);
    channel(unique("C"), "yes", p);   // not partner-specific
    BizDocEnvelope d = doc(ZERO, ZERO);
    // A channel that is not partner-specific leaves sender and receiver as they were.
    new PartnerSpecificChannelInfo().populateSenderReceiverDetails(null, d);
    assertEquals(ZERO, d.getSenderId());
    assertEquals(ZERO, d.getReceiverId());

    channel(unique("C"), "true", p);
    // A sender already equal to the channel partner, with receiver R1, is left as it is and adds
    // no error.
    d = doc(p, "R1");
    new PartnerSpecificChannelInfo().populateSenderReceiverDetails(null, d);
    assertEquals(p, d.getSenderId());
    assertEquals("R1", d.getReceiverId());
    assertFalse(d.getErrorSet().hasErrors());
  }

  @Test
  void missingOrDifferentChannelPartnerIsARecognitionError() throws Exception {
    String p = partner("Channel partner", null);
    String other = partner("Other partner", null);
    // A partner-specific channel with no partner adds one recognition error and leaves the ZERO
    // sender in place.
    channel(unique("C"), "true", null);
    BizDocEnvelope d = doc(ZERO, "R1");
    new PartnerSpecificChannelInfo().populateSenderReceiverDetails(null, d);
    assertEquals(ZERO, d.getSenderId());
    assertEquals(1, recognitionErrors(d));

    channel(unique("C"), "true", p);
    // A sender that differs from the channel partner is also one recognition error, and the sender
    // ends up as ZERO rather than other.
    d = doc(other, "R1");
    new PartnerSpecificChannelInfo().populateSenderReceiverDetails(null, d);
    assertEquals(ZERO, d.getSenderId());
    assertEquals(1, recognitionErrors(d));
  }

  @Test
  void noChannelDataChangesNothing() {
    // With nothing under CHANNEL_DATA, neither method touches the document: attributes stay null
    // and no error is added.
    BizDocEnvelope d = doc(ZERO, ZERO);
    PartnerSpecificChannelInfo info = new PartnerSpecificChannelInfo();
    info.populateChannelInfoInBizdoc(null, d);
    info.populateSenderReceiverDetails(null, d);
    assertNull(d.getAttributes());
    assertEquals(ZERO, d.getSenderId());
    assertEquals(ZERO, d.getReceiverId());
    assertFalse(d.getErrorSet().hasErrors());
  }
}
