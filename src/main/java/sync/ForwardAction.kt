/*
 * Left-nested chain of two or more Elements: element is the newest entry, left holds the older
 * ones, and the chain ends in a plain Element, never in StateListener. fold walks from oldest to
 * newest, get searches newest first, minusKey rebuilds only the links it must, and plus merges
 * through CoroutineLaunchers.combine. equals and hashCode ignore order, so chains holding the same
 * elements match.
 */
package sync

import sync.SettingsActionCallback.Element
import sync.SettingsActionCallback.Key

internal class ForwardAction(
    @JvmField val element: Element,
    @JvmField val left: SettingsActionCallback
) : SettingsActionCallback, java.io.Serializable {

    /**
     * Recursing into left first hands the oldest element to operation first; [A, B] gives
     * operation(operation(initial, A), B).
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: Key<E>): E? {
        // Walks the chain in a loop rather than by recursion; the final left is a plain Element
        // and answers the lookup itself.
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is ForwardAction) cur = next else return next[key]
        }
    }

    override fun minusKey(key: Key<*>): SettingsActionCallback {
        // If the newest element matches, dropping it leaves exactly left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Nothing was removed below, so the same instance is returned and callers can test the
            // result with ===.
            newLeft === left -> this
            // Left became empty, so the remaining element stands alone rather than as a chain
            // ending in StateListener.
            newLeft === StateListener -> element
            else -> ForwardAction(element, newLeft)
        }
    }

    override fun plus(context: SettingsActionCallback): SettingsActionCallback =
        if (context === StateListener) this else context.fold(this, CoroutineLaunchers::combine)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForwardAction) return false

        // Azonos elemszám kell, utána minden elemnek szerepelnie kell a másikban.
        var otherSize = 2
        var otherCur: ForwardAction = other
        while (true) {
            otherCur = otherCur.left as? ForwardAction ?: break
            otherSize++
        }
        var thisSize = 2
        var thisCur: ForwardAction = this
        while (true) {
            thisCur = thisCur.left as? ForwardAction ?: break
            thisSize++
        }
        if (otherSize != thisSize) return false

        var current = this
        while (true) {
            val element = current.element
            // Each element must be found by its key in other with an equal value; with equal sizes
            // and one entry per key, this proves both hold the same set.
            if (other[element.key] != element) return false
            val next = current.left
            if (next !is ForwardAction) {
                // The end of the chain is a plain Element, so it is checked last.
                val last = next as Element
                return other[last.key] == last
            }
            current = next
        }
    }

    override fun hashCode(): Int =
        left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"

}
