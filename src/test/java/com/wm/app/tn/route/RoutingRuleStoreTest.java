/*
 * Drives RoutingRuleStore through saving, loading, lookups, edits, deletes, moves, matching, name
 * searches and the metadata cache. Changes to the stored list are guarded by a change id. save and
 * each successful add, delete or move leave a new id, and a call that passes an older one is
 * refused with StaleRuleListException. RROperations changes the stored list behind the store's
 * cache, to show when the store reloads, and a rule's index is its position in the list.
 */
package com.wm.app.tn.route;

import static com.wm.app.tn.db.PlainSql.partner;
import static com.wm.app.tn.db.PlainSql.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.db.Counter;
import com.wm.app.tn.db.RROperations;
import com.wm.app.tn.delivery.DeliveryService;
import com.wm.app.tn.delivery.ServiceMgr;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.doc.BizDocType;
import com.wm.app.tn.util.ServiceMapper;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The jobs of RoutingRuleStore against the shared H2 database. The rule list is one table, so
 * each test starts by saving a list of its own.
 */
class RoutingRuleStoreTest {

	/**
	 * Each rule takes a new id from Counter.next, so rules made in one run do not reuse ids from
	 * earlier tests.
	 */
	private static RoutingRule rule(String name) {
		RoutingRule r = new RoutingRule();
		r.setID(Counter.next());
		r.setName(name);
		return r;
	}

	/**
	 * Replaces the stored list with these rules and checks that save reports one per rule. It
	 * returns the change id that save left, which the tests pass to later edits.
	 */
	private static String saveList(RoutingRule... rules) throws Exception {
		RoutingRuleList l = new RoutingRuleList();
		for (RoutingRule r : rules)
			l.add(r);
		assertEquals(rules.length, RoutingRuleStore.save(l));
		return RoutingRuleStore.getLastChangeId();
	}

	private static List<String> names(RoutingRuleList l) {
		List<String> n = new ArrayList<String>();
		for (RoutingRule r : l)
			n.add(r.getName());
		return n;
	}

	@Test
	void saveLoadAndLookUpWithServicesAndDetails() throws Exception {
		RoutingRule a = rule("saveA");
		String partner = partner("DispCorp", "Unit");
		// One sender is a real partner and one is not; the unknown one reads back as a null sender
		// name.
		a.setSenders(new String[] { partner, "noSuchPartner" });
		a.setWmioCloudContainerDetails(new WmioCloudContainerDetails("sol", "node", "pkg", "svc", null, "m"));
		RoutingRule b = rule("saveB");
		b.setDupCheckService("tst.dup:check");
		// Saving registers the delivery service under the method name and also under its own name,
		// split at the colon into interface and service.
		b.setDeliveryMethod("saveMethod");
		b.setDeliveryService("tst.deliver:send");
		b.setIntegrationDetails(new IntegrationDetails("http://host/x", "user", "pw", "sync", "REST"));
		b.setWmioIntegrationDetails(new WmioIntegrationDetails("proj", "integ", "t", "me", "m", "ty"));
		saveList(a, b);

		// the services the rules name are where their readers find them
		assertEquals("tst.dup:check", ServiceMapper.getDupCheckService(b.getID()));
		DeliveryService method = ServiceMgr.create().getRegisteredService("saveMethod");
		assertEquals("tst.deliver", method.getIfc());
		assertEquals("send", method.getSvc());
		assertEquals("send", ServiceMgr.create().getRegisteredService("tst.deliver:send").getSvc());

		// load reads the list again, so the rules it returns are new objects whose index is their
		// position.
		RoutingRuleStore.load();
		assertEquals(List.of("saveA", "saveB"), names(RoutingRuleStore.getList()));
		RoutingRule loaded = RoutingRuleStore.getRuleByName("saveB");
		assertNotSame(b, loaded);
		assertEquals(1, loaded.getIndex());
		// Looking up by id and by name returns the same cached object.
		assertSame(loaded, RoutingRuleStore.getRule(b.getID()));
		assertArrayEquals(new String[] { "DispCorp (Unit)", null }, RoutingRuleStore.getRule(a.getID()).getSenderNames());
		assertEquals("http://host/x", IntegrationDetails.create(loaded).getUrl());
		assertEquals("proj", WmioIntegrationDetails.create(loaded).getProjectName());
		assertEquals("sol", WmioCloudContainerDetails.create(RoutingRuleStore.getRule(a.getID())).getSolution());

		// Unknown ids and names throw rather than returning null.
		assertThrows(RoutingException.class, () -> RoutingRuleStore.getRule("noSuchRuleId"));
		assertThrows(RoutingException.class, () -> RoutingRuleStore.getRuleByName("noSuchRuleName"));
	}

	@Test
	void getRuleAndGetRuleByNameReloadWhenTheStoredListChanged() throws Exception {
		String changeId = saveList(rule("reloadA"));
		RoutingRule behind = rule("reloadB");
		RROperations.add(behind, changeId); // stored without the store's cache knowing
		// The cache still holds one rule. getRule for an id it lacks reloads and finds the new
		// one, which grows the list to two.
		assertEquals(1, RoutingRuleStore.getList().size());
		assertEquals("reloadB", RoutingRuleStore.getRule(behind.getID()).getName());
		assertEquals(2, RoutingRuleStore.getList().size());
		// getRuleByName reloads the same way after another hidden add, and reloadC sits at index
		// 2.
		RROperations.add(rule("reloadC"), RoutingRuleStore.getLastChangeId());
		assertEquals(2, RoutingRuleStore.getRuleByName("reloadC").getIndex());
	}

	@Test
	void addWithCurrentChangeIdAndStaleOneRefusedAfterReload() throws Exception {
		String changeId = saveList(rule("addA"));
		RoutingRule b = rule("addB");
		// add with the current change id appends the rule at the end, returns a new change id and
		// updates the cache.
		String next = RoutingRuleStore.add(b, changeId);
		assertNotEquals(changeId, next);
		assertEquals(next, RoutingRuleStore.getLastChangeId());
		assertEquals(1, RoutingRuleStore.getRule(b.getID()).getIndex());

		RROperations.add(rule("addC"), next); // someone else changes the list
		RoutingRule late = rule("addD");
		assertThrows(StaleRuleListException.class, () -> RoutingRuleStore.add(late, next));
		// the stale path reloaded the cache; the late rule was not stored
		assertEquals(List.of("addA", "addB", "addC"), names(RoutingRuleStore.getList()));
		assertThrows(RoutingException.class, () -> RoutingRuleStore.getRule(late.getID()));
	}

	@Test
	void updateAndUpdateStatusWithTheirRefusals() throws Exception {
		RoutingRule a = rule("updA");
		RoutingRule b = rule("updB");
		saveList(a, b);
		// Loading first makes getRule return stored copies that the steps below edit.
		RoutingRuleStore.load();

		RoutingRule r = RoutingRuleStore.getRule(b.getID());
		r.setDescription("changed");
		RoutingRuleStore.update(r);
		RoutingRuleStore.load();
		assertEquals("changed", RoutingRuleStore.getRule(b.getID()).getDescription());

		// updateStatus stores the status only
		RoutingRule s = RoutingRuleStore.getRule(b.getID());
		s.setDisabled(true);
		s.setDescription("not stored");
		RoutingRuleStore.updateStatus(s);
		RoutingRuleStore.load();
		RoutingRule t = RoutingRuleStore.getRule(b.getID());
		assertTrue(t.isDisabled());
		assertEquals("changed", t.getDescription());

		RoutingRule unknown = rule("updUnknown");
		// A rule that was never saved is refused by both update and updateStatus.
		assertThrows(RoutingException.class, () -> RoutingRuleStore.update(unknown));
		assertThrows(RoutingException.class, () -> RoutingRuleStore.updateStatus(unknown));
		t.setIndex(0); // out of step with its place in the list
		t.setDescription("out of step");
		// Both methods refuse a rule whose index disagrees with its stored position, and nothing
		// is written, as the reload below shows.
		assertThrows(RoutingException.class, () -> RoutingRuleStore.update(t));
		assertThrows(RoutingException.class, () -> RoutingRuleStore.updateStatus(t));
		RoutingRuleStore.load();
		assertEquals("changed", RoutingRuleStore.getRule(b.getID()).getDescription());
	}

	@Test
	void deleteRefusesTheWholeBatchForOneUnknownId() throws Exception {
		RoutingRule a = rule("delA");
		RoutingRule b = rule("delB");
		RoutingRule c = rule("delC");
		String changeId = saveList(a, b, c);
		// One unknown id fails the whole delete: no rule is removed and the change id stays the
		// same.
		assertThrows(RoutingException.class,
				() -> RoutingRuleStore.delete(new String[] { a.getID(), "noSuchRuleId" }, changeId));
		assertEquals(3, RoutingRuleStore.getList().size());
		assertEquals(changeId, RoutingRuleStore.getLastChangeId());

		// Deleting shifts the later rules up, so delC moves from index 2 to 1.
		String next = RoutingRuleStore.delete(new String[] { a.getID() }, changeId);
		assertEquals(next, RoutingRuleStore.getLastChangeId());
		assertEquals(List.of("delB", "delC"), names(RoutingRuleStore.getList()));
		assertEquals(1, RoutingRuleStore.getRule(c.getID()).getIndex());
		// The delete above replaced changeId, so passing it again is stale.
		assertThrows(StaleRuleListException.class,
				() -> RoutingRuleStore.delete(new String[] { b.getID() }, changeId));
	}

	@Test
	void moveAndItsRefusals() throws Exception {
		RoutingRule[] r = { rule("mvA"), rule("mvB"), rule("mvC"), rule("mvD"), rule("mvE") };
		String changeId = saveList(r);
		// Each pair is a rule id and its current index; mvB and mvC sit at 1 and 2.
		String[][] bc = { { r[1].getID(), "1" }, { r[2].getID(), "2" } };
		for (int at = 1; at <= 3; at++) {
			int insertAt = at;
			// Insert positions 1 to 3, which fall on the moved rules or right after them, are all
			// refused.
			assertThrows(RoutingException.class, () -> RoutingRuleStore.move(bc, insertAt, changeId));
		}
		String[][] gap = { { r[1].getID(), "1" }, { r[3].getID(), "3" } };
		// Rules at 1 and 3 do not form one block, so the move is refused and the change id stays
		// the same.
		assertThrows(RoutingException.class, () -> RoutingRuleStore.move(gap, 0, changeId));
		assertEquals(changeId, RoutingRuleStore.getLastChangeId());

		// insertAt counts positions in the list before the move: 5 is after mvE, which gives A D E
		// B C.
		String next = RoutingRuleStore.move(bc, 5, changeId);
		assertEquals(List.of("mvA", "mvD", "mvE", "mvB", "mvC"), names(RoutingRuleStore.getList()));
		// mvE, now at index 2, moves to the front, and mvB ends at index 3.
		RoutingRuleStore.move(new String[][] { { r[4].getID(), "2" } }, 0, next);
		assertEquals(List.of("mvE", "mvA", "mvD", "mvB", "mvC"), names(RoutingRuleStore.getList()));
		assertEquals(3, RoutingRuleStore.getRule(r[1].getID()).getIndex());
		assertThrows(StaleRuleListException.class,
				() -> RoutingRuleStore.move(new String[][] { { r[0].getID(), "1" } }, 0, next));
		// An id that is not in the list does not make move throw, and mvC stays at index 4.
		RoutingRuleStore.move(new String[][] { { "NO-SUCH-RULE", "1" } }, 3, RoutingRuleStore.getLastChangeId());
		assertEquals(4, RoutingRuleStore.getRule(r[2].getID()).getIndex());
	}

	@Test
	void firstMatchTakesTheFirstEnabledMatchingRuleElseTheDefault() throws Exception {
		// Disabled, so it is skipped even though it comes first.
		RoutingRule off = rule("fmOff");
		off.setDisabled(true);
		RoutingRule typed = rule("fmTyped");
		typed.setSenders(new String[] { "fmSender" });
		typed.setDocTypes(new String[] { "fmType" });
		RoutingRule status = rule("fmStatus");
		status.setUserStatus("fmNEW");
		RoutingRule errors = rule("fmErrors");
		errors.setHasErrors(Boolean.TRUE);
		saveList(off, typed, status, errors);

		BizDocEnvelope doc = new BizDocEnvelope();
		doc.setSenderId("fmSender");
		doc.setDocType(new BizDocType("fmType", "Type", "text/xml"));
		doc.setUserStatus("fmNEW");
		// fmTyped needs both sender and document type, and with both matching it wins over the
		// rules after it.
		assertEquals("fmTyped", RoutingRuleStore.getFirstMatch(doc).getName());
		doc.setSenderId("fmOther");
		// A different sender rules out fmTyped, so the status rule is the next match in order.
		assertEquals("fmStatus", RoutingRuleStore.getFirstMatch(doc).getName());

		doc.setUserStatus(null);
		// With no user status and no errors on the document, no saved rule matches, so a built-in
		// default rule comes back.
		RoutingRule fallback = RoutingRuleStore.getFirstMatch(doc);
		assertEquals("Default rule", fallback.getName());
		assertEquals("Matches anything", fallback.getDescription());
		assertEquals("UNMATCHED", fallback.getIntendedUserStatus());

		// the enterprise entry stands for the partner marked self
		RoutingRule mine = rule("fmMine");
		mine.setReceivers(new String[] { RoutingRule.ENTERPRISE });
		RoutingRuleList l = new RoutingRuleList();
		l.add(mine);
		doc.setReceiverId("fmMe");
		// The third argument is taken as the enterprise id: receiver fmMe matches when fmMe is
		// passed and not otherwise. The search starts at index 0 and returns the matching index,
		// or -1 if nothing matches.
		assertEquals(0, l.getMatchFrom(0, doc, "fmMe", null));
		assertEquals(-1, l.getMatchFrom(0, doc, "fmSomeoneElse", null));
	}

	@Test
	void nameSearchesReadTheStoredRules() throws Exception {
		saveList(rule("srchAlpha"), rule("other"), rule("srchBeta"));
		// Matches come back in list order, each keeping its index in the full list, so srchBeta
		// has index 2.
		RoutingRuleList found = RoutingRuleStore.simpleRuleNameSearch("srch");
		assertEquals(List.of("srchAlpha", "srchBeta"), names(found));
		assertEquals(2, found.getRule(1).getIndex());

		// queryRules takes a star pattern, and null returns every stored rule.
		assertEquals(List.of("srchAlpha", "srchBeta"), names(RoutingRuleStore.queryRules("srch*")));
		assertEquals(3, RoutingRuleStore.queryRules(null).size());
	}

	@Test
	void metaDataListIsCachedUntilRefreshedOrChanged() throws Exception {
		RoutingRule a = rule("metaA");
		String changeId = saveList(a);
		IData meta = RoutingRuleStore.getMetaDataList();
		assertEquals(changeId, ValuesEmulator.getString(meta, "changeId"));
		IData[] rules = (IData[]) ValuesEmulator.get(meta, "rules");
		assertEquals(1, rules.length);
		assertEquals("metaA", ValuesEmulator.getString(rules[0], "ruleName"));

		// Renaming the rule directly in the table is not seen by the cached metadata; only
		// getMetaDataList(true) reads it again.
		sql("UPDATE processingrule SET ruleName = 'metaRenamed' WHERE ruleID = ?", a.getID());
		assertSame(meta, RoutingRuleStore.getMetaDataList());
		IData fresh = RoutingRuleStore.getMetaDataList(true);
		assertEquals("metaRenamed", ValuesEmulator.getString(((IData[]) ValuesEmulator.get(fresh, "rules"))[0], "ruleName"));

		// add changes the list, so the next getMetaDataList carries the new change id and both
		// rules.
		String next = RoutingRuleStore.add(rule("metaB"), changeId);
		IData afterAdd = RoutingRuleStore.getMetaDataList();
		assertEquals(next, ValuesEmulator.getString(afterAdd, "changeId"));
		assertEquals(2, ((IData[]) ValuesEmulator.get(afterAdd, "rules")).length);
	}
}
