/*
 * Keeps one scheduled timeout runnable per StartStopToken. track stores a new runnable and
 * schedules it to run after 90 minutes, and cancel removes and unschedules it. The lock guards
 * only the map; scheduler calls happen outside it.
 */
package app.work.scheduling

import androidx.work.impl.WorkLauncher
import androidx.work.impl.StartStopToken
import app.tasks.DispatchRunnable
import androidx.work.RunnableScheduler
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class DelayedWorkTracker(
    private val runnableScheduler: RunnableScheduler,
    val launcher: WorkLauncher,
) {

    private val tokenToRunnableMap = LinkedHashMap<StartStopToken, Runnable>()
    private val lock = Any()
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(90)

    fun track(token: StartStopToken) {
        val timeoutRunnable = DispatchRunnable(this, token, 3)
        synchronized(lock) {
            // A second track for the same token replaces the stored runnable.
            tokenToRunnableMap[token] = timeoutRunnable
        }
        runnableScheduler.scheduleWithDelay(timeoutMillis, timeoutRunnable)
    }

    fun cancel(token: StartStopToken) {
        val runnable = synchronized(lock) {
            tokenToRunnableMap.remove(token)
        }
        // An unknown or already cancelled token finds nothing, so no scheduler call is made.
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }
}
