/*
 * Draws one favorite grid cell: the catalog's lock check feeds the card's locked flag, and the
 * card's click runs a remembered ItemClickAction of kind 0, which opens the entry or first sends
 * it through onNavigate when it is locked.
 */
package app.player.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.auth.AuthRepository

internal class FavoriteItemContent(
    private val entry: ContentItem,
    private val catalog: AuthRepository,
    private val onLive: (Map<String, Any?>) -> Unit,
    private val onSeries: (Map<String, Any?>) -> Unit,
    private val onVod: (Map<String, Any?>) -> Unit,
    private val onNavigate: (categoryId: String, onVerified: () -> Unit) -> Unit,
    private val visibility: State<Int>,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Read only so that changes to visibility recompose this cell and redo the lock check.
        visibility.value
        val data = entry.data
        val type = entry.type
        val locked = catalog.isItemLocked(type, data)
        val onClick = remember(entry, catalog, onLive, onSeries, onVod, onNavigate) {
            ItemClickAction(entry, catalog, onNavigate, onLive, onSeries, onVod, 0)
        }
        FavContentCard(data, type, locked) { onClick() }
    }
}
