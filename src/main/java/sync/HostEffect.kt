package sync

import sync.SettingsActionCallback.Element
import sync.SettingsActionCallback.Key

/**
 * Example: a key built on another HostEffect over K gets K as topmostKey.
 */
public abstract class HostEffect<B : Element, E : B>(
    baseKey: Key<B>,
    @JvmField
    val safeCast: (Element) -> E?
) : Key<E> {
    // A láncolt kulcsok közül a legfelső alapkulcs.
    @JvmField
    val topmostKey: Key<*> = (baseKey as? HostEffect<*, *>)?.topmostKey ?: baseKey
}
