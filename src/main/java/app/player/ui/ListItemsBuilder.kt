/*
 * Supplies a LazyListScope content lambda that emits one list item per category map. The two
 * public constructors differ only in argument order, and that order sets mode 0 or 1. invoke uses
 * the mode to pick the key and content-type helper variants and the CategoryGridItemContent
 * variant, while passing the same items, title, callbacks and expanded keys to both.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider
import app.ui.NoOpCallback

class ListItemsBuilder private constructor(
    private val mode: Int,
    private val items: List<Any?>,
    private val title: String,
    private val onItemClick: Function1<Any?, Any?>,
    private val expandedKeys: Set<Any?>,
    private val onSeeAll: Function1<Any?, Any?>,
    private val onDismiss: Function1<Any?, Any?>
) : Function1<LazyListScope, Unit> {

    /**
     * Taking onClick before contentTitle selects mode 0; the overload below swaps those two to
     * select mode 1.
     */
    constructor(
        content: List<Any?>,
        onClick: Function1<Any?, Any?>,
        contentTitle: String,
        keys: Set<Any?>,
        seeAllAction: Function1<Any?, Any?>,
        dismissAction: Function1<Any?, Any?>
    ) : this(0, content, contentTitle, onClick, keys, seeAllAction, dismissAction)

    constructor(
        content: List<Any?>,
        contentTitle: String,
        onClick: Function1<Any?, Any?>,
        keys: Set<Any?>,
        seeAllAction: Function1<Any?, Any?>,
        dismissAction: Function1<Any?, Any?>
    ) : this(1, content, contentTitle, onClick, keys, seeAllAction, dismissAction)

    override fun invoke(scope: LazyListScope) {
        when (mode) {
            // count equals items.size, so every index the key, contentType and content lambdas
            // receive is valid for items.
            0 -> scope.items(
                count = items.size,
                key = SwitchFunction(NoOpCallback(11), items, 6) as (Int) -> Any,
                contentType = ItemKeyProvider(items, 6),
                itemContent = { CategoryGridItemContent(
                    0, items as List<Map<String, Any?>>, title, onItemClick as (String) -> Int, expandedKeys as Set<String>, onSeeAll as (String) -> Unit, onDismiss as (String) -> Unit
                )(this, it) }
            )
            else -> scope.items(
                count = items.size,
                key = SwitchFunction(NoOpCallback(13), items, 8) as (Int) -> Any,
                contentType = ItemKeyProvider(items, 8),
                itemContent = { CategoryGridItemContent(
                    1, items as List<Map<String, Any?>>, title, onItemClick as (String) -> Int, expandedKeys as Set<String>, onSeeAll as (String) -> Unit, onDismiss as (String) -> Unit
                )(this, it) }
            )
        }
    }
}
