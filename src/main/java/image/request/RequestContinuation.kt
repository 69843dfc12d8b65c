/*
 * Continuation that holds a lifecycle, a target reference, the last result and a label; each
 * resume stores the result, sets the label's sign bit and calls BackHandler.await again with
 * itself.
 */
package image.request

import androidx.lifecycle.q
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import lifecycle.BackHandler

class RequestContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

	lateinit var lifecycle: q
	var target: Ref.ObjectRef<Any?>? = null
	var result: Any? = null
	var label: Int = 0

	override fun invokeSuspend(result: Any?): Any? {
		this.result = result
		label = this.label or Int.MIN_VALUE
		return BackHandler.await(null, this)
	}

}
