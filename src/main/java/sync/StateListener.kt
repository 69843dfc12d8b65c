/*
 * Empty SettingsActionCallback singleton: lookups find nothing, fold returns its input, and plus
 * yields the other side unchanged.
 */
package sync

import sync.SettingsActionCallback.Element
import sync.SettingsActionCallback.Key

internal object StateListener : SettingsActionCallback, java.io.Serializable {
    override fun <E : Element> get(key: Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    override fun plus(context: SettingsActionCallback): SettingsActionCallback = context

    override fun minusKey(key: Key<*>): SettingsActionCallback = this

    /**
     * Zero matches the empty sum that ForwardAction.hashCode builds on.
     */
    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"

    /**
     * Deserialization maps back to this one object, so the === checks against StateListener still
     * hold.
     */
    private fun readResolve(): Any = StateListener

}
