/*
 * Caches TPA objects in two caches from TNCacheTypes: TPAcache maps a TPA ID to a SoftReference of
 * the TPA, and TPAidMap maps a key built from the sender, receiver and agreement IDs to that TPA
 * ID. Writes and removals change both caches together, taking the write lock on the TPA ID first
 * and on the ID-map key second, then releasing them in reverse order. A lookup that finds a
 * cleared reference removes the entry from both caches and returns null.
 */
package com.wm.app.tn.tpa;

import com.wm.app.tn.cache.IEHCache;
import com.wm.app.tn.cache.TNCacheTypes;

import java.lang.ref.SoftReference;

public class TempCache {
	/**
	 * The default heap entry limit, used when tn.tpa.cacheSize is unset or cannot be parsed.
	 */
	private static final int CAPACITY = 1000;
	
	protected TempCache() {
		init();
	}

	/**
	 * Sets the heap size of the TPA cache from tn.tpa.cacheSize, if both caches exist
	 */
	public void init() {
		if (!TNCacheTypes.TPAcache.cacheExists() || !TNCacheTypes.TPAidMap.cacheExists())
			return;
		
		String s = System.getProperty("tn.tpa.cacheSize");
		if (null == s) {
			getCache().getCacheConfiguration().setMaxEntriesLocalHeap(CAPACITY);
		} else {
			int size = 0;
			try {
				size = Integer.parseInt(s);
			} catch (Exception e) {
				// For example, tn.tpa.cacheSize=500 sets 500 heap entries, while "abc" fails to
				// parse and falls back to 1000.
				size = CAPACITY; // default
			}
			getCache().getCacheConfiguration().setMaxEntriesLocalHeap(size);
		}
		
	}

	public TPA get(String senderID, String receiverID, String agreementID) {
		String concatenatedKey = concatenateKey(senderID, receiverID, agreementID);
		String id = (String) getIdMap().get(concatenatedKey);
		// An ID-map miss becomes the key "<null>", which is then looked up in the TPA cache like
		// any other ID.
		if (id == null) id = "<null>";
		Object ref = getCache().get(id);
		if (ref != null) {
			// A non-null ref is the SoftReference stored by put; its get() yields null once the
			// TPA has been collected.
			Object tpa = ((SoftReference) ref).get();
			if (tpa == null) {
				getCache().acquireWriteLockOnKey(id);
				getIdMap().acquireWriteLockOnKey(concatenatedKey);
				getCache().remove(id);
				getIdMap().remove(concatenatedKey);
				getIdMap().releaseWriteLockOnKey(concatenatedKey);
				getCache().releaseWriteLockOnKey(id);
			}
			// For a collected TPA this returns null, after both entries have been dropped.
			return (TPA) tpa;
		}
		else return null;
	}

	public TPA get(String id) {
		Object ref = getCache().get(id);
		if (ref != null) {
			Object tpa = ((SoftReference) ref).get();
			if (tpa == null) {
				getCache().acquireWriteLockOnKey(id);
				// The TPA went with its reference, so its key is the one that the id map holds for
				// id; "<null>" when it holds none.
				String concatenatedKey = "<null>";
				// Scans every ID-map entry for the composite key that points at id; if several
				// match, the last one wins.
				for (Object key : getIdMap().getKeys())
					if (id.equals(getIdMap().get(key))) concatenatedKey = (String) key;
				getIdMap().acquireWriteLockOnKey(concatenatedKey);
				getCache().remove(id);
				getIdMap().remove(concatenatedKey);
				getIdMap().releaseWriteLockOnKey(concatenatedKey);
				getCache().releaseWriteLockOnKey(id);
			}
			return (TPA) tpa;
		} else
			return null;
	}

	public void put(String senderID, String receiverID, String agreementID, TPA tpa) {
		SoftReference ref = new SoftReference(tpa);
		String concatenatedKey = concatenateKey(senderID,receiverID,agreementID);
		
		// A null or empty TPA ID is skipped, so neither cache changes.
		if (!"".equals(tpa.getTPAID()) && tpa.getTPAID() != null ) {
			getCache().acquireWriteLockOnKey(tpa.getTPAID());
			getIdMap().acquireWriteLockOnKey(concatenatedKey);			
			getCache().put(tpa.getTPAID(), ref);
			getIdMap().put(concatenatedKey, tpa.getTPAID());
			getIdMap().releaseWriteLockOnKey(concatenatedKey);
			getCache().releaseWriteLockOnKey(tpa.getTPAID());
		}
	}

	public void delete(String senderID, String receiverID, String agreementID) {
		String concatenatedKey = concatenateKey(senderID,receiverID,agreementID);
		String tpaID = (String) getIdMap().get(concatenatedKey);
		// Nothing happens when the composite key maps to no ID or to an empty one.
		if ((!"".equals(tpaID)) && (tpaID != null)) {
			getCache().acquireWriteLockOnKey(tpaID);
			getIdMap().acquireWriteLockOnKey(concatenatedKey);
			getCache().remove(tpaID);
			getIdMap().remove(concatenatedKey);	
			getIdMap().releaseWriteLockOnKey(concatenatedKey);
			getCache().releaseWriteLockOnKey(tpaID);
		}
	}
	
	public void deleteAll() {
		// Takes the TPA cache monitor and then the ID-map monitor before it clears both caches.
		synchronized (this.getCache()) {
			synchronized (this.getIdMap()) {
				this.getCache().removeAll();
				this.getIdMap().removeAll();
			}
		}
	}
	
	/**
	 * The parts are joined with no separator, so ("S1","R2","A3") gives "S1R2A3", and a null part
	 * is appended as "null".
	 */
	private String concatenateKey (String senderID, String receiverID, String agreementID ) {
		StringBuffer sb = new StringBuffer();
		sb.append(senderID);
		sb.append(receiverID);
		sb.append(agreementID);
		return sb.toString();
	}
	
	private IEHCache getCache() {
		return TNCacheTypes.TPAcache.getCache();
	}

	private IEHCache getIdMap() {
		return TNCacheTypes.TPAidMap.getCache();
	}
}
