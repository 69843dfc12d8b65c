/*
 * Base class for single Elements: the key is fixed at construction, and each operation delegates
 * to CoroutineLaunchers, so an instance behaves as a set holding only itself.
 */
package sync

import sync.SettingsActionCallback.Element
import sync.SettingsActionCallback.Key

public abstract class ReplayAction(override val key: Key<*>) : Element {

    override fun <E : Element> get(key: Key<E>): E? {
        return CoroutineLaunchers.get(this, key)
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return CoroutineLaunchers.fold(this, initial, operation)
    }

    /**
     * The result may be a ForwardAction chain, or this instance itself when context is
     * StateListener.
     */
    override fun plus(context: SettingsActionCallback): SettingsActionCallback {
        return CoroutineLaunchers.plus(this, context)
    }

    override fun minusKey(key: Key<*>): SettingsActionCallback {
        return CoroutineLaunchers.minusKey(this, key)
    }
}
