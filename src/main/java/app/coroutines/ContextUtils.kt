/*
 * Builds contexts for new coroutines and saves thread-context state for undispatched ones.
 * foldCopies merges a parent context with an added one, running the copy and merge hooks of
 * CopyableContextElement through ContextCombiner and ContextPlusFold. newCoroutineContext builds
 * on it and adds an interceptor when none is present. updateUndispatchedContext finds the
 * undispatched coroutine above a continuation and stores the context there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.UndispatchedMarker
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref

object ContextUtils {
    /**
     * If neither context has a copyable element, plain plus is used, so same-key elements of
     * appendContext replace those of originalContext. For example, original {copyable K1, job}
     * with append {copyable K1'} gives {K1.mergeForChild(K1'), job}.
     */
    fun foldCopies(originalContext: CoroutineContext, appendContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
        val hasOriginalElement = originalContext.fold(false, ElementPresenceFold)
        val hasAppendElement = appendContext.fold(false, ElementPresenceFold)
        if (!hasOriginalElement && !hasAppendElement) {
            return originalContext + appendContext
        }

        val leftoverContext = Ref.ObjectRef<CoroutineContext>().apply { element = appendContext }
        val folded = originalContext.fold<CoroutineContext>(
            EmptyCoroutineContext,
            ContextCombiner(leftoverContext, isNewCoroutine),
        )
        // Unmatched append elements are copied only when append held copyable ones. In folded +
        // leftover, they then override elements with the same key.
        if (hasAppendElement) {
            leftoverContext.element = leftoverContext.element.fold<CoroutineContext>(EmptyCoroutineContext, ContextPlusFold)
        }
        val result = folded + leftoverContext.element
        return result
    }

    fun newCoroutineContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext =
        foldCopies(scope.coroutineContext, context, isNewCoroutine = true).let {
            // Dispatchers.Default is added when there is no interceptor; the identity check skips
            // a context that is Default itself.
            if (it !== Dispatchers.Default && it[ContinuationInterceptor] == null) it + Dispatchers.Default else it
        }

    fun updateUndispatchedContext(
        continuation: Continuation<*>,
        context: CoroutineContext,
        oldValue: Any?
    ): UndispatchedCoroutine<*>? {
        if (continuation !is CoroutineStackFrame) return null

        if (context[UndispatchedMarker] == null) return null

        // Walk the caller frames up to the nearest undispatched coroutine, stopping at a dispatched one.
        var frame: CoroutineStackFrame = continuation
        var undispatched: UndispatchedCoroutine<*>? = null
        // The starting frame itself is never tested as undispatched, because the loop moves to the
        // caller before checking.
        while (frame !is DispatchedCoroutine<*>) {
            frame = frame.callerFrame ?: break
            if (frame is UndispatchedCoroutine<*>) {
                undispatched = frame
                break
            }
        }

        undispatched?.saveThreadContext(context, oldValue)
        return undispatched
    }
}
