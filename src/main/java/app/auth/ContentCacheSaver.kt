/*
 * Serializes the repository's loaded streams, series, categories and cast index to JSON, together
 * with a save timestamp and owner key, and writes it through androidx EncryptedFile into
 * content_cache.json. ContentCacheSaver wraps the same save as a suspending block that ignores its
 * scope.
 */
package app.auth

import android.util.Log
import androidx.security.crypto.EncryptedFile
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the loaded streams, series and categories to an encrypted cache file
 * in the app's files directory, replacing any previous one.
 */
internal fun AuthRepository.saveContentCache() {
    // Nothing is written while contentCache is null.
    if (contentCache == null) return
    try {
        val key = masterKeyLazy.value
        // Without a master key the cache is not saved at all, not even unencrypted.
        if (key == null) {
            Log.w("AuthRepo", "No MasterKey \u2014 skipping encrypted content cache save")
            return
        }
        val data = mapOf(
            "timestamp" to System.currentTimeMillis(),
            "owner" to cacheOwnerKey(),
            "liveStreams" to liveStreams,
            "vodStreams" to vodStreams,
            "seriesList" to seriesStreams,
            "liveCategories" to liveCategories,
            "vodCategories" to vodCategories,
            "seriesCategories" to seriesCategories,
            "castIndex" to castIndex,
        )
        val file = File(context.filesDir, "content_cache.json")
        // EncryptedFile will not open output over an existing file, so the old cache must be
        // deleted first.
        if (file.exists()) {
            file.delete()
        }
        val encryptedFile = EncryptedFile.Builder(
            context,
            file,
            key,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        encryptedFile.openFileOutput().use { stream ->
            stream.write(gson.toJson(data).toByteArray(Charsets.UTF_8))
        }
        // Integer division floors the size, so 5000 bytes is logged as 4KB.
        Log.i("AuthRepo", "Encrypted content cache saved: ${file.length() / 1024}KB")
    } catch (e: Exception) {
        // Failures are only logged, so callers never see an exception.
        Log.e("AuthRepo", "Failed to save content cache", e)
    }
}

/** [saveContentCache] as a coroutine block. */
internal class ContentCacheSaver(private val authRepo: AuthRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = authRepo.saveContentCache()
}
