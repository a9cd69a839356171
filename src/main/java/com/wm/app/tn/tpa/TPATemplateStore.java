package com.wm.app.tn.tpa;

import com.wm.app.tn.db.TPATemplateOps;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.manage.ServerManager;

import java.sql.SQLException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton facade. Templates are cached only in cloud mode; otherwise every read goes to the
 * database under dbRWLock.
 */
public class TPATemplateStore {
	private static volatile TPATemplateStore _instance = null;

	public static final String CACHE_TPA_TEMPLATE = "TPATemplate";

	private TPATemplateCache cache;
	/**
	 * Static, so one lock covers database template access for the whole process. Readers take the
	 * read lock and importTPATemplate takes the write lock.
	 */
	private static ReentrantReadWriteLock dbRWLock = new ReentrantReadWriteLock();

	/**
	 * get the read write lock guarding template database access.
	 * 
	 * @return ReentrantReadWriteLock the locking mechanism used for template
	 *         database access.
	 */
	public static ReentrantReadWriteLock getDBRWLock() {
		return dbRWLock;
	}

	/**
	 * Constructor populates the cache if a cloud node
	 */
	private TPATemplateStore() {
		getCache();
	}

	/**
	 * Gets the cache
	 * 
	 * @return an instance of TPATemplateCache if cloud node
	 */
	private TPATemplateCache getCache() {
		// If construction fails, cache stays null, so the next call tries again and logs again.
		if ((cache == null) && ServerManager.isCloudMode()) {
			try {
				this.cache = new TPATemplateCache();
				// this.cache is assigned before filling, so the getCache() call inside
				// getTemplatesfromDB sees it and does not recurse. A database failure is only
				// logged, and the missing templates load on demand.
				updateValuesInCache();
			} catch (TPATemplateException e) {
				SystemLog2.logInfo(SystemLog2.clientFormat(3, 6069, e));
			}
		}
		return this.cache;
	}

	/**
	 * Gets an instance of TPATemplateStore
	 * 
	 * @return instance of TPATemplateStore
	 */
	public static TPATemplateStore current() {
		if (_instance == null) {
			synchronized (TPATemplateStore.class) {
				if (_instance == null)
					_instance = new TPATemplateStore();
			}
		}
		return _instance;
	}

	private void updateValuesInCache() {
		try {
			getTemplatesfromDB();
		} catch (TPATemplateStoreException ex) {
			SystemLog2.logInfo(SystemLog2.clientFormat(3, 6070, ex));
		}
	}

	/**
	 * Gets the TPATemplate with specified TemplateID from cache, if not
	 * available queries from DB
	 * 
	 * @param tpaTemplateID
	 *            the ID of the TPATemplate
	 * 
	 * @returns TPATemplateDef the template with the given ID
	 */
	public TPATemplateDef getTPATemplate(String tpaTemplateID) {
		if (getCache() != null) {
			TPATemplateDef tpaTemplate = null;

			tpaTemplate = getCache().get(tpaTemplateID);
			// On a miss, the template is read from the database and cached. An ID absent from the
			// database is not cached, so each lookup for it goes to the database again.
			if (tpaTemplate == null) {
				try {
					getDBRWLock().readLock().lock();
					tpaTemplate = TPATemplateOps.getTPATemplateByID(tpaTemplateID);
					if (tpaTemplate != null) {
						getCache().put(tpaTemplate);
					}
				} catch (SQLException e) {
					// SQL errors are logged and produce a null return.
					SystemLog2.logInfo(SystemLog2.clientFormat(3, 6067));
				} finally {
					getDBRWLock().readLock().unlock();
				}
			}
			return tpaTemplate;
		} else {
			try {
				getDBRWLock().readLock().lock();
				return TPATemplateOps.getTPATemplateByID(tpaTemplateID);
			} catch (SQLException e) {
				SystemLog2.logInfo(SystemLog2.clientFormat(3, 6067));
			} finally {
				getDBRWLock().readLock().unlock();
			}
		}
		return null;
	}
	/**
	 * inserts/updates the TPATemplate Store with template
	 * 
	 * @param tpaTemplate
	 *            the TPATemplate to be inserted
	 * 
	 * @param overwriteFlag
	 *            overwrite the template if already existing in DB
	 */
	public void importTPATemplate (TPATemplateDef tpaTemplate, boolean overwriteFlag) throws TPATemplateStoreException {
		try {
			getDBRWLock().writeLock().lock();
			TPATemplateOps.importTPATemplate(tpaTemplate, overwriteFlag);
		} catch (TPATemplateException e) {
			throw new TPATemplateStoreException(SystemLog2.clientFormat(3, 6068), e);
		} catch (SQLException e) {
			throw new TPATemplateStoreException(SystemLog2.clientFormat(3, 6068), e);
		} finally {
			getDBRWLock().writeLock().unlock();
		}

		// Reached only after the database write succeeded, so the cache never holds a template
		// that failed to import. Without the flag an existing template stays as it is.
		if (getCache() != null && tpaTemplate != null) {
			TPATemplateDef template = getCache().get(tpaTemplate.getTemplateID());
			if (template != null) {
				if (!overwriteFlag)
					return;
				getCache().remove(tpaTemplate);
			}
			getCache().put(tpaTemplate);
		}
	}
	
	/**
	 * clears cache and fills with DB templates
	 * 
	 */
	public static void fillCache() {
		TPATemplateStore store = current();
		if (store.getCache() != null) {
			// Cleared first so that templates deleted from the database disappear. Until the
			// reload finishes, lookups miss and fall through to the database.
			store.getCache().deleteAll();
			store.updateValuesInCache();
		}
	}
	/**
	 * gets all the templates from DB and fills cache with these
	 * 
	 */
	private void getTemplatesfromDB() throws TPATemplateStoreException {
		if (getCache() != null) {
			try {
				getDBRWLock().readLock().lock();
				TPATemplateDef[] templates = TPATemplateOps.getAllTPATemplates();
				if (templates != null) {
					for (int i = 0; i < templates.length; i++) {
						getCache().put(templates[i]);
					}
				}
			} catch (SQLException e) {
				throw new TPATemplateStoreException(SystemLog2.clientFormat(3, 6067), e);
			} finally {
				getDBRWLock().readLock().unlock();
			}
		}
	}
	/**
	 * gets all the templates from the cache, or from DB if there is no cache
	 * 
	 * @returns TPATemplateDef[] all the templates
	 */
	public TPATemplateDef[] getAllTPATemplates() {
		TPATemplateDef[] templates = null;
		
		if (getCache() != null) {
			// In cloud mode only cached templates are listed; ones that were cleared or never
			// loaded are missing. The result is null if the cache lookup fails.
			templates = getCache().getAll();
		} else {
			try {
				getDBRWLock().readLock().lock();
				templates = TPATemplateOps.getAllTPATemplates();
			} catch (SQLException e) {
				SystemLog2.logInfo(SystemLog2.clientFormat(3, 6067));
			} finally {
				getDBRWLock().readLock().unlock();
			}
		}
		return templates;
	}
	
	/**
	 * get template which is associated with the tpa through templateID
	 * 
	 * @param tpaId
	 *            ID of the TPA
	 * 
	 * @return the template or null if no template is associated with the TPA
	 */
	public TPATemplateDef getTemplateByTPA (String tpaId) {
		String templateId = null;
		try {
			if (tpaId != null) {
				getDBRWLock().readLock().lock();
				templateId = TPATemplateOps.getTemplateIdFromTPA(tpaId);
			}
		} catch (SQLException e) {
			SystemLog2.logInfo(SystemLog2.clientFormat(3, 6067));
		} finally {
			// the lock is only taken for a non-null id
			if (tpaId != null) {
				getDBRWLock().readLock().unlock();
			}
		}
		// The read lock is already released; getTPATemplate takes it again itself.
		if (templateId != null) {
			return getTPATemplate(templateId);
		}
		return null;
	}
}
