/*
 * Runs fetchWorker coroutines in the given scope over one shared set of work state and waits for
 * all of them to finish. The range 0 until 1 starts exactly one worker. Extra workers would split
 * the ids through the shared nextIndex, with lock guarding the shared maps. FetchCoordinator wraps
 * the same arguments as a suspend block that takes the scope.
 */
package app.auth

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun fetchCoordinator(scope: CoroutineScope, repo: AuthRepository, nextIndex: AtomicInteger, ids: ArrayList<String>, lock: Any, doneCounter: AtomicInteger, resolvedCount: Ref.IntRef, failedCount: Ref.IntRef, processedIds: HashSet<String>, titles: HashMap<String, String>) {
    val jobs = (0 until 1).map {
        scope.async { fetchWorker(repo, nextIndex, ids, lock, doneCounter, resolvedCount, failedCount, processedIds, titles) }
    }
    // awaitAll fails as soon as any worker fails and passes that exception to the caller.
    jobs.awaitAll()
}

/** [fetchCoordinator] as a coroutine block over the captured work state. */
internal class FetchCoordinator(
    private val repo: AuthRepository, private val nextIndex: AtomicInteger, private val ids: ArrayList<String>,
    private val lock: Any, private val doneCounter: AtomicInteger, private val resolvedCount: Ref.IntRef,
    private val failedCount: Ref.IntRef, private val processedIds: HashSet<String>, private val titles: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fetchCoordinator(scope, repo, nextIndex, ids, lock, doneCounter, resolvedCount, failedCount, processedIds, titles)
}
