/*
 * Checks the lookup tables behind contact, ID and binary types, field groups, profile groups and
 * stored queries. Calls go through Lookup, and the results are compared with direct SQL from
 * PlainSql. Descriptions carry a Counter id so each run works on its own rows in the shared
 * database. Wildcard name queries ending in '*' then pick out just those rows. The cloud-mode test
 * sets the install-mode and custom-start properties and clears them in finally, so other tests run
 * in the default mode.
 */
package com.wm.app.tn.db;

import static com.wm.app.tn.db.PlainSql.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class LookupTest {

  /**
   * Maps a table constant to its description-to-number getter; any value other than contact or ID
   * types falls through to binary types.
   */
  private static Hashtable types(int table) throws SQLException {
    return table == Lookup.CONTACTTYPE ? Lookup.getContactTypes()
        : table == Lookup.IDTYPE ? Lookup.getIDTypes() : Lookup.getBinaryTypes();
  }

  @Test
  void contactIdAndBinaryTypes() throws Exception {
    int[] tables = { Lookup.CONTACTTYPE, Lookup.IDTYPE, Lookup.BINARYTYPE };
    for (int i = 0; i < tables.length; i++) {
      int table = tables[i];
      String desc = "Type" + table + " " + Counter.next();
      // A number in the 3000s, spread by loop index and clock: index 1 with a clock remainder of 7
      // gives 3107.
      int given = 3000 + 100 * i + (int) (System.nanoTime() % 50);
      assertEquals(given, Lookup.addLookupType(table, given, desc + " given"));
      // A null number lets Lookup choose one; the next assertion shows it is the table's largest
      // Type afterwards.
      int next = Lookup.addLookupType(table, null, desc + " next");
      // The array follows the order of tables, so MAX is read from the same table just written.
      assertEquals(((Integer) sql("SELECT MAX(Type) FROM " + new String[] { "ContactType", "IDType", "BinaryType" }[i])).intValue(), next);
      assertEquals(given, types(table).get(desc + " given"));
      // The trailing '*' matches both descriptions made in this pass, the given one and the next
      // one.
      Hashtable byName = Lookup.getLookupHashByName(table, desc + "*");
      assertEquals(2, byName.size());
      assertEquals(next, byName.get(desc + " next"));

      // An existing number or a missing description is refused; nothing is written.
      SQLException e = assertThrows(SQLException.class, () -> Lookup.addLookupType(table, given, desc + " again"));
      // The message is also passed as the failure text, so a mismatch shows what came back.
      assertTrue(e.getMessage().startsWith("0003.4017"), e.getMessage());
      e = assertThrows(SQLException.class, () -> Lookup.addLookupType(table, null, null));
      assertTrue(e.getMessage().startsWith("0003.4092"), e.getMessage());
      e = assertThrows(SQLException.class, () -> Lookup.changeLookupType(table, given, null));
      assertTrue(e.getMessage().startsWith("0003.4092"), e.getMessage());

      Lookup.changeLookupType(table, given, desc + " changed");
      assertEquals(given, types(table).get(desc + " changed"));
      Lookup.removeLookupType(table, given);
      // Checked by number: after removal, no description maps to the given number.
      assertFalse(types(table).containsValue(given));
    }
    // The existence check reads each type's own table: a number taken among ID types only is free
    // for contact and binary types.
    int idOnly = 1 + ((Number) sql("SELECT MAX(Type) FROM (SELECT Type FROM ContactType UNION SELECT Type FROM IDType"
        + " UNION SELECT Type FROM BinaryType)")).intValue();
    // One above the largest number across all three tables, so it is free everywhere. After it is
    // taken as an ID type, the same number is still accepted for the other two tables.
    assertEquals(idOnly, Lookup.addLookupType(Lookup.IDTYPE, idOnly, "IdOnly " + Counter.next()));
    assertEquals(idOnly, Lookup.addLookupType(Lookup.CONTACTTYPE, idOnly, "Contact " + Counter.next()));
    assertEquals(idOnly, Lookup.addLookupType(Lookup.BINARYTYPE, idOnly, "Binary " + Counter.next()));

    String idDesc = "Described " + Counter.next();
    int id = Lookup.addLookupType(Lookup.IDTYPE, null, idDesc);
    assertEquals(idDesc, Lookup.getIDTypeDescription(id));
    assertEquals(idDesc, Lookup.getIDTypeDescriptionHash().get(id));
    // An unknown number gives null rather than throwing.
    assertNull(Lookup.getIDTypeDescription(-5));
    // GROUPID is not a type table, so the name query gives null instead of a table.
    assertNull(Lookup.getLookupHashByName(Lookup.GROUPID, "*"));
  }

  @Test
  void cloudModeNumbersCustomTypesFromTheCustomStart() throws Exception {
    // In cloud mode, custom ID types are numbered from the custom-start property, not from the
    // number asked for. Asking for 150 yields 30000, then 30001, and the next free number is
    // reported as 30002.
    System.setProperty("tn.installMode", "cloud");
    System.setProperty(Lookup.IDTYPE_CUSTOM_START_PROPERTY, "30000");
    try {
      int custom = Lookup.addLookupType(Lookup.IDTYPE, 150, "Custom " + Counter.next());
      assertEquals(30000, custom);
      assertEquals(30001, Lookup.addLookupType(Lookup.IDTYPE, null, "Custom " + Counter.next()));
      assertEquals(30002, Lookup.getNextTypeNumberForCloudMode(Lookup.IDTYPE));
      // Numbers handed out from the custom start carry TYPE_CUSTOM in the Label column.
      assertEquals(Lookup.TYPE_CUSTOM, ((Number) sql("SELECT Label FROM IDType WHERE Type = ?", custom)).intValue());

      // A number near 90. It is removed first so the add cannot hit an existing row; here the
      // requested number is kept and labelled TYPE_SYSTEM.
      int system = 90 + (int) (System.nanoTime() % 9);
      Lookup.removeLookupType(Lookup.IDTYPE, system);
      assertEquals(system, Lookup.addLookupType(Lookup.IDTYPE, system, "System " + Counter.next()));
      assertEquals(Lookup.TYPE_SYSTEM, ((Number) sql("SELECT Label FROM IDType WHERE Type = ?", system)).intValue());

      // Contact types given no number land at or above their own custom start value.
      int contact = Lookup.addLookupType(Lookup.CONTACTTYPE, null, "Custom " + Counter.next());
      assertTrue(contact >= Lookup.CONTACTTYPE_CUSTOM_START_VALUE, "" + contact);
    } finally {
      System.clearProperty("tn.installMode");
      System.clearProperty(Lookup.IDTYPE_CUSTOM_START_PROPERTY);
    }
  }

  @Test
  void fieldGroups() throws Exception {
    String desc = "Fields " + Counter.next();
    // nextFieldGroup reports the number the next unnumbered addGroup will take, and advances by
    // one once it is used.
    short next = Lookup.nextFieldGroup();
    short id = Lookup.addGroup(desc + " a");
    assertEquals(next, id);
    assertEquals(id + 1, Lookup.nextFieldGroup());
    // Five past the new id leaves a gap, showing a given number is used as asked; giving the same
    // number again throws.
    short given = (short) (id + 5);
    assertEquals(given, Lookup.addGroup(given, desc + " b"));
    assertThrows(SQLException.class, () -> Lookup.addGroup(given, desc + " c"));
    assertEquals(id, Lookup.getGroups().get(desc + " a"));
    assertEquals(2, Lookup.getGroupsByName(desc + "*").size());

    assertTrue(Lookup.changeGroup(id, desc + " renamed"));
    assertEquals(id, Lookup.getGroupsByName(desc + " renamed").get(desc + " renamed"));
    // Renaming an id with no row returns false instead of throwing.
    assertFalse(Lookup.changeGroup((short) -1, desc));
    SQLException e = assertThrows(SQLException.class, () -> Lookup.addGroup(null));
    assertTrue(e.getMessage().startsWith("0003.4092"), e.getMessage());

    // A group that fields still use is refused.
    sql("INSERT INTO ProfileField (FieldID, FieldName, GroupID) VALUES (?, 'f', ?)", Counter.next(), given);
    // isFieldsExist is true only for a group that ProfileField rows point at.
    assertTrue(Lookup.isFieldsExist(given));
    assertFalse(Lookup.isFieldsExist(id));
    e = assertThrows(SQLException.class, () -> Lookup.deleteGroup(given));
    assertTrue(e.getMessage().startsWith("0003.4051"), e.getMessage());
    assertTrue(Lookup.deleteGroup(id));
    // The second delete returns false since the row is already gone.
    assertFalse(Lookup.deleteGroup(id));
    // The refused delete left the in-use group in place.
    assertTrue(Lookup.getGroups().containsKey(desc + " b"));
  }

  @Test
  void profileGroups() throws Exception {
    String name = "Group " + Counter.next();
    // The padded name is stored trimmed, as the lookup by id shows, and ids are 24 characters like
    // Counter ids.
    String id = Lookup.addProfileGroup(null, "  " + name + " ");
    assertEquals(24, id.length());
    // The description is trimmed too, coming back as "said".
    String described = Lookup.addProfileGroup(null, name + " d", " said ");
    assertEquals(name, Lookup.getProfileGroups().get(id));
    assertEquals("said", ((HashMap) Lookup.getAllProfileGroups().get(described)).get("description"));
    assertEquals(2, Lookup.queryProfileGroupbyName(name + "*").size());
    // An empty name pattern returns every group, including this one.
    assertTrue(Lookup.queryProfileGroupbyName("").containsKey(id));

    String partner = Counter.next();
    sql("INSERT INTO Partner (PartnerID, CorporationName, OrgUnitName) VALUES (?, 'Corp', 'North')", partner);
    sql("INSERT INTO ProfileGroupMember (GroupID, PartnerID) VALUES (?, ?)", id, partner);
    HashMap group = Lookup.getProfileGroup(id);
    assertEquals(name, group.get("groupName"));
    IData member = (IData) ((Vector) group.get("partners")).get(0);
    assertEquals(partner, ValuesEmulator.getString(member, "partnerID"));
    // The member's corporationName joins corporation and org unit as Corp(North).
    assertEquals("Corp(North)", ValuesEmulator.getString(member, "corporationName"));
    assertTrue(((Vector) Lookup.getProfileGroup(described).get("partners")).isEmpty());
    // A group with members counts as in use; one without does not.
    assertTrue(Lookup.isProfileGroupIdInUse(id));
    assertFalse(Lookup.isProfileGroupIdInUse(described));

    // Change methods return the number of rows updated, 1 here; the name is trimmed as on insert.
    assertEquals(1, Lookup.changeProfileGroup(id, " " + name + " renamed "));
    assertEquals(1, Lookup.changeProfileGroupDescription(id, "about"));
    HashMap changed = (HashMap) Lookup.queryProfileGroupbyName(name + " renamed").get(id);
    assertEquals("about", changed.get("description"));
    assertEquals(1, Lookup.deleteProfileGroup(described));
    // A second delete finds no row and returns 0.
    assertEquals(0, Lookup.deleteProfileGroup(described));
  }

  @Test
  void storedQueries() throws Exception {
    String partner = Counter.next();
    // Stored queries are keyed by partner and query type; another type for the same partner gives
    // null.
    sql("INSERT INTO StoredQuery (PartnerID, QueryType, Queries) VALUES (?, 3, ?)", partner, new byte[] { 4, 2 });
    assertArrayEquals(new byte[] { 4, 2 }, Lookup.getStoredQueries(3, partner));
    assertNull(Lookup.getStoredQueries(4, partner));
  }
}
