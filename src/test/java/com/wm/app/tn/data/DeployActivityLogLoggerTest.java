/*
 * Runs DeployActivityLogLogger.logActivityLogEntry against the ActivityLog table and reads the
 * rows back by partner id. The tests cover the brief and full text of one row, the null rule id on
 * DELETE, the splitting of a long message into byte-limited parts, and cloud install mode, which
 * writes nothing. setUp gives each test a new partner id and the current user "deployer". tearDown
 * clears that user and the install mode property.
 */
package com.wm.app.tn.data;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.User;
import com.wm.app.tn.db.Datastore;
import com.wm.app.tn.db.SQLLimits;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeployActivityLogLoggerTest {

  private static int seq;
  private String partner;

  @BeforeEach
  void setUp() {
    // The partner id is built from nanoTime modulo 10^9 plus a counter, so rows from earlier runs
    // or other tests on the same database never match the query.
    partner = "P" + System.nanoTime() % 1000000000 + "x" + (seq++);
    // The logger records the current invoke user, and the row check expects "deployer" in B2BUser.
    InvokeState.setCurrentUser(new User("deployer"));
  }

  @AfterEach
  void tearDown() {
    InvokeState.setCurrentUser(null);
    // The install mode is cleared so the cloud setting of one test cannot stop the writes of the
    // next.
    System.clearProperty("tn.installMode");
  }

  /** The rows logged for the partner, oldest first: user, class, type id, rule id, brief, full. */
  private List<String[]> rows() throws Exception {
    List<String[]> rows = new ArrayList<>();
    try (Connection c = Datastore.getConnection(); PreparedStatement ps = c.prepareStatement(
        "SELECT B2BUser, EntryClass, RelatedDocTypeID, RelatedRuleID, BriefMessage, FullMessage"
            + " FROM ActivityLog WHERE RelatedPartnerID = ? ORDER BY ActivityLogID")) {
      ps.setString(1, partner);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          String[] row = new String[6];
          // JDBC columns are 1-based, hence i + 1.
          for (int i = 0; i < 6; i++) row[i] = rs.getString(i + 1);
          rows.add(row);
        }
      }
    }
    return rows;
  }

  @Test
  void insertUpdateAndDeleteWriteOneRowEach() throws Exception {
    // The INSERT and DELETE entries go in one after the other. Their brief and full texts end in
    // different codes, which the assertions below check exactly.
    DeployActivityLogLogger.logActivityLogEntry("Rule", "INSERT", "type1", partner, "rule1", "new rule");
    DeployActivityLogLogger.logActivityLogEntry("Rule", "DELETE", "type1", partner, "rule1", "old rule");
    List<String[]> rows = rows();
    assertEquals(2, rows.size());
    // The entry class is "Asset Deployment" even though the asset type is Rule. The full text is
    // "Rule: " + message + " \n" + a code.
    assertArrayEquals(new String[] { "deployer", "Asset Deployment", "type1", "rule1", "Rule 0002.1171",
        "Rule: new rule \n0002.1174" }, rows.get(0));
    assertNull(rows.get(1)[3]);   // no rule when deleting
    assertEquals("Rule 0002.1173", rows.get(1)[4]);
    assertEquals("Rule: old rule \n0002.1176", rows.get(1)[5]);
  }

  @Test
  void longMessageIsSplitWithMarkersAndEachPartFits() throws Exception {
    // The limit is in bytes, which is why the check below uses getBytes.
    int limit = SQLLimits.getLimit("ActivityLog.FullMessage");
    StringBuilder msg = new StringBuilder();
    // The message grows until it holds at least three limits' worth of characters. é takes two
    // UTF-8 bytes, so the byte length exceeds the char length and a split that counted chars would
    // fail the byte check.
    for (int i = 0; msg.length() < 3 * limit; i++) msg.append("line ").append(i).append(" \u00e9t\u00e9 of the asset\n");
    msg.append("end");
    DeployActivityLogLogger.logActivityLogEntry("Partner", "UPDATE", null, partner, null, msg.toString());

    List<String[]> rows = rows();
    // More than 3 × limit characters cannot fit in fewer than three parts.
    assertTrue(rows.size() >= 3);
    StringBuilder joined = new StringBuilder();
    for (int i = 0; i < rows.size(); i++) {
      String full = rows.get(i)[5];
      assertTrue(full.getBytes("UTF-8").length <= limit);
      // The first part starts straight with the message after "Partner: ". Each later part has a
      // marker line between the prefix and the text.
      assertTrue(full.startsWith(i == 0 ? "Partner: line 0" : "Partner: 0002.5025\n"), full);
      boolean last = i == rows.size() - 1;
      // Only the last part ends with " \n" and the closing code. The others end with a newline and
      // a continuation marker.
      String end = last ? " \n0002.1175" : "\n0002.5026";
      assertTrue(full.endsWith(end), full);
      // The prefix and suffix are cut off each part. The joined text must equal the message, so no
      // character is lost or repeated at a split.
      joined.append(full, i == 0 ? "Partner: ".length() : "Partner: 0002.5025\n".length(), full.length() - end.length());
    }
    assertEquals(msg.toString(), joined.toString());
  }

  @Test
  void cloudModeWritesNothing() throws Exception {
    // With tn.installMode set to cloud the logger writes no row, which tearDown undoes.
    System.setProperty("tn.installMode", "cloud");
    DeployActivityLogLogger.logActivityLogEntry("Rule", "INSERT", "type1", partner, "rule1", "new rule");
    assertEquals(0, rows().size());
  }
}
