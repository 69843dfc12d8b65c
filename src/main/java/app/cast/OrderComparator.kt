/*
 * Sorts networks so that a given one comes first (kind 0), or sorts map items with a
 * SortComparator and breaks ties by stream_id in descending order.
 */
package app.cast

import android.net.Network
import app.playlist.SortComparator

class OrderComparator(val source: Any?, val kind: Int) : Comparator<Any?> {
    override fun compare(o: Any?, o1: Any?): Int { return when (kind) {
        0 -> ((o1 as Network?) == (source as Network?)).compareTo((o as Network?) == (source as Network?))
        else -> {
            var r = (source as SortComparator).compare(o!!, o1!!)
            if (r == 0) {
                val sid2 = (o1 as Map<*, *>)["stream_id"]?.toString() ?: "0"
                val sid1 = (o as Map<*, *>)["stream_id"]?.toString() ?: "0"
                // A missing or non-numeric stream_id counts as 0; "12.7" becomes 12.
                r = compareValues((sid2.toDoubleOrNull()?.toLong() ?: 0L), (sid1.toDoubleOrNull()?.toLong() ?: 0L))
            }
            r
        }
    } }
}
