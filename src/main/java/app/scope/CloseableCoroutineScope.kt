/*
 * Wraps a given coroutine context as a scope; close cancels that context's Job if it has one and
 * otherwise does nothing.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(private val context: CoroutineContext) : AutoCloseable, CoroutineScope {

	override val coroutineContext: CoroutineContext
		get() = context

	override fun close() {
		context[Job]?.cancel()
	}

}
