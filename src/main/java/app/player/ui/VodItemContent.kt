/*
 * Acts as one untyped callback whose caseIndex picks the job. It adds a placeholder text item to a
 * list, reads a rating from a map, or sets semantics from vodId: the content description, and for
 * one case the image role too.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.rallarex.player.phone.viewmodel.VodViewModel

internal class VodItemContent(
    private val vodId: String,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        // Each branch casts p1 to the type it expects, so a mismatched argument throws
        // ClassCastException. The semantics branches return Unit.
        return when (caseIndex) {
            0 -> {
                val scope = p1 as LazyListScope
                scope.item { PlaceholderTextSlot(vodId, 0)(Unit) }
            }
            1 -> {
                val map = p1 as Map<String, Any?>
                com.rallarex.player.ui.viewmodel.VodViewModel.ratingOf(map)
            }
            2 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = vodId
            }
            3 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentDescription = vodId
                receiver.role = Role.Image
            }
            4 -> {
                val scope = p1 as LazyListScope
                scope.item { PlaceholderTextSlot(vodId, 4)(Unit) }
            }
            5 -> {
                // A missing key or unparsable text gives 0.0. For example, the value "4.5" yields
                // 4.5 and "abc" yields 0.0.
                val map = p1 as Map<String, Any?>
                (map[vodId]?.toString() ?: "0").toDoubleOrNull() ?: 0.0
            }
            else -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = vodId
            }
        }
    }
}
