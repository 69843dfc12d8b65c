/*
 * Lists three cache strategies: sparse array, hash map, or no caching at all.
 */
package app.cache;

public enum CacheMode {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE
}
