/*
 * Shows the expiry warning at most once per calendar day. It reads the days remaining from the
 * device info and stops if today's date is already stored. Otherwise it waits 800 ms and re-reads
 * the days. If they are still known, it stores today's date and publishes the count through
 * expiryDays.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.HomeViewModel
import app.core.ExpiryReminder

suspend fun warnExpiryOnTv(
    homeViewModel: HomeViewModel,
    context: Context,
    expiryDays: MutableState<Int?>,
) {
    val daysLeft = ExpiryReminder.getDaysRemaining(homeViewModel.kiwoRepo.deviceInfoFlow.value) // Returns Int?

    // No expiry info: nothing to show
    if (daysLeft == null) return

    val prefs = context.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
    val todayKey = ExpiryReminder.formatDate(System.currentTimeMillis())
    if (prefs.getString("expiry_tv_warning_last_day", null) == todayKey) return

    kotlinx.coroutines.delay(800)

    // Re-check after delay
    val updatedDays = ExpiryReminder.getDaysRemaining(homeViewModel.kiwoRepo.deviceInfoFlow.value)
    if (updatedDays != null) {
        prefs.edit().putString("expiry_tv_warning_last_day", ExpiryReminder.formatDate(System.currentTimeMillis())).apply()
        expiryDays.value = updatedDays
    }
}
