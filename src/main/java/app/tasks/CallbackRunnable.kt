package app.tasks

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry

/**
 * Two modes, chosen by constructor. One reports a font failure with `index`. The other delivers
 * `true` for the key stored under `index`.
 */
class CallbackRunnable private constructor(
    val kind: Int,
    val index: Int,
    val owner: Any
) : Runnable {

    constructor(callback: FontCallback, index: Int) : this(0, index, callback)

    constructor(registry: androidx.activity.o_2, index: Int, unused: com.google.crypto.tink.subtle.s_2?) : this(1, index, registry)

    override fun run() {
        when (kind) {
            0 -> (owner as FontCallback).onFontRetrievalFailed(index)
            else -> {
                val registry: ActivityResultRegistry = owner as androidx.activity.o_2
                val result: Any? = true
                // An index with no key does nothing.
                val key = registry.a[index] ?: return
                val info = registry.e[key]
                // No registered callback: keep the result as pending
                val callbackInfo = info?.a ?: run {
                    registry.g.remove(key)
                    registry.f.put(key, result)
                    return
                }
                // The callback fires only if the key was still in `d`. Removing it makes delivery
                // one-shot.
                if (registry.d.remove(key)) {
                    @Suppress("UNCHECKED_CAST")
                    (callbackInfo as ActivityResultCallback<Any?>).onActivityResult(result)
                }
            }
        }
    }
}
