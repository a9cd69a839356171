package com.wm.app.tn.cache.impl;

import com.wm.app.tn.cache.IEHCache;
import com.wm.app.tn.cache.TNCacheTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

/**
 * The one cache manager of this library: an in-memory ehcache manager built in code, with the
 * update check off, holding every cache of {@link TNCacheTypes} and the agreement template cache.
 * The entries never expire; a heap size of 0 places no limit.
 */
public class EhCacheManager {

    /** Name of the agreement template cache, as TPATemplateStore.CACHE_TPA_TEMPLATE names it. */
    private static final String TPA_TEMPLATE_CACHE = "TPATemplate";

    private static EhCacheManager instance;

    private final CacheManager manager;

    /** One wrapper per cache, so callers that lock on the cache they get share one monitor. */
    private final Map<String, IEHCache> caches = new HashMap<String, IEHCache>();

    private EhCacheManager() {
        Configuration config = new Configuration();
        config.setUpdateCheck(false);
        config.addCache(new CacheConfiguration(TPA_TEMPLATE_CACHE, 0).eternal(true));
        for (TNCacheTypes type : TNCacheTypes.values()) {
            config.addCache(new CacheConfiguration(type.name(), 0).eternal(true));
        }
        manager = new CacheManager(config);
        for (String name : manager.getCacheNames()) {
            caches.put(name, new EhCache(manager.getEhcache(name)));
        }
    }

    public static synchronized EhCacheManager getInstance() {
        if (instance == null) {
            instance = new EhCacheManager();
        }
        return instance;
    }

    /** @return the ehcache manager itself */
    public CacheManager getNativeCacheManager() {
        return manager;
    }

    public boolean cacheExists(String name) {
        return caches.containsKey(name);
    }

    /** @return the named cache, or null when there is none by this name */
    public IEHCache getCache(String name) {
        return caches.get(name);
    }

    /** An IEHCache over an ehcache cache, holding the values in elements. */
    private static final class EhCache implements IEHCache {

        private final Ehcache cache;

        EhCache(Ehcache cache) {
            this.cache = cache;
        }

        public Object get(Object key) {
            Element element = cache.get(key);
            return element == null ? null : element.getObjectValue();
        }

        public void put(Object key, Object value) {
            cache.put(new Element(key, value));
        }

        public boolean remove(Object key) {
            return cache.remove(key);
        }

        public void removeAll() {
            cache.removeAll();
        }

        public boolean isKeyInCache(Object key) {
            return cache.isKeyInCache(key);
        }

        @SuppressWarnings("rawtypes")
        public List getKeys() {
            return cache.getKeys();
        }

        public int size() {
            return cache.getSize();
        }

        public void acquireReadLockOnKey(Object key) {
            cache.acquireReadLockOnKey(key);
        }

        public void releaseReadLockOnKey(Object key) {
            cache.releaseReadLockOnKey(key);
        }

        public void acquireWriteLockOnKey(Object key) {
            cache.acquireWriteLockOnKey(key);
        }

        public void releaseWriteLockOnKey(Object key) {
            cache.releaseWriteLockOnKey(key);
        }

        public CacheConfiguration getCacheConfiguration() {
            return cache.getCacheConfiguration();
        }
    }
}
