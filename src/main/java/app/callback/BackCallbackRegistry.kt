package app.callback

import androidx.activity.ComponentActivity

/**
 * Anything that can accept a ComponentActivity callback can implement this.
 */
interface BackCallbackRegistry {
    fun addCallback(callback: ComponentActivity)
}
