package com.wm.app.tn.db;

import com.wm.app.b2b.server.ServiceException;
import com.wm.app.tn.cache.IEHCache;
import com.wm.app.tn.cache.TNCacheTypes;
import com.wm.app.tn.db.queryutils.GenericSearchParser;
import com.wm.app.tn.doc.BizDocAttribute;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.util.ClusterSyncUtil;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** This Store deals with BizDocAttributes.
 * The functions here deal with both the in memory cache and the persistent datastore. */
public class BizDocAttributeStore {

	/**
	 * Store-wide lock. Writers hold it across the database call and both cache updates, so readers
	 * never see the id cache and the name cache out of step.
	 */
	private static ReadWriteLock readwriteLock = new ReentrantReadWriteLock();
	
  /** All BizDocAttributes are brought into memory in the in memory cache.
   * The included parameter indicates if deleted/disabled BizDocAttributes	 should be included. */
  public static void fillCache(boolean includeDeleted) throws DatastoreException {
    SystemLog2.log(6, 0, 2094, Boolean.toString(includeDeleted));

    try {
		  // Per-key locks are always taken inside this write lock in id-then-name order, matching
		  // insert and update.
		  IEHCache attributesCache = getAttributesCache();
			Connection conn = null;
			try {
				readwriteLock.writeLock().lock();
				conn = Datastore.getConnection();        			
				// Reloads both caches and evicts entries whose rows are no longer returned.
				BDAttributeOperations.getAll(conn,attributesCache ,getAttributesNameCache(),includeDeleted);
				SystemLog2.log(6, 0, 2113, Integer.toString(attributesCache.size()));
				SystemLog2.log(6, 0, 4008, Integer.toString(getAttributesNameCache().size()));
			} finally {
				readwriteLock.writeLock().unlock();
				if (null != conn) {
			 		Datastore.releaseConnection(conn);
		  		}	
			}        			
    } catch (SQLException e) {
      // Any SQLException is logged and rethrown wrapped as a DatastoreException.
      SystemLog2.logInfo(0, 2120);
      SystemLog2.log(4, e);
      throw new DatastoreException(SystemLog2.clientFormat(1, 4008, e.getLocalizedMessage()), e);
    }
  }
	
	
  /** list System attributes named from within the persistent datastore. */
  public static Enumeration listSystemAttributes() throws DatastoreException {
    // NB This does not cache the System attributes.
    try {
      // A fresh table on every call; system attributes are never kept in the cache.
      Hashtable systemAttributes = new Hashtable( );
      BDAttributeOperations.getAllSystemAttributes(systemAttributes);
      SystemLog2.log(6, 0, 2113, Integer.toString(systemAttributes.size()));
      return systemAttributes.elements();
    } catch (SQLException e) {
      SystemLog2.logInfo(0, 2120);
      SystemLog2.log(4, e);
      throw new DatastoreException(SystemLog2.clientFormat(1, 4008, e.getLocalizedMessage()), e);
    }
  }

  /** Retrieves all the BizDocAttributes. */
  public static Enumeration list(boolean includeDeleted) {
		try{
			readwriteLock.readLock().lock();
    // The enumeration runs over a copy taken under the read lock, so later cache changes do not
    // affect it.
    return new BizDocAttributeEnumeration(getCacheAsHashtable().elements(), includeDeleted);
		}finally{
			readwriteLock.readLock().unlock();
		}
  }

	/**Method to get the current BizDocAttributeCache content as hashtable.
	 * @return Hashtable
	 */
	@SuppressWarnings("unchecked")
	private static Hashtable<String,BizDocAttribute> getCacheAsHashtable(){
		Hashtable<String,BizDocAttribute> _cacheHTable = new Hashtable<String,BizDocAttribute>();
		Iterator iter = getAttributesCache().getKeys().iterator();
		while(iter.hasNext()){
			Object key = iter.next();
			// Keys listed by getKeys may no longer be present; Hashtable rejects null values, so
			// absent entries are skipped.
			if(getAttributesCache().isKeyInCache(key)){
				_cacheHTable.put((String)key,(BizDocAttribute) getAttributesCache().get(key));
			}
		}
		
		return _cacheHTable;
	}
	
  /** Retrieves a specific BizDocAttribute. */
  public static BizDocAttribute get(String id){
    return get(id, false);
  }

  /** Retrieves a specific BizDocAttribute using the id.
   * Consults the in memory cache only. */
  public static BizDocAttribute get(String id, boolean returnDeleted){
		BizDocAttribute attribute = null;
		try {
			readwriteLock.readLock().lock();
			getAttributesCache().acquireReadLockOnKey(id);
				// An uncached id leaves attribute null.
				if(getAttributesCache().isKeyInCache(id))
		        attribute = (BizDocAttribute) getAttributesCache().get(id);
	    } finally {
  		    readwriteLock.readLock().unlock();
				getAttributesCache().releaseReadLockOnKey(id);
      }
	    if (attribute == null) {
			  return attribute;
			}
	    // A deleted attribute is returned only when returnDeleted is true; otherwise the result is
	    // null.
	    if (!attribute.isDeleted()) {
		    return attribute;
	    } else if (returnDeleted) {
		    return attribute;
	    }
    	return null;
    }

	/** Retrieves a specific BizDocAttribute using the name.
   * Consults the in memory cache only. */
	  public static BizDocAttribute getByName(String name,boolean returnDeleted){
		try {
			readwriteLock.readLock().lock();
			String attributeId = (String)getAttributesNameCache().get(name);
			BizDocAttribute attribute = (BizDocAttribute) getAttributesCache().get(attributeId);
			if (attribute != null && attribute.isDeleted() && !returnDeleted) return null;
			return attribute;			
    } finally {
    	readwriteLock.readLock().unlock();
    }
    }

  /** Inserts a new BizDocAttribute into the persistent datastore.
   * Assigns an Id unless one has been assigned already.
   * The supplied BizDocAttribute is utilised as a cache entry. */
  public static boolean insert(BizDocAttribute attribute) throws DatastoreException {
    String id = attribute.getId();
    // An id is assigned only when none is set, and it is written back onto the supplied attribute.
    if (id == null) {
			id = Counter.next();
			attribute.setId( id );
    }
    String name = attribute.getName();
    boolean result = false;
    Connection conn = null;
    try {
			readwriteLock.writeLock().lock();
      conn = Datastore.getConnection();
	
			try{
				// Lock order is store write lock, then id key, then name key; update uses the same
				// order.
				getAttributesCache().acquireWriteLockOnKey(id);
				getAttributesNameCache().acquireWriteLockOnKey(name);
	      result = BDAttributeOperations.insert(conn, attribute);
	      if (result) {
					
					// system attributes are not kept in the cache
					if(!attribute.isSystem()) {
						getAttributesCache().put(id, attribute);
						getAttributesNameCache().put(name, id);
	          ClusterSyncUtil.notifyChange(3, null);
					}
				}
			}finally {
				getAttributesCache().releaseWriteLockOnKey(id);
				getAttributesNameCache().releaseWriteLockOnKey(name);	
			}

      return result;
    } catch (SQLException e) {
      DatastoreException bde = new DatastoreException(SystemLog2.clientFormat(1, 4009, name, e.getLocalizedMessage()), e);
			SystemLog2.logInfo(0, 2088, new String[] { id, name });
      SystemLog2.log(4, e);
      throw bde;
    } finally {
			readwriteLock.writeLock().unlock();
			Datastore.releaseConnection(conn);
    }
  }

  /** List all the BizDocTypes that use a particular attribute, specified via id. */
  public static String[] listTypesForAttribute(String a_id) throws DatastoreException {
    String[] types = null;
    try {
      types = BDTypeAttributeOperations.listTypesForAttribute(a_id);
    } catch (SQLException e) {
      DatastoreException bde = new DatastoreException(SystemLog2.clientFormat(1, 4010, a_id, e.getLocalizedMessage()), e);
			SystemLog2.logInfo(0, 2022, a_id);
      SystemLog2.log(4, e);
      throw bde;
    }
    return types;
  }

  /** Updates a BizDocAttribute within the persistent datastore.
   * The supplied BizDocAttribute is used to update the cache as well. */
  public static boolean update(BizDocAttribute attribute) throws DatastoreException {
    // The name here is the new name; evictAttributeNameCache removes the old name's entry
    // separately.
    String id = attribute.getId();
    String name = attribute.getName();
    boolean result = false;
    Connection conn = null;
    try {
			readwriteLock.writeLock().lock();
      conn = Datastore.getConnection();
			try{
				getAttributesCache().acquireWriteLockOnKey(id);
				getAttributesNameCache().acquireWriteLockOnKey(name);
	      result = BDAttributeOperations.update(conn, attribute);
	      if (result) {
	        // Must run before the put below, because it reads the previous attribute from the id
	        // cache. For example, renaming "PO" to "PONum" removes "PO" and then maps "PONum" to
	        // the id.
	        evictAttributeNameCache(attribute);
	        getAttributesCache().put(id, attribute);
	        getAttributesNameCache().put(name, id);
	        ClusterSyncUtil.notifyChange(3, null);
	      }
			}finally {
				getAttributesCache().releaseWriteLockOnKey(id);
				getAttributesNameCache().releaseWriteLockOnKey(name);	
			}
      
    } catch (SQLException e) {
      DatastoreException bde = new DatastoreException(SystemLog2.clientFormat(1, 4011, id, e.getLocalizedMessage()), e);
			SystemLog2.logInfo(0, 2041, new String[] { id, name });
      SystemLog2.log(4, e);
      throw bde;
    } finally {
			readwriteLock.writeLock().unlock();
      Datastore.releaseConnection(conn);
    }
    return result;
  }

  /**Removes the name cache entry of the attribute only when there is a name change*/
  private static void evictAttributeNameCache(BizDocAttribute attribute) {
	  BizDocAttribute oldA = (BizDocAttribute)getAttributesCache().get(attribute.getId());
	  // With an unchanged name the existing entry is simply overwritten by the caller.
	  if(attribute.getName().equals(oldA.getName())) {
	    // not updating the name, just return 
	    return;
	  }
	  try {
	   	getAttributesNameCache().acquireWriteLockOnKey(oldA.getName());
	    getAttributesNameCache().remove(oldA.getName());
	  }finally {
		  getAttributesNameCache().releaseWriteLockOnKey(oldA.getName());	
    }
    
  }

  /** Disables using the persistent datastore and the in memory cache. */
  public static boolean disable(String id) throws DatastoreException {
    return p_markDelete(id, true);
  }

  /** Enables using the persistent datastore and the in memory cache. */
  public static boolean enable(String id) throws DatastoreException {
    return p_markDelete(id, false);
  }

  /** Only for use by enable/disable! */
  private static boolean p_markDelete(String id, boolean deleted) throws DatastoreException {
    // Looks up deleted attributes as well, so a disabled attribute can be enabled again.
    BizDocAttribute attribute = get( id, true);
    if (attribute == null){
			return false;
    }
    // The flag is set on the instance returned by get before the database update runs.
    attribute.setDeleted(deleted);
    return update(attribute);
  }

  /** Indicates if the supplied attribute should be persisted in the datastore. */
  public static boolean setPersist(String id, boolean persist) throws DatastoreException {
    // Includes deleted attributes, as in p_markDelete.
    BizDocAttribute attribute = get( id, true);
    if (attribute == null){
			return false;
    }
    attribute.setPersist(persist);
    return update(attribute);
  }
  /**
   * Queries the database for the list of attribute ids
   * that satisfy the input query.
   * <p>
   * Here 'query' is a regular expression or a normal string.  Regular expressions 
   * are more flexible.
   * </p>
   */
  public static String[]
  queryAttributes(String regexName)
    throws ServiceException, SQLException, IOException
  {
    /* here, we will not use Cache but go back to db and retrieve the attributeID
     * from BizDocAttributeDef then generate a list of GUIDs from the query.
     */
    StringBuffer query = new StringBuffer();
    // Reads the database directly rather than the cache, so the result includes attributes that
    // are not cached, such as system ones.
    query.append("Select attributeID from bizdocattributedef ");
    // generate the regular expression string for all the attribute entries sent by the user
    String whereClause = GenericSearchParser.getGenericSearchSQL(regexName, 
        new String[] { "AttributeName" });
    // A null clause from the parser leaves the query unfiltered, so every attribute id is
    // returned.
    if (whereClause != null) {
      query.append(" where ").append(whereClause);
    }
    query.append(" ORDER BY AttributeName");
    IData data = QueryResult.RunQuery(query.toString(), new String [] { "attributeID" }, -1);
    Vector<IData> rows =  (Vector<IData>)ValuesEmulator.get(data, "results");
    // The array size comes from resultCount, not from the size of rows.
    int count = ValuesEmulator.getInt(data, "resultCount");
    IData[] ids = new IData[count];
    rows.copyInto(ids);
    String[] attributeIds = new String[count];
    for (int i = 0; i < count; i++) {
      attributeIds[i] = ValuesEmulator.getString(ids[i], "attributeID");
    }
    return attributeIds;
  }
	
	/**Get the BizDocAttributeCache instance.
	 * @return the attribute cache
	 */
	private static IEHCache getAttributesCache() {
						return(TNCacheTypes.BizDocAttribute.getCache());
	 }
	/**Get the BizDocAttributeNameCache instance.
	 * @return the attribute name cache
	 */
	private static IEHCache getAttributesNameCache() {
						return(TNCacheTypes.BizDocAttributeName.getCache());
	}

}
