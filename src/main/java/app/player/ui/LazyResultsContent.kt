/*
 * Fills a lazy list with program rows and inserts a day header each time the day label differs
 * from the last one seen. kind picks which program type the entries are cast to, along with the
 * matching header and row content: 0 for one type, any other value for the other. Entries of the
 * wrong type fail the cast.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.screen.EpgTimeLabel

internal class LazyResultsContent(
    private val entries: List<Any>,
    private val kind: Int
) : Function1<LazyListScope, kotlin.Unit> {
    override fun invoke(p1: LazyListScope) {
        if (kind == 0) {
            var lastDay = ""
            // For example, labels A, A, B give header A, two rows, header B, one row. An empty
            // label adds no header and leaves lastDay as it was.
            entries.forEachIndexed { i, obj ->
                val p = obj as app.epg.state.EpgProgram
                if (p.dayLabel.isNotEmpty() && p.dayLabel != lastDay) {
                    lastDay = p.dayLabel
                    // Capture the current day so the header keeps its own label
                    val header = lastDay
                    // Lazy list keys must be unique, and the appended index keeps them distinct
                    // when a day or a start time repeats.
                    p1.item(key = "hdr_${header}_$i") { app.player.ui.EpgItemRow(header) }
                }
                p1.item(key = "prog_${p.start}_$i", content = { ItemContentLambda(p, 0).Content(this) })
            }
        } else {
            var lastDay = ""
            entries.forEachIndexed { i, obj ->
                val p = obj as app.vod.EpgProgram
                if (p.dayLabel.isNotEmpty() && p.dayLabel != lastDay) {
                    lastDay = p.dayLabel
                    // Capture the current day so the header keeps its own label
                    val header = lastDay
                    p1.item(key = "hdr_${header}_$i") { EpgTimeLabel(header) }
                }
                p1.item(key = "prog_${p.start}_$i", content = { ItemContentLambda(p, 1).Content(this) })
            }
        }
    }
}
