/*
 * Fills a lazy list with one item per map, choosing key, content type and item content by variant.
 * Both branches pass the map list and a numeric selector to ItemKeyProvider, whose alias
 * ContentTypeProvider is the same class. Each branch also wraps CategoryItemsLambda in a tracked
 * composable lambda, so rows can read selectionState and call onSelect.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.auth.AuthRepository
import app.ui.lambdas.ItemKeyProvider as ContentTypeProvider
import app.ui.NoOpCallback as KeySelectors
import app.ui.lambdas.ItemKeyProvider
import app.ui.NoOpCallback as ItemSelectors

class ColumnListBuilder(
    val males: List<Map<String, Any?>>,
    val onSelect: AuthRepository,
    val selectionState: MutableState<Set<String>>,
    val variant: Int           // selects the key selector and item content variant
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        val items = this.males
        when (variant) {
            // Variant 0 builds items with selector arguments 16 and 12 and content variant 0; any
            // other variant uses 28 and 23 with content variant 1.
            0 -> scope.items(
                items.size,
                ItemKeyProvider(KeySelectors(16), items, 12),
                ContentTypeProvider(items, 12),
                composableLambdaInstance(
                    -632812321,
                    true,
                    CategoryItemsLambda(items, onSelect, selectionState, 0)
                ) as @Composable LazyItemScope.(Int) -> Unit
            )
            else -> scope.items(
                items.size,
                ItemKeyProvider(ItemSelectors(28), items, 23),
                ContentTypeProvider(items, 23),
                composableLambdaInstance(
                    -632812321,
                    true,
                    CategoryItemsLambda(items, onSelect, selectionState, 1)
                ) as @Composable LazyItemScope.(Int) -> Unit
            )
        }
    }
}
