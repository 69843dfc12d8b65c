package app.coroutines

import kotlin.coroutines.CoroutineContext.Element

/**
 * Returns null for any element that is not a ChildHandleElement.
 */
object ChildHandleCast : Function1<Element, ChildHandleElement?> {
    override fun invoke(element: Element): ChildHandleElement? = element as? ChildHandleElement
}
