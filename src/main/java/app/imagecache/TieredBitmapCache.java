/*
 * Looks bitmaps up in memory first and falls back to the disk-side loader on a miss. Memory trims
 * reach both tiers, but put stores only in memory, with request headers and result metadata passed
 * through PlayerUtils.toUnmodifiableMap.
 */
package app.imagecache;

import app.helpers.PlayerUtils;

public final class TieredBitmapCache implements BitmapCache {
	public final CacheLoader diskCache;

	public final MemoryCache memoryCache;

	public TieredBitmapCache(MemoryCache memoryCache, CacheLoader diskCache) {
		this.memoryCache = memoryCache;
		this.diskCache = diskCache;
	}

	@Override
	public CacheResult get(CacheRequest request) {
		CacheResult result = this.memoryCache.get(request);
		// A null from memory counts as a miss; the disk result is then returned as it is.
		return result == null ? this.diskCache.load(request) : result;
	}

	@Override
	public void trimMemory(int level) {
		this.memoryCache.trimMemory(level);
		this.diskCache.trimMemory(level);
	}

	@Override
	public void put(CacheRequest request, CacheResult result) {
		CacheRequest sanitized = new CacheRequest(
				request.key,
				PlayerUtils.toUnmodifiableMap(request.headers)
		);
		this.memoryCache.put(
				sanitized,
				result.bitmap,
				PlayerUtils.toUnmodifiableMap(result.metadata)
		);
	}
}
