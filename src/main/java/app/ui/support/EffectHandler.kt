/*
 * Serves as one callback with four behaviours chosen by kind, reading its three untyped
 * constructor values differently in each. Kind 0 runs a function on a value and reports anything
 * it throws to the coroutine exception handler of a given context. Kinds 1 and 2 register a
 * back-press callback with a dispatcher for a lifecycle owner and return a DisposableEffectHandler
 * for it. Any other kind adds a navigation entry to a snapshot list and returns an EntryRemoval
 * for that entry.
 */
package app.ui.support

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.handleCoroutineException
import app.player.ui.DisposableEffectHandler
import androidx.activity.OnBackPressedCallback as BackCallback
import androidx.activity.OnBackPressedCallback as PredictiveBackCallback
import androidx.navigation.compose.DialogNavigator as EntryHost
import androidx.compose.runtime.DisposableEffectResult
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import androidx.navigation.NavBackStackEntry as RegistryEntry

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class EffectHandler(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val frame = p1 as Throwable
            // Here first is the function and second its argument; a throw is caught rather than
            // escaping this invoke, and third must be the CoroutineContext it is reported against.
            val dispatcherThrowable = runCatching { (first as Function1<Any?, Unit>)(second) }.exceptionOrNull()
            if (dispatcherThrowable != null) {
                handleCoroutineException(third as CoroutineContext, dispatcherThrowable)
            }
            Unit
        }
        1 -> {
            val scope = p1 as DisposableEffectScope
            val dispatcher = first as OnBackPressedDispatcher
            val observer = second as LifecycleOwner
            val listener = third as BackCallback
            // Given a lifecycle owner, the dispatcher keeps the callback active only while that
            // lifecycle is started and drops it when the owner is destroyed.
            dispatcher.addCallback(observer, listener)
            DisposableEffectHandler(listener, 7)
        }
        2 -> {
            val scope = p1 as DisposableEffectScope
            val dispatcher = first as OnBackPressedDispatcher
            val observer = second as LifecycleOwner
            val listener = third as PredictiveBackCallback
            dispatcher.addCallback(observer, listener)
            // Identical to kind 1 apart from the code passed to DisposableEffectHandler.
            DisposableEffectHandler(listener, 8)
        }
        else -> {
            // registers the entry in the list; the returned result removes it again on dispose
            val owner = p1 as DisposableEffectScope
            val scopes = second as RegistryEntry
            val observer = first as SnapshotStateList<RegistryEntry>
            observer.add(scopes)
            EntryRemoval(third as EntryHost, scopes, observer)
        }
    }
}

/** Ends a dialog entry's transition and takes the entry off the list of dialogs to dispose. */
private class EntryRemoval(
    private val host: EntryHost,
    private val entry: RegistryEntry,
    private val entries: SnapshotStateList<RegistryEntry>,
) : DisposableEffectResult {
    /**
     * The transition is completed before the entry leaves the list.
     */
    override fun dispose() {
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        host.onTransitionComplete(entry)
        entries.remove(entry)
    }
}
