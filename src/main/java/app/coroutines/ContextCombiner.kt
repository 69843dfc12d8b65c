/*
 * Fold step for ContextUtils.foldCopies that adds each original element to the accumulator, and
 * merges copyable ones with the same-key element held in the shared leftover ref.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.jvm.internal.Ref

class ContextCombiner(
    private val ref: Ref.ObjectRef<CoroutineContext>,
    private val isNewCoroutine: Boolean,
) : Function2<CoroutineContext, Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: Element): CoroutineContext {
        if (element !is CopyableContextElement) {
            return acc + element
        }

        val key = element.key
        // A matched element is removed from the shared ref so that the later leftover pass does
        // not add it a second time.
        val pairedElement = ref.element[key]
        if (pairedElement == null) {
            return acc + if (isNewCoroutine) element.copyForChild() else element
        }

        val updatedReferenceContext = ref.element.minusKey(key)
        ref.element = updatedReferenceContext
        return acc + element.mergeForChild(pairedElement)
    }
}
