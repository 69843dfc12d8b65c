/*
 * Draws one favourite in the favourites grid, wrapped in StaggeredFadeIn, which receives the cell
 * index. The grid builder supplies the cell's position among favourites, the item and the
 * callbacks. On each run the cell reads the selected-index state and asks the repository whether
 * the item is locked. It then draws FavContentCard with the data, type, optional focus requester
 * and lock flag, plus a click that hands the item to onClick.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import app.auth.AuthRepository

/** Favourites grid cell; only the first entry takes the screen's focus requester. */
class FavoriteItemContent(
    private val index: Int,
    private val authFocusRequester: FocusRequester?,
    private val authRepository: AuthRepository,
    private val item: Content,
    private val mySelectedIndex: State<Int>,
    private val onClick: (Content) -> Unit,
    private val onLongClick: (Content) -> Unit,
    private val onOkMenuClick: (Content) -> Unit,
    private val onInitialFocusResolved: (Any?, Any?) -> Unit,
) : (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int) {
        // The body is skipped when the changed flags report no change and the composer allows
        // skipping, so an unchanged cell is not drawn again.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    665961024,
                    changed,
                    -1,
                    "com.rallarex.player.ui.screen.FavoritesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FavoritesScreen.kt:280)",
                )
            }
            // Read so the cell recomposes when this state changes
            val selectedIndex = mySelectedIndex.value
            // Only position 0 gets the requester, and every other cell gets null. The builder
            // counts favourites only, so this is the first favourite even when a header comes
            // before it.
            val itemFocusRequester =
                if (index == 0) {
                    authFocusRequester
                } else {
                    null
                }
            // The lock is looked up on every run from the item's type and data, so a change shows
            // on the next recomposition.
            val isLocked = authRepository.isItemLocked(item.type, item.data)
            val cell: @Composable () -> Unit = {
            app.ui2.StaggeredFadeIn(
                index = index,
                modifier = Modifier,
                content = {
                        FavContentCard(
                            item.data,
                            item.type,
                            itemFocusRequester,
                            isLocked,
                            { onClick(item) },
                        )
                },
            ) }
            (cell as (Composer, Int) -> Unit).invoke(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
