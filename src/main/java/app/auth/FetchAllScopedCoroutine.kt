package app.auth

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * A bejegyzések lekérése munkavégző coroutine-okkal, közös munkaindex alapján.
 * Minden bejegyzésnél a lista első kulcsára kér értéket, és a lista összes kulcsához
 * eltárolja a [cache]-ben; minden 10. indexnél a gyorsítótár pillanatképét közzéteszi.
 */
internal suspend fun AuthRepository.fetchAllScopedCoroutine(
    counter: AtomicInteger,
    entries: List<Map.Entry<String, List<String>>>,
    cache: LinkedHashMap<String, String>
) = coroutineScope {
    (0 until 1).map {
        // (0 until 1) starts one worker; workers claim indices from the shared counter, so no
        // entry is fetched twice.
        launch {
            while (true) {
                if (preloadStopped) return@launch
                val index = counter.getAndIncrement()
                // getAndIncrement keeps counting past the end, so any index at or beyond the size
                // ends the worker.
                if (index >= entries.size) return@launch
                val entry = entries[index]
                val value = fetchNowPlayingTitle(entry.value.first())
                if (!value.isNullOrEmpty()) {
                    // The cache is a plain LinkedHashMap, so writes and snapshots both lock on it.
                    synchronized(cache) {
                        for (key in entry.value) {
                            cache[key] = value
                        }
                    }
                    // Publishes a copy at indices 0, 10, 20 and so on, but only when that entry
                    // resolved to a non-empty value.
                    if (index % 10 == 0) {
                        epgCacheFlow.value = synchronized(cache) { cache.toMap() }
                    }
                }
            }
        }
    }.joinAll()
}
