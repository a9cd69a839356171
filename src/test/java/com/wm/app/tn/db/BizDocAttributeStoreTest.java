/*
 * Tests BizDocAttributeStore against the database and its caches. Insert gives a new attribute a
 * 24-character id and caches that object by id and name. Update swaps the cached object
 * everywhere, even inside types already loaded by BizDocTypeStore. Disable and enable hide and
 * restore an attribute. fillCache drops rows that have left the table, and deleted ones unless
 * asked. System attributes are never cached. Star patterns query by name. Database failures come
 * out as DatastoreException and leave the cache as it was.
 */
package com.wm.app.tn.db;

import static com.wm.app.tn.db.PlainSql.sql;
import static com.wm.app.tn.db.PlainSql.withUnreachableDatastore;
import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.cache.TNCacheTypes;
import com.wm.app.tn.doc.BizDocAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;

class BizDocAttributeStoreTest {

  private static int seq;

  private static String unique(String prefix) {
    // Names must be unique because a second insert with the same name throws. The counter keeps
    // names within one run apart.
    return prefix + System.nanoTime() % 100000000 + "x" + (seq++);
  }

  private static BizDocAttribute insertNew(String name) throws DatastoreException {
    BizDocAttribute a = new BizDocAttribute(null, name, "desc", "STRING", false, false);
    // On success insert returns true and writes the new id into the object it was given.
    assertTrue(BizDocAttributeStore.insert(a));
    return a;
  }

  private static List<String> ids(Enumeration e) {
    List<String> ids = new ArrayList<>();
    // list hands back a raw Enumeration, so each element is cast.
    for (Object a : Collections.list(e)) ids.add(((BizDocAttribute) a).getId());
    return ids;
  }

  @Test
  void insertAssignsIdAndRenameReachesCachesAndTypes() throws Exception {
    String name = unique("PO");
    BizDocAttribute a = insertNew(name);
    assertEquals(24, a.getId().length());
    // assertSame shows the cache holds the very object inserted.
    assertSame(a, BizDocAttributeStore.get(a.getId()));
    assertSame(a, BizDocAttributeStore.getByName(name, false));

    String typeId = unique("T");
    // The type and its link are written by plain SQL, so BizDocTypeStore.get has to load the type
    // together with this attribute.
    sql("INSERT INTO BizDocType (TypeID, TypeName, ContentType) VALUES (?, ?, 'XML')", typeId, typeId);
    sql("INSERT INTO BizDocTypeAttribute (TypeID, AttributeID) VALUES (?, ?)", typeId, a.getId());
    assertNotNull(BizDocTypeStore.get(typeId));
    assertArrayEquals(new String[] { typeId }, BizDocAttributeStore.listTypesForAttribute(a.getId()));
    // An unknown attribute gives an empty array, not null.
    assertEquals(0, BizDocAttributeStore.listTypesForAttribute("no-such-attribute").length);

    String newName = unique("PONum");
    BizDocAttribute renamed = new BizDocAttribute(a.getId(), newName, "desc", "STRING", false, true);
    // The update uses the same id with a new name. The old name must stop resolving and the new
    // name must give the new object.
    assertTrue(BizDocAttributeStore.update(renamed));
    assertNull(BizDocAttributeStore.getByName(name, false));
    assertSame(renamed, BizDocAttributeStore.getByName(newName, false));
    assertSame(renamed, BizDocAttributeStore.get(a.getId()));
    // The type cached above now holds the renamed object, so update reaches attributes inside
    // types too.
    assertSame(renamed, BizDocTypeStore.get(typeId).getAttributes()[0]);
    assertEquals(newName, sql("SELECT AttributeName FROM bizdocattributedef WHERE attributeID = ?", a.getId()));
  }

  @Test
  void disableEnableAndPersist() throws Exception {
    BizDocAttribute a = insertNew(unique("Dis"));
    String id = a.getId();
    // Disable keeps the object but hides it from get(id), getByName and list(false). get(id, true)
    // and list(true) still show it, and Deleted is true in the table.
    assertTrue(BizDocAttributeStore.disable(id));
    assertNull(BizDocAttributeStore.get(id));
    assertSame(a, BizDocAttributeStore.get(id, true));
    assertNull(BizDocAttributeStore.getByName(a.getName(), false));
    assertFalse(ids(BizDocAttributeStore.list(false)).contains(id));
    assertTrue(ids(BizDocAttributeStore.list(true)).contains(id));
    assertEquals(Boolean.TRUE, sql("SELECT Deleted FROM bizdocattributedef WHERE attributeID = ?", id));

    // enable brings back the same object, not a reloaded one.
    assertTrue(BizDocAttributeStore.enable(id));
    assertSame(a, BizDocAttributeStore.get(id));
    assertTrue(BizDocAttributeStore.setPersist(id, true));
    assertEquals(Boolean.TRUE, sql("SELECT Persist FROM bizdocattributedef WHERE attributeID = ?", id));
    // An unknown id gives false rather than an exception.
    assertFalse(BizDocAttributeStore.disable("no-such-attribute"));
    assertFalse(BizDocAttributeStore.setPersist("no-such-attribute", true));
  }

  @Test
  void fillCacheEvictsVanishedRowsAndDeletedOnesUnlessAsked() throws Exception {
    String goneName = unique("Gone");
    BizDocAttribute gone = insertNew(goneName);
    BizDocAttribute off = insertNew(unique("Off"));
    BizDocAttributeStore.disable(off.getId());
    // The row is deleted behind the store's back, so the caches still hold it.
    sql("DELETE FROM bizdocattributedef WHERE attributeID = ?", gone.getId());

    // fillCache(false) removes the vanished row from the id cache, the name lookup and the shared
    // name cache. It also drops the disabled attribute, because deleted rows are not loaded.
    BizDocAttributeStore.fillCache(false);
    assertNull(BizDocAttributeStore.get(gone.getId(), true));
    assertNull(BizDocAttributeStore.getByName(goneName, true));
    assertNull(TNCacheTypes.BizDocAttributeName.getCache().get(goneName));
    assertNull(BizDocAttributeStore.get(off.getId(), true));

    // fillCache(true) loads the deleted row again, flagged isDeleted. The vanished row stays gone.
    BizDocAttributeStore.fillCache(true);
    assertTrue(BizDocAttributeStore.get(off.getId(), true).isDeleted());
    assertNull(BizDocAttributeStore.get(gone.getId(), true));
  }

  @Test
  void systemAttributesAreListedButNeverCached() throws Exception {
    BizDocAttribute s = new BizDocAttribute(null, unique("Sys"), "desc", "STRING", false, true);
    s.setSystem(true);
    assertTrue(BizDocAttributeStore.insert(s));
    // A system attribute is missing from the cache right after insert, after fillCache(true) and
    // from list(true). Only listSystemAttributes returns it.
    assertNull(BizDocAttributeStore.get(s.getId(), true));
    assertTrue(ids(BizDocAttributeStore.listSystemAttributes()).contains(s.getId()));
    BizDocAttributeStore.fillCache(true);
    assertNull(BizDocAttributeStore.get(s.getId(), true));
    assertFalse(ids(BizDocAttributeStore.list(true)).contains(s.getId()));
  }

  @Test
  void queryAttributesMatchesStarPattern() throws Exception {
    String stem = unique("Q");
    BizDocAttribute beta = insertNew(stem + "Beta");
    BizDocAttribute alpha = insertNew(stem + "Alpha");
    insertNew(unique("Other"));
    // Beta is inserted before Alpha yet comes second, so the result is in name order. "*" matches
    // any ending, and the unrelated name is left out.
    assertArrayEquals(new String[] { alpha.getId(), beta.getId() }, BizDocAttributeStore.queryAttributes(stem + "*"));
    // A null pattern matches every attribute, at least the three inserted here.
    assertTrue(BizDocAttributeStore.queryAttributes(null).length >= 3);
  }

  @Test
  void databaseErrorsSurfaceAsDatastoreException() throws Throwable {
    String name = unique("Dup");
    BizDocAttribute a = insertNew(name);
    BizDocAttribute dup = new BizDocAttribute(null, name, "desc", "STRING", false, false);
    // A duplicate name throws. Whatever id the failed insert left on dup is not cached, and the
    // name still maps to the first attribute.
    assertThrows(DatastoreException.class, () -> BizDocAttributeStore.insert(dup));
    assertNull(BizDocAttributeStore.get(dup.getId(), true));
    assertSame(a, BizDocAttributeStore.getByName(name, false));

    // an unreachable datastore: the store's lock must not hide the error
    withUnreachableDatastore(() -> {
      // Insert, update, fillCache and listTypesForAttribute each throw DatastoreException while
      // the datastore is unreachable.
      assertThrows(DatastoreException.class, () -> BizDocAttributeStore.insert(
          new BizDocAttribute(null, unique("NoDb"), "desc", "STRING", false, false)));
      assertThrows(DatastoreException.class, () -> BizDocAttributeStore.update(a));
      assertThrows(DatastoreException.class, () -> BizDocAttributeStore.fillCache(true));
      assertThrows(DatastoreException.class, () -> BizDocAttributeStore.listTypesForAttribute(a.getId()));
    });
    // Once the datastore is back, the cache still holds the original a. The failed update did not
    // replace it, and the failed fillCache did not empty the cache.
    assertSame(a, BizDocAttributeStore.get(a.getId()));
  }
}
