package image.request

import kotlin.jvm.internal.l_2

class CurrentTimeClock(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
	l_2(arity, owner, name, signature, flags), () -> Any {

	override fun invoke(): Any {
		return System.currentTimeMillis()
	}

	companion object {

		/**
		 * A shared instance whose every invoke returns the current wall-clock milliseconds, boxed
		 * as Any.
		 */
		val clock: CurrentTimeClock = CurrentTimeClock(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)

	}
}
