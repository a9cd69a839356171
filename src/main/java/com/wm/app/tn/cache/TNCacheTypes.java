package com.wm.app.tn.cache;

import com.wm.app.tn.cache.impl.EhCacheManager;

/**
 * The caches held by {@link EhCacheManager}, each under its own name.
 */
public enum TNCacheTypes {

    /** attribute id to BizDocAttribute */
    BizDocAttribute,
    /** attribute name to attribute id */
    BizDocAttributeName,
    /** TPA id to a soft reference of the TPA */
    TPAcache,
    /** sender, receiver and agreement id joined, to TPA id */
    TPAidMap;

    /** @return the cache of this type, or null when the manager holds none by this name */
    public IEHCache getCache() {
        return EhCacheManager.getInstance().getCache(name());
    }

    public boolean cacheExists() {
        return EhCacheManager.getInstance().cacheExists(name());
    }
}
