/*
 * Fold step that rebuilds a context, adding each CopyableContextElement as its copyForChild()
 * result and every other element unchanged.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

object ContextPlusFold : Function2<CoroutineContext, Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: Element): CoroutineContext {
        return acc + if (element is CopyableContextElement) element.copyForChild() else element
    }
}
