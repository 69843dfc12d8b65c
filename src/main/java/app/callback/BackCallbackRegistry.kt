package app.callback

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener

/**
 * Anything that can accept a ComponentActivity callback can implement this.
 */
interface BackCallbackRegistry : OnContextAvailableListener {
    fun addCallback(callback: ComponentActivity)

    // The activity registers this for its context: the activity is the context.
    override fun onContextAvailable(context: Context) = addCallback(context as ComponentActivity)
}
