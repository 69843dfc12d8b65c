/*
 * Set of Elements indexed by Key, in which a single Element is itself a one-entry set.
 */
package sync

interface SettingsActionCallback {
    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    fun minusKey(key: Key<*>): SettingsActionCallback

    /**
     * When keys collide, the right-hand side wins, because combine removes the older entry before
     * appending.
     */
    operator fun plus(context: SettingsActionCallback): SettingsActionCallback

    interface Key<E : Element>

    interface Element : SettingsActionCallback {
        val key: Key<*>
    }
}
