/*
 * Returns the cached .srt file for key from the app cache directory, or downloads its content
 * through SubtitleSearchJob on the IO dispatcher and stores it. MessageException("UPSTREAM") is
 * thrown when the content is empty or cannot be moved into place.
 */
package app.auth

import java.io.File

internal class SubtitleFileFetch(
    private val util: SubtitleRepository,
    private val key: Long
) {
    suspend fun fetch(): File {
        val dir = File(util.context.cacheDir, "online_subtitles")
        dir.mkdirs()
        val cached = File(dir, "acme-online-$key.srt")
        // An empty leftover file counts as a miss and is fetched again.
        if (cached.isFile && cached.length() > 0L) return cached
        
        val result = kotlinx.coroutines.withContext(
            kotlinx.coroutines.Dispatchers.IO,
            { SubtitleSearchJob(util, mapOf("action" to "download", "file_id" to key))() }
        ) as Map<String, Any?>
        
        val content = result["content"]?.toString().orEmpty()
        if (content.isEmpty()) throw MessageException("UPSTREAM")
        
        // Write to a temporary file first so a partial download never replaces the cache entry
        val temp = File(dir, "${cached.name}.tmp")
        temp.writeText(content, Charsets.UTF_8)
        
        if (!temp.renameTo(cached)) {
            temp.delete()
            throw MessageException("UPSTREAM")
        }
        
        return cached
    }
}
