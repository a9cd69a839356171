/*
 * Tests TempCache, which stores TPAs in TNCacheTypes.TPAcache under their ID as soft references
 * and maps sender, receiver and agreement to that ID in TNCacheTypes.TPAidMap. The tests check
 * lookup by either key, single and full deletes, how a reference cleared by the collector is
 * handled, and how the heap limit is read from tn.tpa.cacheSize.
 */
package com.wm.app.tn.tpa;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.cache.IEHCache;
import com.wm.app.tn.cache.TNCacheTypes;

import java.lang.ref.SoftReference;

import org.junit.jupiter.api.Test;

class TempCacheTest {

	private static String uid(String prefix) {
		return prefix + System.nanoTime();
	}

	@Test
	void putGetAndDeleteBySenderReceiverAgreementAndById() {
		TempCache cache = new TempCache();
		String id = uid("tpa"), sender = uid("s");
		TPA tpa = new TPA(id, sender, "r", "a");
		// A single put makes the TPA reachable both by the three keys and by its own ID.
		cache.put(sender, "r", "a", tpa);
		assertSame(tpa, cache.get(sender, "r", "a"));
		assertSame(tpa, cache.get(id));

		// Deleting by the three keys also removes the entry found by ID.
		cache.delete(sender, "r", "a");
		assertNull(cache.get(sender, "r", "a"));
		assertNull(cache.get(id));

		// without an id a TPA is not cached
		cache.put(sender, "r", "a", new TPA("", sender, "r", "a"));
		assertNull(cache.get(sender, "r", "a"));
	}

	@Test
	void deleteAllEmptiesBothCaches() {
		TempCache cache = new TempCache();
		String id = uid("tpa"), sender = uid("s");
		cache.put(sender, "r", "a", new TPA(id, sender, "r", "a"));
		cache.deleteAll();
		assertNull(cache.get(id));
		assertNull(cache.get(sender, "r", "a"));
		// deleteAll empties the shared ID map entirely, so its size is zero whatever other tests
		// put there.
		assertEquals(0, TNCacheTypes.TPAidMap.getCache().size());
	}

	@Test
	void aCollectedTPAIsDroppedFromBothCaches() {
		TempCache cache = new TempCache();
		String id = uid("tpa"), sender = uid("s");
		cache.put(sender, "r", "a", new TPA(id, sender, "r", "a"));
		// as if the garbage collector had cleared the soft reference
		IEHCache tpas = TNCacheTypes.TPAcache.getCache();
		// A reference cleared by hand replaces the stored one, so the ID key stays present but no
		// longer yields the TPA.
		SoftReference<TPA> cleared = new SoftReference<TPA>(new TPA(id, sender, "r", "a"));
		cleared.clear();
		tpas.put(id, cleared);

		// The lookup that meets the cleared reference removes both the ID entry and the map key
		// built from sender, r and a joined together.
		assertNull(cache.get(sender, "r", "a"));
		assertFalse(tpas.isKeyInCache(id));
		assertFalse(TNCacheTypes.TPAidMap.getCache().isKeyInCache(sender + "ra"));

		// looked up by id
		cache.put(sender, "r", "a", new TPA(id, sender, "r", "a"));
		// The fresh put replaced the cleared reference, so it is planted again before the lookup
		// by ID.
		tpas.put(id, cleared);
		assertNull(cache.get(id));
		assertFalse(tpas.isKeyInCache(id));
		assertFalse(TNCacheTypes.TPAidMap.getCache().isKeyInCache(sender + "ra"));
	}

	@Test
	void heapSizeComesFromTheSetting() {
		String old = System.getProperty("tn.tpa.cacheSize");
		try {
			System.clearProperty("tn.tpa.cacheSize");
			new TempCache();
			// With no property the limit is 1000. A value of 25 is taken as given, and an
			// unparsable value such as many falls back to 1000. Each new TempCache reconfigures
			// the shared cache.
			assertEquals(1000, heapSize());
			System.setProperty("tn.tpa.cacheSize", "25");
			new TempCache();
			assertEquals(25, heapSize());
			System.setProperty("tn.tpa.cacheSize", "many");
			new TempCache();
			assertEquals(1000, heapSize());
		} finally {
			if (old == null)
				System.clearProperty("tn.tpa.cacheSize");
			else
				System.setProperty("tn.tpa.cacheSize", old);
		}
	}

	private static long heapSize() {
		return TNCacheTypes.TPAcache.getCache().getCacheConfiguration().getMaxEntriesLocalHeap();
	}
}
