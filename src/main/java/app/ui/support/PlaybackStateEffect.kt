package app.ui.support

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

object PlaybackStateEffect : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = run {
        var p1 = p1
        val p2 = p2 as CoroutineContext.Element
        // Elements other than ThreadContextElement pass the accumulator through unchanged.
        when (p2) {
            is ThreadContextElement<*> -> {
                // a count of 0 is replaced by the element itself, otherwise it grows by one
                val count = (p1 as? Int) ?: 1
                p1 = if (count == 0) p2 else count + 1
            }
        }
        p1
    }
}
