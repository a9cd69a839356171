/*
 * Exercises TPATemplateStore, reached through current(), against database rows that either the
 * store or direct sql inserts write. The tests cover importing with and without the overwrite
 * flag, templates whose external reference is a cloud container or an integration, listing all
 * templates, finding the template of a TPA, and the cloud-mode cache. Each test makes fresh IDs
 * from the nanosecond clock, so rows left by earlier runs don't clash. The cloud test sets
 * tn.installMode. At the end it restores that property and nulls the store's _instance field by
 * reflection, so later tests build a store without a cache.
 */
package com.wm.app.tn.tpa;

import static com.wm.app.tn.db.PlainSql.sql;
import static com.wm.app.tn.db.PlainSql.withUnreachableDatastore;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.DisabledIfEnvironmentVariable;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

class TPATemplateStoreTest {

	private static final String CLOUD_PROPERTY = "tn.installMode";
	private static final String CLOUD_VALUE = "cloud";

	/**
	 * Builds a template of type SYSTEM with description d. Callers change the type and attach an
	 * external reference for the other kinds.
	 */
	private static TPATemplateDef system(String id, String name, String docRef, String initSvc) {
		TPATemplateDef t = new TPATemplateDef();
		t.setTemplateID(id);
		t.setTemplateName(name);
		t.setDescription("d");
		t.setType("SYSTEM");
		t.setDoctypeReference(docRef);
		t.setInitDataService(initSvc);
		return t;
	}

	/**
	 * Appends the nanosecond clock to the prefix, so an ID such as sys plus digits is unlikely to
	 * match a row already in the table.
	 */
	private static String uid(String prefix) {
		return prefix + System.nanoTime();
	}

	/**
	 * Writes the row straight into the TPATemplate table, bypassing the store. The ID doubles as
	 * the name, and both timestamps are now. The cloud test relies on this to create rows the
	 * cache has not seen.
	 */
	private static void insertTemplate(String id, String type, String docRef) throws Exception {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		sql("INSERT INTO TPATemplate (TemplateID, TemplateName, Type, DocTypeReference, CreatedTime, LastModified) VALUES (?, ?, ?, ?, ?, ?)",
				id, id, type, docRef, now, now);
	}

	private static Set<String> ids(TPATemplateDef[] templates) {
		return Arrays.stream(templates).map(TPATemplateDef::getTemplateID).collect(Collectors.toSet());
	}

	@Test
	void systemTemplateIsInsertedAndOverwrittenOnlyWithTheFlag() throws Exception {
		TPATemplateStore store = TPATemplateStore.current();
		String id = uid("sys");
		store.importTPATemplate(system(id, "v1", "ref1", "svc1"), false);

		TPATemplateDef read = store.getTPATemplate(id);
		assertEquals("v1", read.getTemplateName());
		assertEquals("ref1", read.getDoctypeReference());
		assertEquals("svc1", read.getInitDataService());
		// the last-modified time read back is a Long, which the log text shows
		assertTrue(read.toLogAsString().contains("Last Modified = " + read.getLastModified() + ","));

		// The ID now exists, and without the overwrite flag the stored v1 row must stay as it was.
		store.importTPATemplate(system(id, "v2", "ref2", "svc2"), false);
		assertEquals("v1", store.getTPATemplate(id).getTemplateName());

		// With the flag set, the name, the document type reference and the init service are all
		// replaced.
		store.importTPATemplate(system(id, "v2", "ref2", "svc2"), true);
		read = store.getTPATemplate(id);
		assertEquals("v2", read.getTemplateName());
		assertEquals("ref2", read.getDoctypeReference());
		assertEquals("svc2", read.getInitDataService());
	}

	@Test
	void cloudContainerTemplateReadsBackItsFourParts() throws Exception {
		String id = uid("cc");
		CloudContainer cc = new CloudContainer();
		cc.setSolutionName("sol");
		cc.setNodeName("node1");
		cc.setPackage("Pkg");
		cc.setService("pkg.flows:run");
		ExternalReference ref = new ExternalReference();
		ref.setCloudContainer(cc);
		// The doc reference and init service stay null, because this kind carries its solution,
		// node, package and service in the external reference.
		TPATemplateDef t = system(id, "cc", null, null);
		t.setType("WMIO_CONTAINER");
		t.setExternalReference(ref);
		TPATemplateStore.current().importTPATemplate(t, false);

		CloudContainer read = TPATemplateStore.current().getTPATemplate(id).getExternalReference().getCloudContainer();
		assertEquals("sol", read.getSolutionName());
		assertEquals("node1", read.getNodeName());
		assertEquals("Pkg", read.getPackage());
		assertEquals("pkg.flows:run", read.getService());
	}

	/**
	 * Writes type WMIO with project proj and document type order. When read back, the store
	 * reports the type as WMIO_INTEGRATION instead.
	 */
	private static TPATemplateDef integration(String id) {
		Integration in = new Integration();
		in.setProjectName("proj");
		in.setDocumentType("order");
		ExternalReference ref = new ExternalReference();
		ref.setIntegration(in);
		TPATemplateDef t = system(id, "int", null, null);
		t.setType("WMIO");
		t.setExternalReference(ref);
		return t;
	}

	/**
	 * Runs only when TENANT_ID is unset. The import must throw and must leave no row, so the
	 * lookup that follows gives null.
	 */
	@Test
	@DisabledIfEnvironmentVariable(named = "TENANT_ID", matches = ".*")
	void integrationTemplateFailsWithoutTenantId() {
		String id = uid("int");
		assertThrows(TPATemplateStoreException.class, () -> TPATemplateStore.current().importTPATemplate(integration(id), false));
		assertNull(TPATemplateStore.current().getTPATemplate(id));
	}

	/**
	 * Runs only when TENANT_ID holds at least one character, the case in which the integration
	 * import succeeds.
	 */
	@Test
	@EnabledIfEnvironmentVariable(named = "TENANT_ID", matches = ".+")
	void integrationTemplateReadsBackProjectAndDocumentType() throws Exception {
		String id = uid("int");
		TPATemplateStore.current().importTPATemplate(integration(id), false);
		TPATemplateDef read = TPATemplateStore.current().getTPATemplate(id);
		assertEquals("WMIO_INTEGRATION", read.getType());
		assertEquals("proj", read.getExternalReference().getIntegration().getProjectName());
		assertEquals("order", read.getExternalReference().getIntegration().getDocumentType());
	}

	@Test
	void allTemplatesAndTheTemplateOfATPA() throws Throwable {
		String id = uid("int");
		// This reference text is written raw. Reading it back must yield project proj and document
		// type order, as the asserts below check.
		insertTemplate(id, "WMIO_INTEGRATION", "fld_t1_stage00.projects.proj.documenttypes:order");
		String tpaId = uid("tpa");
		// The TPA row points at the template through TemplateID. The sender, receiver and
		// agreement columns are fixed letters that the lookup by TPA ID does not use.
		sql("INSERT INTO TPA (TPAID, SenderID, ReceiverID, AgreementID, TemplateID) VALUES (?, 's', 'r', 'a', ?)", tpaId, id);

		TPATemplateStore store = TPATemplateStore.current();
		assertTrue(ids(store.getAllTPATemplates()).contains(id));
		Integration in = store.getTemplateByTPA(tpaId).getExternalReference().getIntegration();
		assertEquals("proj", in.getProjectName());
		assertEquals("order", in.getDocumentType());
		// An unknown TPA ID and a null ID both return null rather than throwing.
		assertNull(store.getTemplateByTPA("no such tpa"));
		assertNull(store.getTemplateByTPA(null));

		// an unreachable datastore is logged and gives no templates
		withUnreachableDatastore(() -> {
			assertNull(store.getAllTPATemplates());
			assertNull(store.getTemplateByTPA(tpaId));
		});
	}

	@Test
	void cloudModeServesTemplatesFromTheCacheAndFillCacheReloadsIt() throws Exception {
		// Three IDs: one already in the table before cloud mode, one inserted later behind the
		// store's back, and one imported through the store.
		String before = uid("c1"), later = uid("c2"), imported = uid("c3");
		insertTemplate(before, "SYSTEM", "r");
		// Saves the previous mode, which may be null, so the finally block can clear the property
		// or put it back.
		String mode = System.getProperty(CLOUD_PROPERTY);
		System.setProperty(CLOUD_PROPERTY, CLOUD_VALUE);
		try {
			TPATemplateStore store = TPATemplateStore.current();
			// the cache is filled from the database when cloud mode is first seen
			assertTrue(ids(store.getAllTPATemplates()).contains(before));

			// a template written behind the store's back is listed once a lookup has cached it
			insertTemplate(later, "SYSTEM", "r");
			// The cache filled on entering cloud mode does not see the later row until something
			// looks it up.
			assertFalse(ids(store.getAllTPATemplates()).contains(later));
			// The second lookup returns the very object that the first lookup cached.
			assertSame(store.getTPATemplate(later), store.getTPATemplate(later));
			assertTrue(ids(store.getAllTPATemplates()).contains(later));

			TPATemplateDef t = system(imported, "n", "r", null);
			store.importTPATemplate(t, false);
			// In cloud mode the cache holds the imported object itself, not a copy read back from
			// the database.
			assertSame(t, store.getTPATemplate(imported));
			// without the flag an existing template stays as it is, in the cache as in the database
			store.importTPATemplate(system(imported, "v2", "r", null), false);
			assertEquals("n", store.getTPATemplate(imported).getTemplateName());

			// After the row is deleted, fillCache reloads from the database. The deleted ID drops
			// out, while the other two, both present in the table, stay listed.
			sql("DELETE FROM TPATemplate WHERE TemplateID = ?", before);
			TPATemplateStore.fillCache();
			Set<String> cached = ids(store.getAllTPATemplates());
			assertFalse(cached.contains(before));
			assertTrue(cached.contains(later) && cached.contains(imported));
		} finally {
			if (mode == null)
				System.clearProperty(CLOUD_PROPERTY);
			else
				System.setProperty(CLOUD_PROPERTY, mode);
			// the next test starts on a store without a cache, as on premise
			Field f = TPATemplateStore.class.getDeclaredField("_instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
