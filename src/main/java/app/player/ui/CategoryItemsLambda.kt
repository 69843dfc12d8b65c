/*
 * Draws one row of a lazy list of categories, picking the row's map from categories by itemIndex
 * and showing it as a parental category item that is checked when selectedIds holds the row's
 * category_id. invoke first works out whether item or itemIndex changed. If neither did and the
 * composer allows it, the row is skipped. Otherwise it reads the map, reuses or rebuilds a
 * remembered SyncSetAction toggle, and composes the row. variant decides which row composable and
 * which SyncSetAction mode are used.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.auth.AuthRepository
import app.ui.screen.ParentalCategoryItem as ScreenParentalCategoryItem

/**
 * categories is indexed directly by the list's item index, so it needs at least as many entries as
 * the list has items. variant 0 takes the first branch, and every other value takes the second.
 */
class CategoryItemsLambda(
    val categories: List<Map<String, Any?>>,
    val syncHelper: AuthRepository,
    val selectedIds: MutableState<Set<String>>,
    val variant: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, itemIndex: Int, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                var dirty: Int
                // If the caller set neither bit in mask 6, the composer compares item with its
                // last value and records 4 for changed or 2 for unchanged. Otherwise the caller's
                // bits are kept as they are.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(item)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                // itemIndex gets the same treatment in the 0x30 bits, with 32 for changed and 16
                // for unchanged. For example, an incoming 0 with both values unchanged gives dirty
                // 18.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(itemIndex)) 32 else 16)
                }
                // A skip needs the masked bits to equal exactly 146 (bits 2, 16 and 0x80 set, bit
                // 0x01 clear) and the composer itself to be skipping. A dirty of 18 masks to 18,
                // so the row is recomposed.
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Tracing brackets only the path that is not skipped, and this start pairs
                    // with the end at the bottom of the branch.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -632812321, dirty, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                        )
                    }
                    // An itemIndex past the end of categories throws here.
                    val category = categories[itemIndex]
                    composer.startReplaceGroup(123012101)
                    // A missing or null category_id or category_name falls back to an empty string
                    // rather than failing.
                    val name = category["category_id"]?.toString() ?: ""
                    val label = category["category_name"]?.toString() ?: ""
                    // selectedIds.value is read during composition, so a change to that state
                    // recomposes this row with the new checked value.
                    val checked = selectedIds.value.contains(name)
                    composer.startReplaceGroup(1943643338)
                    // The toggle is rebuilt only when syncHelper is a different instance or the id
                    // changed. Otherwise the stored action is reused, so the row gets the same
                    // callback object across recompositions.
                    val toggleChanged = composer.changedInstance(syncHelper) or composer.changed(name)
                    var onToggle = composer.rememberedValue()
                    if (toggleChanged || onToggle === Composer.Empty) {
                        onToggle = SyncSetAction(syncHelper, name, selectedIds, 0)
                        composer.updateRememberedValue(onToggle)
                    }
                    composer.endReplaceGroup()
                    val row: @Composable () -> Unit = { ParentalCategoryItem(label, checked, onToggle as () -> Unit) }
                    (row as (Composer, Int) -> Unit).invoke(composer, 0)
                    // This closes the outer group opened after the map lookup. The inner group is
                    // already closed, and starts and ends must pair in this order.
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                // These are the same steps as variant 0, but with other group keys, the row
                // composable from the screen package, and SyncSetAction built with mode 1.
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(item)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(itemIndex)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -632812321, dirty, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                        )
                    }
                    val category = categories[itemIndex]
                    composer.startReplaceGroup(1796153166)
                    val name = category["category_id"]?.toString() ?: ""
                    val label = category["category_name"]?.toString() ?: ""
                    val checked = selectedIds.value.contains(name)
                    composer.startReplaceGroup(473594237)
                    val toggleChanged = composer.changedInstance(syncHelper) or composer.changed(name)
                    var onToggle = composer.rememberedValue()
                    if (toggleChanged || onToggle === Composer.Empty) {
                        onToggle = SyncSetAction(syncHelper, name, selectedIds, 1)
                        composer.updateRememberedValue(onToggle)
                    }
                    composer.endReplaceGroup()
                    val row: @Composable () -> Unit = { ScreenParentalCategoryItem(label, checked, onToggle as () -> Unit) }
                    (row as (Composer, Int) -> Unit).invoke(composer, 0)
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}
