/*
 * A single function object that narrows a coroutine context element to ChildHandle with as?,
 * giving null for any other element type.
 */
@file:Suppress("DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines

import kotlinx.coroutines.ChildHandle as ChildHandleElement
import kotlin.coroutines.CoroutineContext.Element

object ChildHandleCast : Function1<Element, ChildHandleElement?> {
    override fun invoke(element: Element): ChildHandleElement? = element as? ChildHandleElement
}
