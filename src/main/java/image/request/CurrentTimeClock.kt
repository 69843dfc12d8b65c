/*
 * Callable reference object for System.currentTimeMillis; invoking it returns the current
 * wall-clock time in milliseconds, boxed as Any. A single shared instance is held in the
 * companion.
 */
package image.request

import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeClock(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
	FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Any? {

	override fun invoke(): Any {
		return System.currentTimeMillis()
	}

	companion object {

		val clock: CurrentTimeClock = CurrentTimeClock(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)

	}
}
