/*
 * Tests BDRelationshipOperations on the database. relate writes one BizDocRelationship row and
 * throws SQLException on a repeat. insert and select move a document's relationships to and from
 * the table. In cloud mode relate gives both related documents the earlier origin id. A
 * related-documents event is published only when tn.eda.userInitiatedEvents is true.
 */
package com.wm.app.tn.db;

import static com.wm.app.tn.db.PlainSql.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.softwareag.app.tn.eda.EDAClientInterface;
import com.softwareag.app.tn.eda.EventTypes;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.doc.BizDocRelationship;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BDRelationshipOperationsTest {

  private static int seq;

  private static String doc() {
    // The ids come from nanoTime modulo 10^9 plus a counter, so rows left by earlier runs do not
    // collide.
    return "D" + System.nanoTime() % 1000000000 + "x" + (seq++);
  }

  @AfterEach
  void restore() {
    System.clearProperty("tn.installMode");
    // Both properties are cleared so cloud mode and event publishing stay inside the test that
    // sets them.
    System.clearProperty("tn.eda.userInitiatedEvents");
  }

  @Test
  void relateRecordsOneRow() throws Exception {
    String a = doc(), b = doc();
    assertTrue(BDRelationshipOperations.relate(a, b, "Reply"));
    // The sql helper returns the single value, and COUNT(*) comes back as a Long.
    assertEquals(1L, sql("SELECT COUNT(*) FROM BizDocRelationship WHERE FromDocID = ?", a));
    assertEquals("Reply", sql("SELECT Relationship FROM BizDocRelationship WHERE FromDocID = ? AND ToDocID = ?", a, b));
    // the same relationship twice is a database error, passed on as it is
    assertThrows(SQLException.class, () -> BDRelationshipOperations.relate(a, b, "Reply"));
  }

  @Test
  void insertAndSelectThroughTheDocument() throws Exception {
    String a = doc(), b = doc(), c = doc();
    BizDocEnvelope d = new BizDocEnvelope();
    d.setInternalId(a);
    try (Connection conn = Datastore.getConnection()) {
      // With no relationships, insert writes 0 rows and select finds 0, and getRelationships stays
      // null rather than becoming an empty array.
      assertEquals(0, BDRelationshipOperations.insert(conn, d));
      assertEquals(0, BDRelationshipOperations.select(conn, d));
      assertNull(d.getRelationships());

      d.setRelationships(new BizDocRelationship[] {
          new BizDocRelationship(a, b, "Reply"), new BizDocRelationship(c, a, "Ack") });
      assertEquals(2, BDRelationshipOperations.insert(conn, d));

      BizDocEnvelope back = new BizDocEnvelope();
      back.setInternalId(a);
      assertEquals(2, BDRelationshipOperations.select(conn, back));
      BizDocRelationship[] rels = back.getRelationships();
      assertEquals(2, rels.length);
      // The rows come back in order of their From id. Example: with a = "D5x0" and c = "D7x2", a <
      // c, so Reply is at index 0.
      int reply = a.compareTo(c) < 0 ? 0 : 1;
      assertEquals(b, rels[reply].getTo());
      assertEquals("Reply", rels[reply].getRelationship());
      assertEquals(c, rels[1 - reply].getFrom());
      assertEquals("Ack", rels[1 - reply].getRelationship());
    }
  }

  /**
   * Inserts a bare BizDoc row stamped at midnight of the given day.
   */
  private static void bizdoc(String id, String day, String origin) throws SQLException {
    sql("INSERT INTO BizDoc (DocID, DocTimestamp, OriginID) VALUES (?, ?, ?)",
        id, Timestamp.valueOf(day + " 00:00:00"), origin);
  }

  private static Object origin(String id) throws SQLException {
    return sql("SELECT OriginID FROM BizDoc WHERE DocID = ?", id);
  }

  @Test
  void cloudModeGivesBothTheEarlierOrigin() throws Exception {
    String a = doc(), b = doc(), c = doc();
    bizdoc(a, "2020-01-01", a);
    bizdoc(b, "2020-01-02", b);
    // c carries b's origin, so b and c form one group whose origin is b.
    bizdoc(c, "2020-01-03", b);   // already related to b
    String d = doc(), e = doc();
    bizdoc(d, "2020-01-01", d);
    bizdoc(e, "2020-01-02", e);

    BDRelationshipOperations.relate(d, e, "Reply");
    // Outside cloud mode relate leaves every OriginID as it was.
    assertEquals(e, origin(e));   // on premise nothing changes

    System.setProperty("tn.installMode", "cloud");
    // Trace: a is dated 2020-01-01, earlier than b (01-02) and c (01-03). So origin a replaces b
    // on c and on b, the other document of that origin, while a keeps a.
    BDRelationshipOperations.relate(c, a, "Reply");
    assertEquals(a, origin(a));
    assertEquals(a, origin(b));
    assertEquals(a, origin(c));
    // "Ack" rather than "Reply" keeps this from repeating the earlier d–e row, which would throw.
    // d (01-01) is earlier than e, so e takes d.
    BDRelationshipOperations.relate(d, e, "Ack");
    assertEquals(d, origin(e));
    assertEquals(d, origin(d));
  }

  @Test
  void publishesRelatedDocumentsEventWhenEnabled() throws Exception {
    String a = doc(), b = doc();
    // Published events pile up across tests, so only the growth from this count is measured.
    int before = EDAClientInterface.getPublishedEvents().size();
    BDRelationshipOperations.relate(a, b, "Reply");
    assertEquals(before, EDAClientInterface.getPublishedEvents().size());

    System.setProperty("tn.eda.userInitiatedEvents", "true");
    BDRelationshipOperations.relate(b, a, "Ack");
    List<EDAClientInterface.Event> events = EDAClientInterface.getPublishedEvents();
    EDAClientInterface.Event last = events.get(events.size() - 1);
    assertEquals(EventTypes.RelatedDocumentsEventType, last.getEventType());
    // The event data is from, to and relationship, in the order given to relate.
    assertArrayEquals(new Object[] { b, a, "Ack" }, last.getData());
  }
}
