/*
 * An LRU cache that weighs each entry by its CachedValue.size and hands every removed entry's
 * parts to the loader reached through the holder, so the loader learns of evictions.
 */
package app.imagecache;

import app.tasks.VpnFailure;

import androidx.collection.LruCache;

public final class SizeAwareLruCache extends LruCache {

    /**
     * Its loader field is cast to CacheLoader on each removal, so it must hold a CacheLoader.
     */
    public final VpnFailure holder;

    public SizeAwareLruCache(int maxSize, VpnFailure vpnFailure) {
        super(maxSize);
        this.holder = vpnFailure;
    }

    @Override
    public final void a(Object key, Object oldValue, Object newValue) {
        // Takes the key and the old value; newValue is not used.
        CacheRequest cacheRequest = (CacheRequest) key;
        CachedValue cachedValue = (CachedValue) oldValue;
        ((CacheLoader) this.holder.loader).onEntryRemoved(cacheRequest, cachedValue.bitmap, cachedValue.metadata, cachedValue.size);
    }

    @Override
    public final int f(Object key, Object value) {
        // The key is cast but unused; the size comes from the value alone.
        CacheRequest cacheRequest = (CacheRequest) key;
        return ((CachedValue) value).size;
    }
}
