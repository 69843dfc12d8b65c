/*
 * Loads bitmaps through a Media3 DataSourceBitmapLoader, keeps finished ones in memory and lets
 * concurrent requests for one URI share a single future. A URI request checks the cache, then the
 * pending map under its lock, and only then starts a real load whose listener later moves the
 * result into the cache.
 */
package app.player

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.LruCache
import androidx.media3.common.util.BitmapLoader
import androidx.media3.datasource.DataSourceBitmapLoader
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

class CachingBitmapLoader(context: Context) : BitmapLoader {
    private val dataSourceLoader: DataSourceBitmapLoader = DataSourceBitmapLoader(context)

    /**
     * Android LruCache counts entries by default, so this holds at most 24 bitmaps, keyed by the
     * URI string, evicting the least recently used.
     */
    private val bitmapCache: LruCache<String, Bitmap> = LruCache(24)

    private val pendingLoads = HashMap<String, ListenableFuture<Bitmap>>()

    override fun decodeBitmap(data: ByteArray): ListenableFuture<Bitmap> {
        return dataSourceLoader.decodeBitmap(data)
    }

    override fun loadBitmap(uri: Uri): ListenableFuture<Bitmap> {
        val key = uri.toString()

        bitmapCache[key]?.let {
            return Futures.immediateFuture(it)
        }

        synchronized(pendingLoads) {
            pendingLoads[key]?.let { return it }
            return dataSourceLoader.loadBitmap(uri).also { future ->
                pendingLoads[key] = future
                // The listener runs on the completing thread; get() cannot block because the
                // future is done, and a failure yields null, so failed loads stay uncached and the
                // next request retries.
                future.addListener({
                    synchronized(pendingLoads) {
                        pendingLoads.remove(key)
                    }
                    // Keep successfully loaded bitmaps for later requests
                    runCatching { future.get() }.getOrNull()?.let { bitmapCache.put(key, it) }
                }, MoreExecutors.directExecutor())
            }
        }
    }

    override fun supportsMimeType(mimeType: String): Boolean {
        return dataSourceLoader.supportsMimeType(mimeType)
    }
}
