package app.playlist

import android.util.Log
import java.util.concurrent.CountDownLatch

/**
 * Background load of one list's guide: downloads [source] into the m3u directory (a copy under
 * 6 h old is reused, a failed download falls back to the stored copy), parses it for [listId] and
 * then releases [latch], also when there is no guide or the load fails.
 */
class EpgLoadTask(private val source: String?, private val latch: CountDownLatch, private val listId: String) : Runnable {
    override fun run() {
        try {
            if (source.isNullOrBlank()) return
            val file = M3uCatalog.fetchToFile(source, "epg_" + M3uCatalog.urlHash(source) + ".xml", FetchPolicy.DATABASE)
            val parsed = EpgParser.parseFile(file)
            // A clear() during the load drops this latch, and the result then belongs to nobody.
            synchronized(EpgParser) {
                if (EpgParser.loadLatches[listId] === latch) EpgParser.parsedByList[listId] = parsed
            }
        } catch (e: Exception) {
            Log.w("EpgParser", "EPG betöltési hiba ($listId): ${e.javaClass.simpleName}")
        } finally {
            latch.countDown()
        }
    }
}
