/*
 * Defers one of two callbacks: run reports a font-retrieval failure with index to a FontCallback,
 * or dispatches true as the result for request code index to an ActivityResultRegistry.
 */
package app.tasks

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.core.content.res.ResourcesCompat.FontCallback

/**
 * The public constructors pair kind 0 with a FontCallback and kind 1 with a registry, so the casts
 * in run hold.
 */
class CallbackRunnable private constructor(
    val kind: Int,
    val index: Int,
    val owner: Any
) : Runnable {

    constructor(callback: FontCallback, index: Int) : this(0, index, callback)

    constructor(registry: ActivityResultRegistry, index: Int, unused: androidx.activity.result.contract.ActivityResultContract.SynchronousResult<*>?) : this(1, index, registry)

    override fun run() {
        when (kind) {
            0 -> (owner as FontCallback).onFontRetrievalFailed(index)
            else -> {
                val registry: ActivityResultRegistry = owner as ActivityResultRegistry
                registry.dispatchResult(index, true)
            }
        }
    }
}
