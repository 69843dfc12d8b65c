/*
 * Shared behaviour for a single Element, which acts as a set holding only itself. When sets are
 * merged, combine builds ForwardAction chains from them.
 */
package sync

import sync.SettingsActionCallback.Element
import sync.SettingsActionCallback.Key

object CoroutineLaunchers {
    fun <R> fold(element: Element,
        initial: R,
        operation: (R, Element) -> R
    ): R =
        operation(initial, element)

    /**
     * The cast is unchecked and depends on a Key<E> matching only an element of type E.
     */
    fun <E: Element> get(element: Element, key: Key<E>): E? =
        if (element.key == key) element as E else null

    /**
     * Removing its own key leaves the empty StateListener, and any other key leaves the element
     * unchanged.
     */
    fun minusKey(element: Element, key: Key<*>): SettingsActionCallback =
        if (element.key == key) StateListener else element

    /**
     * Folding context into element passes each of its elements through combine, so later ones
     * replace same-keyed earlier ones.
     */
    fun plus(element: Element, context: SettingsActionCallback): SettingsActionCallback =
        if (context === StateListener) element
        else context.fold(element, CoroutineLaunchers::combine)

    // Az azonos kulcsú régi elemet kiveszi, majd az új elemet a végére fűzi.
    internal fun combine(acc: SettingsActionCallback, element: Element): SettingsActionCallback {
        // For acc [A, B] and a new A2 that shares A's key, the removal leaves B and the result is
        // [B, A2].
        val removed = acc.minusKey(element.key)
        return if (removed === StateListener) element
        else ForwardAction(element, removed)
    }
}
