/*
 * Carries mutable counters, IntRefs and collections shared with its creator into a
 * FetchCoordinator run under coroutineScope, so the coordinator's updates land in the same objects
 * the caller holds.
 */
package app.auth

internal class SyncResumeContinuation(
    private val util: AuthRepository,
    private val url: java.util.concurrent.atomic.AtomicInteger,
    private val headers: ArrayList<*>,
    private val title: Any?,
    private val limit: java.util.concurrent.atomic.AtomicInteger,
    private val query: kotlin.jvm.internal.Ref.IntRef,
    private val sizeString: kotlin.jvm.internal.Ref.IntRef,
    private val queryMap: HashSet<Any?>,
    private val seen: HashMap<Any?, Any?>
) {
    /**
     * Hands every captured field to a new FetchCoordinator and returns whatever coroutineScope yields
     * for it.
     */
    suspend fun invokeSuspend(): Any? {
        // title must be non-null or !! throws before the scope starts; the generic casts are
        // unchecked, so wrong element types fail only when read.
        return kotlinx.coroutines.coroutineScope(
            FetchCoordinator(
                util, url, headers as ArrayList<String>, title!!, limit, query, sizeString, queryMap as HashSet<String>, seen as HashMap<String, String>
            )
        )
    }
}
