package app.coroutines

import kotlin.coroutines.CoroutineContext.Element

/**
 * Becomes true once any element is copyable and stays true from then on.
 */
object ElementPresenceFold : Function2<Boolean, Element, Boolean> {
    override fun invoke(acc: Boolean, element: Element): Boolean {
        return acc || element is CopyableContextElement
    }
}
