/*
 * One lifecycle observer whose kind selects one of three reactions, reading owner and payload as
 * different types per kind. Kind 0 refreshes a permission flag on resume, kind 1 links the back
 * dispatchers on create, and any other kind unregisters a menu provider on destroy.
 */
package app.player.ui

import android.content.Context
import android.window.OnBackInvokedDispatcher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.ExpiryReminder

internal class LifecycleCallbacks(private val owner: Any?,
                                  private val payload: Any?,
                                  private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> if (event == Lifecycle.Event.ON_RESUME) {
                // Read again on every resume, so a permission change made while the screen was
                // away shows once it returns.
                val allowed = ExpiryReminder.canPostNotifications(owner as Context)
                @Suppress("UNCHECKED_CAST")
                (payload as MutableState<Boolean?>).value = allowed
            }
            1 -> {
                // These casts run for every event, so mismatched types fail on the first callback,
                // not only on ON_CREATE.
                val backDispatcher = owner as androidx.activity.OnBackPressedDispatcher
                val activity = payload as androidx.activity.ComponentActivity
                if (event == Lifecycle.Event.ON_CREATE) {
                    val dispatcher: OnBackInvokedDispatcher = activity.onBackInvokedDispatcher
                    backDispatcher.setOnBackInvokedDispatcher(dispatcher)
                }
            }
            else -> {
                val view = owner as androidx.core.view.MenuHostHelper
                if (event == Lifecycle.Event.ON_DESTROY) view.removeMenuProvider(payload as androidx.core.view.MenuProvider)
            }
        }
    }
}
