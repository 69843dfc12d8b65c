package app.vpn

import android.os.Build
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import n0.e_2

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
                    target.launchInstaller()
                }
            }
            1 -> {
                target as f0.H_2
                // The target state is stored even when c is null. Entries are updated only once c
                // is set.
                target.r = event.targetState
                if (target.c != null) {
                    // This walks a copy of g, so changes to g made inside c() do not disturb the
                    // loop.
                    for (navBackStackEntry in target.g.toList()) {
                        navBackStackEntry.i = event.targetState
                        navBackStackEntry.c()
                    }
                }
            }
            else -> {
                // Every kind other than 0 and 1 lands here. f is true between ON_START and
                // ON_STOP.
                target as e_2
                when (event) {
                    Lifecycle.Event.ON_START -> target.f = true
                    Lifecycle.Event.ON_STOP  -> target.f = false
                    else -> {}
                }
            }
        }
    }
}
