@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.vpn

import android.os.Build
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.savedstate.SavedStateRegistry

class StateObserver(private val target: Any, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            // Before API 26 there is no per-app install permission to check, so the installer
            // launches straight away.
            0 -> if (event == Lifecycle.Event.ON_RESUME) {
                target as WebAppUpdater
                if (target.state.value?.phase == UpdateStatus.NEED_PERMISSION &&
                    (Build.VERSION.SDK_INT < 26 || target.context.packageManager.canRequestPackageInstalls())
                ) {
                    target.install()
                }
            }
            1 -> {
                target as NavController
                // Entries are updated only once a graph is set, as the back stack is empty before.
                // This walks a copy of the back stack, so changes to it made inside
                // handleLifecycleEvent() do not disturb the loop.
                for (navBackStackEntry in target.currentBackStack.value.toList()) {
                    navBackStackEntry.handleLifecycleEvent(event)
                }
            }
            else -> {
                // Every kind other than 0 and 1 lands here. f is true between ON_START and
                // ON_STOP.
                target as SavedStateRegistry
                when (event) {
                    Lifecycle.Event.ON_START -> target.isAllowingSavingState = true
                    Lifecycle.Event.ON_STOP  -> target.isAllowingSavingState = false
                    else -> {}
                }
            }
        }
    }
}
