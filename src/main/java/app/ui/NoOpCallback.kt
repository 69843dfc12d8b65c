package app.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Single-argument lambdas selected by kind. Kinds 2 and 27 do nothing (an empty popUpTo builder
 * and an ignored tap), kind 22 spans a grid header over the whole line, and the other kinds key a
 * list row by its id.
 */
class NoOpCallback(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        2, 27 -> Unit
        22 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
        // A map row is keyed by its stream, series or category id, in that order; any other row
        // is its own key.
        else -> if (p1 is Map<*, *>) {
            (p1["stream_id"] ?: p1["series_id"] ?: p1["category_id"])?.toString() ?: p1.hashCode().toString()
        } else {
            p1
        }
    }
}
