/*
 * Sorts untyped values, and the mode sets both the element type it expects and the order: mode 0
 * and any unknown mode cast each element to String, while modes 1 to 3 cast to Map and read one
 * key. An element of the wrong type for the mode throws ClassCastException.
 */
package app.player.ui

import java.util.Comparator
import java.util.Locale

class MapSortComparator(
    val mode: Int,
) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        when (mode) {
            // Strings, descending
            0 -> {
                return compareValues(b as String, a as String)
            }
            // Ascending plain-text order on "start", so "10" sorts before "9"; a missing key
            // counts as an empty string and sorts first.
            1 -> {
                return compareValues(
                    (a as Map<*, *>)["start"]?.toString() ?: "",
                    (b as Map<*, *>)["start"]?.toString() ?: "",
                )
            }
            // Ascending by lower-cased "name", so "apple" and "Apple" compare equal.
            2 -> {
                return compareValues(
                    ((a as Map<*, *>)["name"]?.toString() ?: "").lowercase(Locale.ROOT),
                    ((b as Map<*, *>)["name"]?.toString() ?: "").lowercase(Locale.ROOT),
                )
            }
            // Same key as mode 2 with the arguments swapped, which gives descending order.
            3 -> {
                return compareValues(
                    ((b as Map<*, *>)["name"]?.toString() ?: "").lowercase(Locale.ROOT),
                    ((a as Map<*, *>)["name"]?.toString() ?: "").lowercase(Locale.ROOT),
                )
            }
            // Numeric strings, anything unparsable counts as 0
            else -> {
                // For example, "abc" and "0" compare equal, and both sort before "5".
                return compareValues(
                    (a as String).toIntOrNull() ?: 0,
                    (b as String).toIntOrNull() ?: 0,
                )
            }
        }
    }
}
