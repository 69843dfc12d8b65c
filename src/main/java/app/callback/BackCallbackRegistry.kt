package app.callback

import androidx.activity.q

/**
 * Anything that can accept a q callback can implement this.
 */
interface BackCallbackRegistry {
    fun addCallback(callback: q)
}
