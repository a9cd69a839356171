/*
 * Keeps TPATemplateDef objects in the shared Ehcache cache named by
 * TPATemplateStore.CACHE_TPA_TEMPLATE, keyed by template ID, with each value wrapped in a
 * SoftReference so the garbage collector may reclaim templates under memory pressure. Every method
 * looks the cache up afresh through getCache, which logs and returns null if the cache manager
 * lookup throws, so each operation first checks for null and then does nothing or returns null. In
 * get, put, remove and getAll, reads take Ehcache's per-key read lock and writes take the per-key
 * write lock, released in a finally block, and exceptions are logged rather than thrown. A get
 * that finds no live template removes that key.
 */
package com.wm.app.tn.tpa;

import com.wm.app.tn.cache.impl.EhCacheManager;
import com.wm.app.tn.err.SystemLog2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * Cache to store TPA Templates
 */
class TPATemplateCache {
	private static final int CAPACITY = 1000;
	
	/**
	 * Creates the cache
	 * 
	 * @throws TPATemplateException
	 */	
	protected TPATemplateCache() throws TPATemplateException{
		init();

		// The cache must already be registered with the cache manager; if the lookup yields null
		// this object has nothing to work on, so construction fails with a TPATemplateException.
		if (getCache() == null) {
			String areaName = TPATemplateStore.CACHE_TPA_TEMPLATE;
			String errMsg = SystemLog2.clientFormat(3, 6004);
			throw new TPATemplateException(errMsg, areaName, SystemLog2.clientFormat(3, 6069));
		}
	}

	private void init() {
	}
	/**
	 * Gets the TPATemplate from cache
	 * 
	 * @param id
	 *            the ID of the template
	 * 
	 * @returns the TPATemplate
	 */
	protected TPATemplateDef get(String id) {
		if (getCache() != null) {
			Object template = null;
			try {
				// Locking the key keeps a concurrent put or remove on the same ID from
				// interleaving with this read.
				getCache().acquireReadLockOnKey(id);
				Element element = getCache().get(id);
				if (element != null) {
					Object ref = element.getObjectValue();
					if (ref != null) {
						// The stored value is the SoftReference made in put; its get() returns
						// null once the collector has cleared it.
						template = ((SoftReference) ref).get();						
					}					
				}
			} catch (Exception e) {
				SystemLog2.logInfo(SystemLog2.clientFormat(3, 6072, e));
			} finally {
				getCache().releaseReadLockOnKey(id);				
			}
			if (template == null) { // missing or already collected, drop the stale entry
				try {
					getCache().acquireWriteLockOnKey(id);
					getCache().remove(id);
				} catch (Exception e) {
					SystemLog2.logInfo(SystemLog2.clientFormat(3, 6073, e));
				} finally {
					getCache().releaseWriteLockOnKey(id);
				}				
			}
			// Null means either the ID was never cached or its template was collected;
			// TPATemplateStore.getTPATemplate treats both as a miss and reloads from the database.
			return (TPATemplateDef) template;
		}
		return null;
	}
	/**
	 * Removes key, value pairs from cache
	 * 
	 * @param tpaTemplate
	 *            the TPATemplate having TemplateID
	 */
	protected void remove(TPATemplateDef tpaTemplate) {
		if (getCache() == null)
			return;
		// Null or empty IDs are ignored because they cannot serve as keys.
		if (tpaTemplate != null && tpaTemplate.getTemplateID() != null && !tpaTemplate.getTemplateID().isEmpty()) {
			try {
				getCache().acquireWriteLockOnKey(tpaTemplate.getTemplateID());
				getCache().remove(tpaTemplate.getTemplateID());
			} catch (Exception e) {
				SystemLog2.logInfo(SystemLog2.clientFormat(3, 6073, e));				
			} finally {
				getCache().releaseWriteLockOnKey(tpaTemplate.getTemplateID());
			}
		}
	}
	/**
	 * Inserts the new TPATemplate into cache
	 * 
	 * @param tpaTemplate
	 *            the TPATemplate including the TemplateID
	 */
	protected void put(TPATemplateDef tpaTemplate) {
		if (getCache() == null)
			return;
		if (tpaTemplate != null && tpaTemplate.getTemplateID() != null && !tpaTemplate.getTemplateID().isEmpty()) {
			try {
				// Wrapping in a SoftReference lets the collector reclaim the template, so every
				// reader must unwrap it and handle a cleared reference.
				SoftReference ref = new SoftReference(tpaTemplate);
				getCache().acquireWriteLockOnKey(tpaTemplate.getTemplateID());
				getCache().put(new Element(tpaTemplate.getTemplateID(), ref));
			} catch (Exception e) {
				SystemLog2.logInfo(SystemLog2.clientFormat(3, 6071, e));
			} finally {
				getCache().releaseWriteLockOnKey(tpaTemplate.getTemplateID());
			}
		}
	}
	/**
	 * deletes all the TPATemplates from the cache
	 * 
	 */
	public void deleteAll() {
		// Synchronizes on the monitor of the returned Cache object, which getAll also takes while
		// it walks the keys.
		synchronized (this.getCache()) {
			this.getCache().removeAll();
		}
	}
	/**
	 * gets all the TPATemplates currently present in cache
	 * 
	 * @returns TPATemplateDef[]
	 */
	protected TPATemplateDef[] getAll() {
		TPATemplateDef[] templates = null;

		if (getCache() != null) {
			synchronized (this.getCache()) {
				List<String> templateKeys = getCache().getKeys();
				if (templateKeys == null)
					return null;
	
				List<TPATemplateDef> tempList = new ArrayList<TPATemplateDef>();
				Iterator<String> i = templateKeys.iterator();
				String templateKey = null;
				while (i.hasNext()) {
					templateKey = i.next().toString();
					if (templateKey != null && !templateKey.isEmpty()) {
						try {
							getCache().acquireReadLockOnKey(templateKey);
							Element element = getCache().get(templateKey); 
							if (element != null) {
								// entries are stored as soft references
								Object ref = element.getObjectValue();
								Object template = ref == null ? null : ((SoftReference) ref).get();
								// Collected templates are skipped but not removed; for example,
								// three keys of which one was collected yield a two-element array.
								if (template != null) {
									tempList.add((TPATemplateDef) template);
								}
							}
						} catch (Exception e) {
							SystemLog2.logInfo(SystemLog2.clientFormat(3, 6072, e));
						} finally {
							getCache().releaseReadLockOnKey(templateKey);
						}
					}
				}
				// An empty cache yields an empty array; null comes only from a missing cache or a
				// null key list.
				templates = tempList.toArray(new TPATemplateDef[0]);
			}
			return templates; 
		}
		return null;
	}
	private Cache getCache() {
		try {
			// Looked up on each call rather than kept in a field, so every method sees whatever
			// the manager holds at that moment.
			return EhCacheManager.getInstance().getNativeCacheManager().getCache(TPATemplateStore.CACHE_TPA_TEMPLATE);
		} catch (Exception e) {
			SystemLog2.logInfo(SystemLog2.clientFormat(3, 6069, e));			
		}
		return null;
	}
}
