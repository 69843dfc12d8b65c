/*
 * Turns two untyped arguments into a value chosen by kind. Most kinds read a string key from an
 * item map, one compares two maps, and the last two fold or combine coroutine context elements.
 * Every cast is unchecked, so wrong argument types throw ClassCastException when called.
 */
package app.player.ui

import kotlin.coroutines.CoroutineContext

class ChannelKeyMapper(private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {

        return when (kind) {
            // Kinds 0, 3, 4, 6 and 9 give stream_id as text, or an empty string when the entry is
            // missing or null.
            0 -> {
                val item = second as Map<String, Any?>
                item["stream_id"]?.toString() ?: ""
            }

            // Kinds 1 and 7 join the item's start with the Int argument: start "1200" and 3 give
            // "1200_3", and a missing start gives "null_3".
            1 -> {
                val simpleTitle = first as Int
                val item = second as Map<String, Any?>
                "${item["start"]}_$simpleTitle"
            }

            2 -> {
                val simpleTitle = first as Int
                val item = second as Map<String, Any?>
                "${item["start_timestamp"]}_$simpleTitle"
            }

            3 -> {
                val item = second as Map<String, Any?>
                item["stream_id"]?.toString() ?: ""
            }

            4 -> {
                val item = second as Map<String, Any?>
                item["stream_id"]?.toString() ?: ""
            }

            // Returns a Boolean instead of a key. It is true when both stream_ids match, including
            // when both maps are null or both lack the entry.
            5 -> {
                val old = first as Map<String, Any?>?
                val new = second as Map<String, Any?>?
                old?.get("stream_id") == new?.get("stream_id")
            }

            6 -> {
                val item = second as Map<String, Any?>
                item["stream_id"]?.toString() ?: ""
            }

            7 -> {
                val simpleTitle = first as Int
                val item = second as Map<String, Any?>
                "${item["start"]}_$simpleTitle"
            }

            8 -> {
                val simpleTitle = first as Int
                val item = second as Map<String, Any?>
                "${item["start_timestamp"]}_$simpleTitle"
            }

            9 -> {
                val item = second as Map<String, Any?>
                item["stream_id"]?.toString() ?: ""
            }

            // Falls back from stream_id to series_id to the map's hash code, so this kind never
            // yields null.
            10 -> {
                val item = second as Map<String, Any?>
                item["stream_id"]?.toString()
                    ?: item["series_id"]?.toString()
                    ?: item.hashCode().toString()
            }

            // Works as a fold step: from an empty string, elements A then B yield "A", then "A,
            // B".
            11 -> {
                val acc = first as String
                val next = second as CoroutineContext.Element
                if (acc.isEmpty()) next.toString() else "$acc, $next"
            }

            else -> {
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                context + element
            }
        }
    }
}
