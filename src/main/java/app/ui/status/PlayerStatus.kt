package app.ui.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.auth.DeviceInfo2
import com.rallarex.player.R
import java.text.DateFormat
import java.util.Date

/** The device's subscription line (trial or paid expiry date), or null when it has no expiry. */
@Composable
fun playerStatusLabel(info: DeviceInfo2?): String? {
    val expiry = info?.expiryMs ?: return null
    val date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(expiry))
    return if (info.isTrial) stringResource(R.string.trial_expiring_text, date)
    else stringResource(R.string.expiry_notify_text, date)
}

/** Amber for a trial, [accent] otherwise. */
fun playerStatusColor(info: DeviceInfo2?, accent: Color): Color =
    if (info?.isTrial == true) Color(0xFFFFB300) else accent
