/*
 * Waits 3 seconds and checks again before asking, so a change during the wait cancels the request.
 * The asked flag is saved before the permission launcher starts.
 */
package app.player.ui

import android.content.Context
import app.core.ExpiryReminder
import kotlinx.coroutines.delay

internal suspend fun NotificationPermissionRequest(context: Context, launcher: androidx.activity.result.ActivityResultLauncher<String>) {
    if (!ExpiryReminder.shouldAskNotificationPermission(context)) return
    delay(3_000L)
    if (!ExpiryReminder.shouldAskNotificationPermission(context)) return
    context.getSharedPreferences("kiwo_prefs", 0).edit()
        .putBoolean("notif_permission_asked", true).apply()
    launcher.launch("android.permission.POST_NOTIFICATIONS")
}
