/*
 * Bundles three callbacks behind one Function1, picked by kind. Kind 0 tests a string against a
 * Set, kind 1 passes a map to LiveTvViewModel.setPreviewChannel, and any other kind manages
 * AuthRepository.prefetchJob and returns a CancelOnDispose. The casts assume that target and p1
 * match the kind.
 */
package app.auth

import app.search.CancelOnDispose
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.launch

/** Három callback egy osztályban — [kind] választja ki, melyik fut. */
internal class ActionFunction(private val kind: Int, private val target: Any, private val flag: Boolean) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // With flag false, every input passes. With flag true and target setOf("a"), "a" gives
            // true and "b" gives false.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                !flag || (target as Set<String>).contains(p1 as String)
            }
            1 -> {
                if (flag) {
                    @Suppress("UNCHECKED_CAST")
                    (target as LiveTvViewModel).setPreviewChannel(p1 as Map<String, Any?>)
                }
                Unit
            }
            else -> {
                val repo = target as AuthRepository
                if (flag) {
                    val existing = repo.prefetchJob
                    // csak akkor indul új job, ha nincs futó
                    if (existing == null || !existing.isActive || existing.isCompleted) {
                        // The old job, which may be null or finished, is handed to WorkerStartJob
                        // together with the repository.
                        repo.prefetchJob = repo.scope.launch(block = WorkerStartJob(existing, repo))
                    }
                }
                CancelOnDispose(flag, repo)
            }
        }
    }
}
