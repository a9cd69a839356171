/*
 * Checks how ProfileOps assembles partner profiles and their parts from rows written with plain
 * SQL. The parts cover corporation, addresses, contacts, destinations, external ids, groups, users
 * and binaries, alongside searches, partner-of-entity queries, polling frequencies and the
 * metering count. The private helpers insert each row plus the join rows linking it to partners,
 * each under a fresh Counter id so tests can share the database. Tests that switch to cloud mode
 * or set a current user restore the property or user in finally. Destination passwords pass
 * through PasswordHelper's store, so tests read them back under the destination's handle.
 */
package com.wm.app.tn.db;

import static com.wm.app.tn.db.PlainSql.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.User;
import com.wm.app.tn.profile.Address;
import com.wm.app.tn.profile.Contact;
import com.wm.app.tn.profile.Corporation;
import com.wm.app.tn.profile.Destination;
import com.wm.app.tn.profile.ID;
import com.wm.app.tn.profile.Profile;
import com.wm.app.tn.profile.ProfileStore;
import com.wm.app.tn.profile.ProfileStoreException;
import com.wm.app.tn.util.PasswordHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ProfileOpsTest {

  private static String partner(String name, String unit) throws SQLException {
    String id = Counter.next();
    // Status is stored padded with spaces; the profile test reads it back trimmed as Active.
    sql("INSERT INTO Partner (PartnerID, CorporationName, OrgUnitName, Status) VALUES (?, ?, ?, ' Active ')", id, name, unit);
    return id;
  }

  /** A contact of the partners, of the contact type, with an address in the city when city is not null. */
  private static String contact(String surname, int type, String city, String... partners) throws SQLException {
    String id = Counter.next();
    // SequenceNumber is 1 by default; the contact-type test sets one to 0 to move it first.
    sql("INSERT INTO Contact (ContactID, Surname, GivenName, EmailAddress, Type, SequenceNumber) VALUES (?, ?, 'Ann', 'ann@example.com', ?, 1)",
        id, surname, type);
    if (city != null)
      sql("INSERT INTO Address (AddressID, ContactID, AddressLine1, City, AddressType) VALUES (?, ?, '1 Main St', ?, 'Postal')",
          Counter.next(), id, city);
    for (String p : partners) sql("INSERT INTO PartnerContact (PartnerID, ContactID) VALUES (?, ?)", p, id);
    return id;
  }

  private static String corpAddress(String city, String... partners) throws SQLException {
    String id = Counter.next();
    // The corporate address has no ContactID and is typed Billing, a type read back only in cloud
    // mode.
    sql("INSERT INTO Address (AddressID, AddressLine1, City, Country, AddressType) VALUES (?, '2 Dock Rd', ?, 'NL', 'Billing')", id, city);
    for (String p : partners) sql("INSERT INTO PartnerAddress (PartnerID, AddressID) VALUES (?, ?)", p, id);
    return id;
  }

  private static String destination(String protocol, int primary, String host, String password, byte[] custom,
      String... partners) throws SQLException {
    String id = Counter.next();
    // password and custom may be null. A password of HANDLE marks one held in the password store,
    // as the destination tests show.
    sql("INSERT INTO Destination (DestinationID, Protocol, PrimaryAddr, Host, Location, Password, CustomData) VALUES (?, ?, ?, ?, '/in', ?, ?)",
        id, protocol, primary, host, password, custom);
    for (String p : partners) sql("INSERT INTO PartnerDestination (PartnerID, DestinationID) VALUES (?, ?)", p, id);
    return id;
  }

  private static int contactType(String desc) throws SQLException {
    // A fresh contact type numbered by Lookup, with a description unique to the caller.
    return Lookup.addLookupType(Lookup.CONTACTTYPE, null, desc);
  }

  /**
   * Lets destination lists be compared by id alone, ignoring order.
   */
  private static Set<String> ids(List<Destination> dests) {
    Set<String> s = new HashSet<String>();
    for (Destination d : dests) s.add(d.getDestinationID());
    return s;
  }

  @Test
  void getProfileBuildsTheWholeProfileAndCachesIt() throws Exception {
    String name = "Whole " + Counter.next();
    String p = partner(name, "Sales");
    // The stored protocol code https2 comes back as the name Secondary HTTPS.
    sql("INSERT INTO PartnerDelivery (PartnerID, PreferredProtocol) VALUES (?, 'https2')", p);
    corpAddress("Utrecht", p);
    String c = contact("Smith", contactType("Admin " + p), "Leiden", p);
    String d = destination("http", 1, "h.example.com", null, null, p);
    sql("INSERT INTO PartnerExternalID (ExternalID, IDType, InternalID, SequenceNumber) VALUES (?, 1, ?, 0)", "DUNS-" + p, p);
    // The partner id doubles as the group id, so the profile's group list is just that id.
    sql("INSERT INTO ProfileGroup (GroupID, GroupName) VALUES (?, 'Whole')", p);
    sql("INSERT INTO ProfileGroupMember (GroupID, PartnerID) VALUES (?, ?)", p, p);
    sql("INSERT INTO PartnerUser (PartnerID, UserName) VALUES (?, 'alice')", p);

    Profile profile = ProfileOps.getProfile(p);
    Corporation corp = profile.getCorporation();
    assertEquals(name, corp.getCorporationName());
    assertEquals("Active", corp.getStatus());
    assertEquals("Secondary HTTPS", corp.getPreferredProtocol());
    assertEquals("Utrecht", corp.getAddresses()[0].getCity());
    // Outside cloud mode the address type is not read, so it is null though the row holds Billing.
    assertNull(corp.getAddresses()[0].getAddressType());
    Contact contact = (Contact) profile.getContactVector().get(0);
    assertEquals(c, contact.getContactID());
    assertEquals("Leiden", contact.getAddress().getCity());
    Destination dest = (Destination) profile.getDestinationVector().get(0);
    assertEquals(d, dest.getDestinationID());
    // getB2BSvc returns the destination's Protocol column.
    assertEquals("http", dest.getB2BSvc());
    assertEquals("DUNS-" + p, ((ID) profile.getExternalIDVector().get(0)).getExternalID());
    assertEquals(List.of(p), profile.getProfileGroups());
    assertEquals(List.of("alice"), profile.getUsers());
    // A second call returns the same object, so the profile is cached per partner id.
    assertSame(profile, ProfileOps.getProfile(p));
    // The display name adds the org unit in parentheses.
    assertEquals(name + " (Sales)", ProfileStore.getProfileSummary(p).getDisplayName());

    // An unknown partner has no corporation and empty parts; the summary is null.
    String unknown = Counter.next();
    assertNull(ProfileOps.getProfile(unknown).getCorporation());
    assertNull(ProfileStore.getProfileSummary(unknown));
  }

  @Test
  void getProfileIdFromNameWithAndWithoutAnOrgUnit() throws Exception {
    String name = "Named " + Counter.next();
    String plain = partner(name, null);
    String east = partner(name, "East");
    // A null org unit matches only the partner without one, not the same name with East.
    assertEquals(plain, ProfileOps.getProfileIdFromName(name, null));
    assertEquals(east, ProfileOps.getProfileIdFromName(name, "East"));
    // A unit no partner of that name has gives null.
    assertNull(ProfileOps.getProfileIdFromName(name, "West"));
  }

  @Test
  void getDestinationsKeepsPasswordsInThePasswordStore() throws Exception {
    String p = partner("Dest " + Counter.next(), null);
    // This row holds its password in plain text. The next holds HANDLE, with its real password
    // stored under the destination's handle first.
    String http = destination("http", 1, "a.example.com", "secret", null, p);
    String ftp = destination("ftp", 0, "b.example.com", "HANDLE", null, p);
    PasswordHelper.storePassword(PasswordHelper.createProfileDestinationHandle(ftp), "kept");

    Vector<Destination> all = ProfileOps.getDestinations(p);
    assertEquals(Set.of(http, ftp), ids(all));
    // Each destination gets its real password: the plain one as read, the HANDLE one from the
    // store.
    for (Destination d : all) assertEquals(d.getDestinationID().equals(http) ? "secret" : "kept", d.getPassword());
    // A plain password read is written to the store under the destination's handle.
    assertEquals("secret", PasswordHelper.retrievePassword(PasswordHelper.createProfileDestinationHandle(http)));

    try (Connection conn = Datastore.getConnection()) {
      // The protocol argument narrows the list to ftp destinations.
      assertEquals(Set.of(ftp), ids(ProfileOps.getDestinations(conn, p, "ftp")));
    }

    // "HANDLE" with nothing in the store: the read fails naming the handle.
    String q = partner("Lost " + Counter.next(), null);
    String lost = destination("https", 1, "d.example.com", "HANDLE", null, q);
    ProfileStoreException e = assertThrows(ProfileStoreException.class, () -> ProfileOps.getDestinations(q));
    // The message starts with its code and names the handle, so the missing store entry can be
    // found.
    assertTrue(e.getMessage().startsWith("0002.1068"), e.getMessage());
    assertTrue(e.getMessage().contains(PasswordHelper.createProfileDestinationHandle(lost)), e.getMessage());
  }

  @Test
  void partnerContactsOfAContactType() throws Exception {
    String p = partner("Contacts " + Counter.next(), null);
    String tech = "Tech " + p;
    int techType = contactType(tech);
    String first = contact("First", techType, "Delft", p);
    // Sequence 0 puts this contact ahead of the second, so the single read returns it and the list
    // has it first.
    sql("UPDATE Contact SET SequenceNumber = 0 WHERE ContactID = ?", first);
    String second = contact("Second", techType, null, p);
    // A contact of another type must not appear in either read.
    contact("Other", contactType("Other " + p), null, p);

    try (Connection conn = Datastore.getConnection()) {
      Contact c = ProfileOps.getPartnerContact(conn, p, tech);
      assertEquals(first, c.getContactID());
      assertEquals("Delft", c.getAddress().getCity());
      Vector both = ProfileOps.getPartnerContacts(conn, p, tech);
      assertEquals(2, both.size());
      assertEquals(second, ((Contact) both.get(1)).getContactID());
      // An unknown type name gives null for one contact and an empty vector for the list.
      assertNull(ProfileOps.getPartnerContact(conn, p, "None " + p));
      assertTrue(ProfileOps.getPartnerContacts(conn, p, "None " + p).isEmpty());
    }
  }

  @Test
  void binariesAndBinaryTypeCodes() throws Exception {
    String p = partner("Binary " + Counter.next(), null);
    String desc = "Cert " + p;
    int type = Lookup.addLookupType(Lookup.BINARYTYPE, null, desc);
    sql("INSERT INTO PartnerBinary (PartnerID, BinaryType, BinaryData) VALUES (?, ?, ?)", p, type, new byte[] { 7, 8 });
    try (Connection conn = Datastore.getConnection()) {
      // getBinaryTypeCode maps a description to its number, and gives -1 when none matches.
      assertEquals(type, ProfileOps.getBinaryTypeCode(conn, desc));
      assertEquals(-1, ProfileOps.getBinaryTypeCode(conn, "No " + desc));
      assertArrayEquals(new byte[] { 7, 8 }, ProfileOps.getPartnerBinary(conn, p, type));
      // A type the partner has no binary for gives null.
      assertNull(ProfileOps.getPartnerBinary(conn, p, type + 1));
    }
  }

  @Test
  void pollingFrequenciesLeaveOutPartnersWithoutOne() throws Exception {
    String polled = partner("Polled " + Counter.next(), null);
    String unpolled = partner("Unpolled " + Counter.next(), null);
    sql("INSERT INTO PartnerDelivery (PartnerID, PollingFrequency) VALUES (?, 1.5)", polled);
    sql("INSERT INTO PartnerDelivery (PartnerID, PollingFrequency) VALUES (?, NULL)", unpolled);
    Hashtable freqs = ProfileOps.getPollingFrequencies();
    // The value comes back as a Float, 1.5f, while the partner with a NULL frequency is absent
    // from the table.
    assertEquals(1.5f, freqs.get(polled));
    assertFalse(freqs.containsKey(unpolled));
  }

  @Test
  void addressesAndContactsByIdReadTheAddressTypeInCloudMode() throws Exception {
    String p = partner("Addr " + Counter.next(), null);
    String addr = corpAddress("Gouda", p);
    // Type 0 is used since this test needs no contact-type lookup.
    String c = contact("Jones", 0, "Breda", p);

    assertEquals("Gouda", ((Address) ProfileOps.getCorporateAddresses(p).get(0)).getCity());
    assertNull(ProfileOps.getCorpAddress(addr).getAddressType());
    assertEquals("Breda", ProfileOps.getContact(c, p).getAddress().getCity());
    // Unknown ids give null for both the address and the contact.
    assertNull(ProfileOps.getCorpAddress(Counter.next()));
    assertNull(ProfileOps.getContact(Counter.next(), p));

    // In cloud mode the stored type is returned on every path: Billing for the corporate address,
    // Postal for the contact's.
    System.setProperty("tn.installMode", "cloud");
    try {
      assertEquals("Billing", ((Address) ProfileOps.getCorporateAddresses(p).get(0)).getAddressType());
      assertEquals("Billing", ProfileOps.getCorpAddress(addr).getAddressType());
      assertEquals("Postal", ProfileOps.getContact(c, p).getAddress().getAddressType());
      // This is the first getProfile for this partner, made while cloud mode is on.
      Profile profile = ProfileOps.getProfile(p);
      assertEquals("Billing", profile.getCorporation().getAddresses()[0].getAddressType());
      assertEquals("Postal", ((Contact) profile.getContactVector().get(0)).getAddress().getAddressType());
    } finally {
      System.clearProperty("tn.installMode");
    }
  }

  @Test
  void partnersOfSharedContactsAddressesAndDestinations() throws Exception {
    String name = "Shared " + Counter.next();
    String a = partner(name, null);
    // Same corporation name, one with an org unit, so the names list shows the unit appended.
    String b = partner(name, "Unit");
    String c = contact("Both", 0, null, a, b);
    String addr = corpAddress("Ede", a, b);
    String d = destination("smtp", 1, "mail.example.com", null, null, a, b);
    Set<String> both = Set.of(a, b);
    // A List, so partnerCountForEntity must return the names in this order.
    List<String> names = List.of(name, name + " (Unit)");

    try (Connection conn = Datastore.getConnection()) {
      assertEquals(both, Set.copyOf(ProfileOps.getPtnrsOfContact(conn, c)));
      assertEquals(both, Set.copyOf(ProfileOps.getPtnrsOfAddress(conn, addr)));
    }
    assertEquals(both, Set.copyOf(ProfileOps.getPtnrsOfDest(d)));
    // partnerCountForEntity returns the display names of the linked partners, not a number, for
    // contact, address or destination.
    assertEquals(names, ProfileOps.partnerCountForEntity("contact", c));
    assertEquals(names, ProfileOps.partnerCountForEntity("address", addr));
    assertEquals(names, ProfileOps.partnerCountForEntity("destination", d));
    // Any other entity kind throws.
    assertThrows(SQLException.class, () -> ProfileOps.partnerCountForEntity("rule", d));
  }

  @Test
  void keywordSearchesOfContactsAndAddresses() throws Exception {
    String p = partner("Search " + Counter.next(), null);
    String kw = "Kw" + Counter.next();
    String typeName = "Buyer " + p;
    // The keyword is placed in both the surname and the address city; the type name is searched as
    // well, as a later assertion shows.
    String c = contact("Van " + kw, contactType(typeName), "Zwolle " + kw, p);

    Vector<Contact> contacts = ProfileOps.searchContactsByKeyword(kw);
    assertEquals(1, contacts.size());
    assertEquals(c, contacts.get(0).getContactID());
    assertEquals("Zwolle " + kw, contacts.get(0).getAddress().getCity());
    assertEquals(1, ProfileOps.searchContactsByKeyword(typeName).size());

    Vector<Address> addrs = ProfileOps.searchAddressesByKeyword(kw);
    assertEquals(1, addrs.size());
    assertEquals("Zwolle " + kw, addrs.get(0).getCity());
    // A keyword that matches nothing gives an empty vector.
    assertTrue(ProfileOps.searchAddressesByKeyword("none" + kw).isEmpty());
  }

  @Test
  void deliveryMethodSearchSeesOnlyTheDestinationsTheUserMay() throws Exception {
    // kw goes into partner names, user name, hosts and the web-service location, so searches by it
    // see only this test's rows.
    String kw = "kw" + Counter.next();
    String own = partner("Own " + kw, null);
    String other = partner("Other " + kw, null);
    String user = "user" + kw;
    sql("INSERT INTO PartnerUser (PartnerID, UserName) VALUES (?, ?)", own, user);
    String ownDest = destination("http", 1, kw + ".own.example.com", null, new byte[] { 1, 2, 3 }, own);
    String otherDest = destination("http", 1, kw + ".other.example.com", null, null, other);
    // PrimaryAddr 0: this secondary destination stays out of the Primary HTTP results.
    destination("http", 0, kw + ".second.example.com", null, null, other);
    String ws = destination("WebService - Orders", 1, "ws.example.com", null, null, other);
    // The web-service host holds no keyword, so it is found through this location.
    sql("UPDATE Destination SET Location = ? WHERE DestinationID = ?", "/ws/" + kw, ws);
    String allRole = "AllProfiles" + kw;
    // A role listed in DLSAllProfiles for area EDS lets its holder see every partner's
    // destinations.
    sql("INSERT INTO DLSAllProfiles (RoleName, Area) VALUES (?, 'EDS')", allRole);

    try {
      // A user in Administrators sees every matching destination.
      InvokeState.setCurrentUser(new User("admin", "Administrators"));
      Vector<Destination> found = ProfileOps.searchDeliveryMethodsByKeyword("Primary HTTP", kw);
      assertEquals(Set.of(ownDest, otherDest), ids(found));
      Destination d = found.get(found.get(0).getDestinationID().equals(ownDest) ? 0 : 1);
      // The search fills the native protocol and returns custom data as Base64 text, AQID for
      // bytes 1, 2, 3, leaving the byte field null.
      assertEquals("http", d.getNativeProtocol());
      assertEquals("AQID", d.getCustomDataString());
      assertNull(d.getCustomData());
      assertEquals(Set.of(ws), ids(ProfileOps.searchDeliveryMethodsByKeyword("WebService", kw)));

      InvokeState.setCurrentUser(new User("viewer" + kw, "Everybody", allRole));
      assertEquals(Set.of(ownDest, otherDest), ids(ProfileOps.searchDeliveryMethodsByKeyword("Primary HTTP", kw)));

      // A plain user sees only destinations of partners linked to it through PartnerUser.
      InvokeState.setCurrentUser(new User(user, "Everybody"));
      assertEquals(Set.of(ownDest), ids(ProfileOps.searchDeliveryMethodsByKeyword("Primary HTTP", kw)));
    } finally {
      InvokeState.setCurrentUser(null);
    }
  }

  @Test
  void meteringCountLeavesOutTheUnknownPartner() throws Exception {
    long before = ProfileOps.getMeteringCount();
    partner("Metered " + Counter.next(), null);
    // The partner merged here is the unknown partner the test name refers to and is left out, so
    // only the new partner adds one. MERGE keeps it to a single row across reruns.
    sql("MERGE INTO Partner (PartnerID, CorporationName) KEY (PartnerID) VALUES ('000000000000000000000000', 'Unknown')");
    assertEquals(before + 1, ProfileOps.getMeteringCount().longValue());
  }
}
