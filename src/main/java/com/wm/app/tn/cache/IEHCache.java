package com.wm.app.tn.cache;

import java.util.List;

import net.sf.ehcache.config.CacheConfiguration;

/**
 * A named in-memory cache of key/value pairs, with a read and a write lock per key.
 */
public interface IEHCache {

    /** @return the value under the key, or null when there is none */
    Object get(Object key);

    void put(Object key, Object value);

    /** @return true when an entry was removed */
    boolean remove(Object key);

    void removeAll();

    boolean isKeyInCache(Object key);

    /** @return the keys present now */
    @SuppressWarnings("rawtypes")
    List getKeys();

    int size();

    void acquireReadLockOnKey(Object key);

    void releaseReadLockOnKey(Object key);

    void acquireWriteLockOnKey(Object key);

    void releaseWriteLockOnKey(Object key);

    /** @return the live configuration, whose heap size may be changed */
    CacheConfiguration getCacheConfiguration();
}
