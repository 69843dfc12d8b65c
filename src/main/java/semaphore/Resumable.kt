package semaphore

import kotlin.coroutines.Continuation

/**
 * Internal contract for resuming a waiter with a continuation, and for cancelling or completing
 * that resume by token.
 */
internal  interface Resumable {
    fun tryResumeWith(value: Continuation<*>, waiter: Any?): Any?
    fun tryCancel(token: Any?): Boolean
    fun completeResume(token: Any?)
}
