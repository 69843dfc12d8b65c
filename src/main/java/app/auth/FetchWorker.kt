/*
 * Takes ids one at a time through a shared atomic index and looks up the actor list for each
 * numeric id. It records a found list in titles and puts other ids in processedIds. After every 25
 * finished items, and after the last one, it moves the gathered results into repo.castIndex, the
 * counters, persistence and castDoneFlow. The loop ends when the ids run out or repo.disconnecting
 * becomes true.
 */
package app.auth

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal suspend fun fetchWorker(repo: AuthRepository, nextIndex: AtomicInteger, ids: ArrayList<String>, lock: Any, doneCounter: AtomicInteger, resolvedCount: Ref.IntRef, failedCount: Ref.IntRef, processedIds: HashSet<String>, titles: HashMap<String, String>) {
    while (!repo.disconnecting) {
        // getAndIncrement gives each worker its own index, and any index past the end stops that
        // worker.
        val idx = nextIndex.getAndIncrement()
        if (idx >= ids.size) break
        val id = ids[idx]
        val numericId = id.toIntOrNull()

        // Non-numeric ids are marked as tried without any request.
        if (numericId == null) {
            repo.castTriedIds.add(id)
            synchronized(lock) { processedIds.add(id) }
        } else {
            try {
                val infoMap = repo.xtreamClient.getVodInfo(numericId)
                val info = infoMap["info"] as? Map<*, *>
                val actors = info?.get("actors")?.toString()?.trim().orEmpty()
                val cast = info?.get("cast")?.toString()?.trim().orEmpty()
                // The longer string wins, and actors wins a tie. With actors "A" and cast "A, B",
                // cast is kept.
                val ac = if (actors.length >= cast.length) actors else cast
                if (ac.isNotEmpty()) {
                    synchronized(lock) { titles[id] = ac }
                } else {
                    repo.castTriedIds.add(id)
                    synchronized(lock) { processedIds.add(id) }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the worker stops instead of counting the id as
                // failed.
                throw e
            } catch (e: Exception) {
                repo.castTriedIds.add(id)
                synchronized(lock) { processedIds.add(id) }
            }
        }

        // Results are flushed every 25 items and after the last one.
        val done = doneCounter.incrementAndGet()
        // With 60 ids, flushes happen at 25, 50 and 60 finished items.
        if (done % 25 != 0 && done != ids.size) continue

        // The maps are copied and cleared in one locked step, so other workers keep adding to
        // empty maps while this batch is handled.
        val (batchTitles, batchProcessed) = synchronized(lock) {
            val t = HashMap(titles); val p = HashSet(processedIds)
            titles.clear(); processedIds.clear(); t to p
        }

        if (batchTitles.isNotEmpty()) {
            synchronized(lock) {
                // castIndex is replaced by an updated copy. An existing entry is replaced only by
                // a longer string.
                val cache = LinkedHashMap(repo.castIndex)
                for ((id, ac) in batchTitles) {
                    val ex = cache[id]
                    if (ex == null || ex.length < ac.length) cache[id] = ac
                }
                repo.castIndex = cache
                // Every entry in the batch is counted, including ids that did not change the
                // cache.
                resolvedCount.element += batchTitles.size
            }
            repo.bumpRevision()
        }
        // Ids that were tried without a usable result count as failed.
        if (batchProcessed.isNotEmpty()) synchronized(lock) { failedCount.element += batchProcessed.size }

        repo.persistCastBatch(batchTitles, batchProcessed)
        // Reports the finished count as of this flush.
        repo.castDoneFlow.value = done
    }
}
