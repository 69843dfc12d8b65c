/*
 * Acts as a four-argument composable slot chosen by variant: 0 composes one playlist card in a
 * lazy list, and any other value composes the destination content of a navigation back stack
 * entry. The three Any fields are cast per branch: for 0 to the playlist list, StartUiState and
 * StartViewModel, otherwise to a SaveableStateHolder, a Boolean state and the back stack state.
 */
package app.ui.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import app.auth.Playlist
import app.vod.StartUiState
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlin.jvm.internal.Lambda
import androidx.navigation.compose.LocalOwnersProvider
import androidx.navigation.compose.ComposeNavigator
import androidx.compose.runtime.Composable

class ContentSlotLambda(
    private val content: Any,
    private val state: Any,
    private val owner: Any,
    private val variant: Int,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Arguments are the scope, the index or entry, the Composer and an Int of flags; a value of
     * another type than its branch expects throws ClassCastException at the casts.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?) {
        when (variant) {
            0 -> {
                val scope = arg1 as LazyItemScope
                val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                val flags = arg4 as Int
                // Fill in the changed bits for the scope and index parameters when not supplied by the caller
                var dirty = flags
                // With flags 0 and neither scope nor index changed, dirty becomes 2 here and 2 or
                // 16 = 18 after the index check.
                if ((flags and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or flags
                }
                if ((flags and 48) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // The body is skipped only when dirty and 147 equals exactly 146 and the composer
                // is skipping; for dirty 18 the mask gives 18, so the card is composed.
                if ((dirty and 147) != 146 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -632812321,
                            dirty,
                            -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                        )
                    }
                    // Indexing throws if index lies outside the playlist list, so the lazy list's
                    // item count must come from this same list.
                    val item = (content as List<Playlist>)[index]
                    composer.startReplaceGroup(238173531)
                    val isSelected = item.id == (state as StartUiState).selectedListId
                    // isFocused is false whenever selectedListId is null and otherwise equals
                    // isSelected.
                    val isFocused = state.selectedListId?.let { item.id == it } ?: false
                    composer.startReplaceGroup(-1100689456)
                    val viewModel = owner as StartViewModel
                    val selectAction =
                        composer.changedInstance(viewModel) or composer.changedInstance(item)
                    // The select callback is rebuilt only when the view model or item instance
                    // changed or nothing is remembered yet, so recompositions with the same pair
                    // reuse one StartNavAction.
                    var selectCallback = composer.rememberedValue()
                    if (selectAction || selectCallback == Composer.Empty) {
                        selectCallback = StartNavAction(viewModel, item, 0)
                        composer.updateRememberedValue(selectCallback)
                    }
                    val onSelect = selectCallback as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1100687381)
                    val statusAction =
                        composer.changedInstance(viewModel) or composer.changedInstance(item)
                    // The status callback follows the same rule in its own group, using
                    // StartNavAction variant 1.
                    var statusCallback = composer.rememberedValue()
                    if (statusAction || statusCallback == Composer.Empty) {
                        statusCallback = StartNavAction(viewModel, item, 1)
                        composer.updateRememberedValue(statusCallback)
                    }
                    val onEditStatus = statusCallback as () -> Unit
                    composer.endReplaceGroup()
                    val card: @Composable () -> Unit = { ListCard(item, isSelected, isFocused, onSelect, onEditStatus) }
                    (card as (Composer, Int) -> Unit).invoke(composer, 0)
                    // Closes the group opened before the selection checks; start and end calls
                    // must stay paired to keep the composer's group structure intact.
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val scope = arg1 as AnimatedContentScope
                var entry = arg2 as NavBackStackEntry?
                val composer = arg3 as Composer
                val flags = arg4 as Int
                // This branch has no skip check, so the back stack lookup and content run on every
                // invocation.
                if (isTraceInProgress()) {
                    traceEventStart(
                        820763100,
                        flags,
                        -1,
                        "androidx.navigation.compose.NavHost.<anonymous> (NavHost.kt:689)",
                    )
                }
                // When the Boolean state is true the given entry is used as is; otherwise the scan
                // keeps it only while an equal entry remains in the back stack. For stack [A, B]
                // and entry C the iterator visits B then A, finds no match, and entry becomes
                // null, so nothing is composed.
                if (!(state as MutableState<Boolean>).value) {
                    // Use the last back stack entry equal to the displayed one, or none if it is gone
                    val backStack = (owner as State<List<NavBackStackEntry>>).value
                    val listIterator = backStack.listIterator(backStack.size)
                    while (true) {
                        entry = if (listIterator.hasPrevious()) {
                            val previous = listIterator.previous()
                            if (entry != previous) continue
                            previous
                        } else {
                            null
                        }
                        break
                    }
                }
                if (entry != null) {
                    val shown: NavBackStackEntry = entry
                    val entryContent: @Composable () -> Unit = {
                        shown.LocalOwnersProvider(content as SaveableStateHolder) {
                            @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                            val body: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = (shown.destination as ComposeNavigator.Destination).content
                            body(scope, shown)
                        }
                    }
                    (entryContent as (Composer, Int) -> Unit).invoke(composer, 0)
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
