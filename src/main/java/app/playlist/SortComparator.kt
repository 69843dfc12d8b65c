/*
 * Orders collection elements by a kind fixed at construction: each kind casts both arguments to
 * one shape (Series, ProgramEntry, string-keyed map, map entry or String) and compares one derived
 * key. Kinds that pass o2 first sort descending. Elements of the wrong shape make compare throw
 * ClassCastException.
 */
package app.playlist

import java.util.Comparator
import java.util.Locale

/** Compares two items using the ordering selected by [kind]. */
class SortComparator(@JvmField val kind: Int) : Comparator<Any> {
    /**
     * Kinds outside 0 to 22 throw IllegalArgumentException on the first compare, not at
     * construction.
     */
    override fun compare(o1: Any, o2: Any): Int = when (kind) {
        // Lowercasing with the root locale makes "abc" sort before "Bcd".
        0 -> compareValues((o1 as Series).name.lowercase(Locale.ROOT), (o2 as Series).name.lowercase(Locale.ROOT))
        1 -> compareValues((o1 as ProgramEntry).startMillis, (o2 as ProgramEntry).startMillis)
        // Start values compare as text: a missing key becomes "" and sorts first, and "10" sorts
        // before "9".
        2 -> compareValues((o1 as Map<String, Any>)["start"]?.toString() ?: "", (o2 as Map<String, Any>)["start"]?.toString() ?: "")
        3 -> compareValues((o1 as Map<String, Any>)["start"]?.toString() ?: "", (o2 as Map<String, Any>)["start"]?.toString() ?: "")
        // Added is parsed as a double then truncated, so "5.9" and "5.2" tie at 5; unparsable
        // values count as 0.
        4 -> compareValues((o2 as Map<String, Any>)["added"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0L, (o1 as Map<String, Any>)["added"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0L)
        // Only Number values count; a numeric string becomes 0.
        5 -> compareValues(((o2 as Map<String, Any>)["timestamp"] as? Number)?.toLong() ?: 0L, ((o1 as Map<String, Any>)["timestamp"] as? Number)?.toLong() ?: 0L)
        6 -> compareValues(((o2 as Map<String, Any>)["timestamp"] as? Number)?.toLong() ?: 0L, ((o1 as Map<String, Any>)["timestamp"] as? Number)?.toLong() ?: 0L)
        7 -> compareValues((o1 as Map<String, Any>)["start"]?.toString() ?: "", (o2 as Map<String, Any>)["start"]?.toString() ?: "")
        // Non-numeric strings map to Int.MAX_VALUE, so "3", "12", "x" is the order.
        8 -> compareValues((o1 as String).toIntOrNull() ?: Int.MAX_VALUE, (o2 as String).toIntOrNull() ?: Int.MAX_VALUE)
        9 -> compareValues((o2 as Map<String, Any>)["added"]?.toString()?.toDoubleOrNull() ?: 0.0, (o1 as Map<String, Any>)["added"]?.toString()?.toDoubleOrNull() ?: 0.0)
        // compareValues puts a null entry value before any non-null one.
        10 -> compareValues((o1 as Map.Entry<*, *>).value as Comparable<*>?, (o2 as Map.Entry<*, *>).value as Comparable<*>?)
        11 -> compareValues((o2 as Map.Entry<*, *>).value as Comparable<*>?, (o1 as Map.Entry<*, *>).value as Comparable<*>?)
        12 -> compareValues(o2 as String, o1 as String)
        13 -> compareValues((o1 as Map<String, Any>)["start"]?.toString() ?: "", (o2 as Map<String, Any>)["start"]?.toString() ?: "")
        14 -> compareValues(((o1 as Map<String, Any>)["name"]?.toString() ?: "").lowercase(Locale.ROOT), ((o2 as Map<String, Any>)["name"]?.toString() ?: "").lowercase(Locale.ROOT))
        // Descending: an entry with a missing name sorts last.
        15 -> compareValues(((o2 as Map<String, Any>)["name"]?.toString() ?: "").lowercase(Locale.ROOT), ((o1 as Map<String, Any>)["name"]?.toString() ?: "").lowercase(Locale.ROOT))
        // Non-numeric strings become 0 here, so "x" ties with "0" and precedes "3".
        16 -> compareValues((o1 as String).toIntOrNull() ?: 0, (o2 as String).toIntOrNull() ?: 0)
        17 -> compareValues((o1 as Map<String, Any>)["start"]?.toString() ?: "", (o2 as Map<String, Any>)["start"]?.toString() ?: "")
        18 -> compareValues((o1 as Map<String, Any>)["start"]?.toString() ?: "", (o2 as Map<String, Any>)["start"]?.toString() ?: "")
        19 -> compareValues((o1 as String).toIntOrNull() ?: Int.MAX_VALUE, (o2 as String).toIntOrNull() ?: Int.MAX_VALUE)
        20 -> compareValues((o2 as Map<String, Any>)["added"]?.toString()?.toDoubleOrNull() ?: 0.0, (o1 as Map<String, Any>)["added"]?.toString()?.toDoubleOrNull() ?: 0.0)
        21 -> compareValues((o1 as Map.Entry<*, *>).value as Comparable<*>?, (o2 as Map.Entry<*, *>).value as Comparable<*>?)
        22 -> compareValues((o2 as Map.Entry<*, *>).value as Comparable<*>?, (o1 as Map.Entry<*, *>).value as Comparable<*>?)
        else -> throw IllegalArgumentException("Unknown sort kind: $kind")
    }
}
