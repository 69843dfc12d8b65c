package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * After 400 ms, if [current] still holds the same value, records the completion time,
 * clears [current] and passes the value to [onTimeout].
 */
suspend fun CompletedAtTimeout(
    current: MutableState<Long?>,
    completedAt: MutableState<Long?>,
    onTimeout: ((Long) -> Unit)?,
) {
    // Returns at once when nothing is pending. Otherwise the captured value identifies this run.
    val ts = current.value ?: return
    delay(400L)
    // A new value written during the 400 ms wait makes this run do nothing.
    if (current.value == ts) {
        completedAt.value = System.currentTimeMillis()
        current.value = null
        onTimeout?.invoke(ts)
    }
}
