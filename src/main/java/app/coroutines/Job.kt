/*
 * Job contract as a coroutine context element: parent and child links, start, join, cancellation
 * and completion callbacks. A handler can be a plain Function1, or a ViewModelActionRef together
 * with the onCancelling and invokeImmediately flags.
 */
@file:Suppress("DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob as CancellableJob
import kotlinx.coroutines.DisposableHandle
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext.Element

interface Job : Element {
    val parent: Job?

    val isActive: Boolean

    val children: Sequence<Job>

    fun attachChild(child: CancellableJob): ChildHandle

    fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: ViewModelActionRef): DisposableHandle

    fun invokeOnCompletion(handler: Function1<Throwable?, Unit>): DisposableHandle

    suspend fun join()

    fun start(): Boolean

    fun getCancellationException(): CancellationException

    fun cancel(cause: CancellationException?)
}
