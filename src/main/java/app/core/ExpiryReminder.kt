/*
 * Decides once per local day whether the subscription runs out within 0–3 calendar days, and if it
 * does, posts a high-priority localized reminder. It also keeps the on/off preference and the
 * WorkManager jobs in step, and turns exception chains into user-facing error text.
 * checkAndNotifyExpiry works as a chain of early returns: preference, permission, hour,
 * last-notified day, then the cached session's window. After those it refreshes the status with a
 * fallback to the cache, checks the window again, posts the notification and records the day. All
 * state lives in the "kiwo_prefs" SharedPreferences.
 */
package app.core

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import app.auth.DeviceInfo

import com.rallarex.player.R
import com.rallarex.player.util.ExpiryReminderEntryPoint
import com.rallarex.player.util.ExpiryReminderWorker

import dagger.hilt.android.EntryPointAccessors

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** Az előfizetés lejáratára figyelmeztető értesítés ütemezése és megjelenítése. */
object ExpiryReminder {

    // Rezgésminta: 0,25 s rezgés – 0,15 s szünet – 0,25 s rezgés.
    private val VIBRATION_PATTERN = longArrayOf(0L, 250L, 150L, 250L)

    /**
     * On Android 13+ the runtime POST_NOTIFICATIONS permission must be granted, and on every
     * version the app-level notification switch must also be on.
     */
    fun canPostNotifications(ctx: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return false
        }
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled()
    }

    /** Napi dátum (helyi idő szerint) – a „mai” kulcshoz. */
    fun formatDate(millis: Long): String =
        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(millis))

    /** Az előfizetés hátralévő napjai, ha a lejárat 0..3 napon belül van; különben (vagy ha nincs lejárat) null. */
    fun getDaysRemaining(info: DeviceInfo?): Int? {
        // Returns null for a missing expiry, a past expiry or one more than 3 calendar days away;
        // otherwise the day count, for example 2 when it expires the day after tomorrow.
        val now = System.currentTimeMillis()
        val expirySec = getExpiryEpochSeconds(info)?.takeIf { isWithinReminderWindow(it, now) } ?: return null
        return daysBetween(expirySec, now)
    }

    fun isExpiryNotifyEnabled(ctx: Context): Boolean =
        ctx.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE).getBoolean("expiry_notify_enabled", true)

    /**
     * Integer division drops milliseconds, and zero or negative results become null, so callers
     * treat them as having no expiry.
     */
    private fun getExpiryEpochSeconds(info: DeviceInfo?): Long? =
        info?.expiryMs?.let { it / 1000L }?.takeIf { it > 0 }

    /**
     * Truncates to midnight in the default time zone, so day counts follow local calendar days
     * rather than 24-hour spans.
     */
    private fun startOfDayMillis(millis: Long): Long =
        Calendar.getInstance().apply {
            timeInMillis = millis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    /**
     * Rounding absorbs 23- or 25-hour days at DST changes; expiry at 08:00 two days ahead with now
     * at 22:00 gives 2 days between midnights.
     */
    private fun daysBetween(expirySec: Long, nowMs: Long): Int =
        Math.round((startOfDayMillis(expirySec * 1000) - startOfDayMillis(nowMs)) / 86_400_000.0).toInt()

    /**
     * Both conditions are needed: an expiry earlier today gives 0 days but fails the future check,
     * so expiry today at 08:00 checked at 10:00 is outside the window.
     */
    private fun isWithinReminderWindow(expirySec: Long, nowMs: Long): Boolean =
        expirySec * 1000 > nowMs && daysBetween(expirySec, nowMs) in 0..3

    suspend fun checkAndNotifyExpiry(context: Context) {
        if (!isExpiryNotifyEnabled(context)) return
        if (!canPostNotifications(context)) return

        val now = System.currentTimeMillis()
        val hour = Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.HOUR_OF_DAY)
        // Only posts between 09:00 and 20:59 local time, so periodic runs at night do nothing.
        if (hour !in 9..20) return

        val today = formatDate(now)
        val prefs = context.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
        // At most one reminder per local day; the key is written only after a successful notify.
        if (prefs.getString("expiry_notify_last_day", null) == today) return

        val ep = EntryPointAccessors.fromApplication(context, ExpiryReminderEntryPoint::class.java)
        val repo = ep.kiwoRepository()
        // The cached session is checked first, so no network call is made when the cache already
        // puts the expiry outside the window.
        val cachedInfo = withContext(Dispatchers.IO) { repo.getCachedCurrentSession() }
            ?: return
        val cachedExpirySec = getExpiryEpochSeconds(cachedInfo) ?: return
        if (!isWithinReminderWindow(cachedExpirySec, now)) return

        // The status refresh is limited to 20 s. CancellationException is rethrown so the timeout
        // and outer cancellation still work, any other failure yields null, and both cases fall
        // back to the cached info.
        val info = withTimeoutOrNull(20000L) {
            try {
                withContext(Dispatchers.IO) { repo.requestStatus() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
        } ?: cachedInfo
        // The refreshed status can override the cache; an already expired subscription gets no
        // reminder.
        if (info.status == "expired") return

        val expiryEpochSec = getExpiryEpochSeconds(info) ?: return
        // The window is checked again because the refreshed expiry can differ from the cached one.
        if (!isWithinReminderWindow(expiryEpochSec, now)) return

        val isTrial = info.isTrial

        // Permission is re-checked because it can change while the coroutine was suspended on I/O.
        if (!canPostNotifications(context)) return

        // The channel is created on every run; creating one with an existing id is allowed by the
        // platform and refreshes its localized name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            if (manager != null) {
                val channelLang = LanguageManager.localizedContext(context)
                val channel = NotificationChannel(
                    "kiwo_expiry_alert",
                    channelLang.getString(R.string.expiry_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = channelLang.getString(R.string.expiry_channel_desc)
                channel.enableVibration(true)
                channel.setVibrationPattern(VIBRATION_PATTERN)
                channel.enableLights(true)
                channel.setShowBadge(true)
                manager.createNotificationChannel(channel)
            }
        }

        val days = daysBetween(expiryEpochSec, now)
        val lang = LanguageManager.localizedContext(context)
        val expiryDate = java.text.SimpleDateFormat(lang.getString(R.string.fmt_short_date), LanguageManager.getLocale())
            .format(java.util.Date(expiryEpochSec * 1000L))
        // 0 shows only the "today" text, 1 shows "tomorrow" plus the date, and 2 or 3 use the
        // plural resource plus the date.
        val dayLabel = when (days) {
            0 -> lang.getString(R.string.expiry_date_today)
            1 -> "${lang.getString(R.string.expiry_date_tomorrow)} ($expiryDate)"
            else -> "${lang.resources.getQuantityString(R.plurals.expiry_days, days, days)} ($expiryDate)"
        }
        val text = lang.getString(
            if (isTrial) R.string.trial_expiring_text else R.string.expiry_notify_text, dayLabel
        )

        // If the package has no launch intent, the notification is posted without a tap action.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pending = launchIntent?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val accentColor = 0xFF7CC63C.toInt()
        val notification = NotificationCompat.Builder(context, "kiwo_expiry_alert")
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(accentColor)
            .setContentTitle(lang.getString(R.string.expiry_notify_title))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
            .setVibrate(VIBRATION_PATTERN)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setAutoCancel(true)
            .apply { if (pending != null) setContentIntent(pending) }
            .build()

        // notify can throw SecurityException if permission was withdrawn; returning early leaves
        // the day unrecorded so a later run can retry.
        try {
            NotificationManagerCompat.from(context).notify(7301, notification)
        } catch (e: SecurityException) {
            Log.w("ExpiryReminder", "Értesítés elutasítva", e)
            return
        }
        prefs.edit().putString("expiry_notify_last_day", today).apply()
    }

    /**
     * The preference is saved before scheduling because scheduleExpiryReminderWork reads it to
     * decide between enqueueing and cancelling. Enabling also queues an immediate one-off check,
     * replacing any pending one.
     */
    fun setExpiryNotifyEnabled(ctx: Context, enabled: Boolean) {
        ctx.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE).edit().putBoolean("expiry_notify_enabled", enabled).apply()
        scheduleExpiryReminderWork(ctx)
        if (enabled) {
            WorkManager.getInstance(ctx).enqueueUniqueWork(
                "kiwo_expiry_reminder_now",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(ExpiryReminderWorker::class.java).build(),
            )
        }
    }

    /** Kell-e engedélyt kérni: csak Android 13+ készülékeken, csak ha még nem kérdeztük, a lejárat-értesítő be van kapcsolva, de az engedély nincs megadva. */
    fun shouldAskNotificationPermission(ctx: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        // This only reads the "notif_permission_asked" flag; it is not set anywhere here.
        if (!isExpiryNotifyEnabled(ctx)) return false
        if (canPostNotifications(ctx)) return false
        val prefs = ctx.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
        return !prefs.getBoolean("notif_permission_asked", false)
    }

    fun scheduleExpiryReminderWork(ctx: Context) {
        val wm = WorkManager.getInstance(ctx)
        // Disabling cancels both the periodic job and any queued one-off check.
        if (!isExpiryNotifyEnabled(ctx)) {
            wm.cancelUniqueWork("kiwo_expiry_reminder")
            wm.cancelUniqueWork("kiwo_expiry_reminder_now")
            return
        }
        val req = PeriodicWorkRequestBuilder<ExpiryReminderWorker>(6, TimeUnit.HOURS).build()
        // KEEP leaves an existing periodic schedule untouched, so repeated calls do not reset its
        // 6-hour timing.
        wm.enqueueUniquePeriodicWork("kiwo_expiry_reminder", ExistingPeriodicWorkPolicy.KEEP, req)
    }


    /**
     * Walks the cause chain up to 10 levels, and the first recognized exception decides the
     * category. A network category replaces any caller-supplied message, while OTHER keeps it if
     * present.
     */
    fun buildErrorMessage(e: Exception, localizedMsg: String? = null): String {
        var msg = localizedMsg

        val code = app.core.ErrorCodes.classify(e)

        // Keressünk Blockerre / Timeoutra
        var failure = app.core.ConnectionFailure.OTHER
        var cause: Throwable? = e
        var level = 0
        while (cause != null && level < 10) {
            if (cause is UnknownHostException) {
                failure = app.core.ConnectionFailure.BLOCKED
                break
            }
            // Only certificate-type SSL errors count as blocking; other SSL failures keep walking
            // the chain.
            if (cause is SSLException && DohResolver.isCertificateError(cause)) {
                failure = app.core.ConnectionFailure.BLOCKED
                break
            }
            // SocketTimeoutException is an InterruptedIOException, so socket timeouts land here.
            if (cause is InterruptedIOException) {
                failure = app.core.ConnectionFailure.TIMEOUT
                break
            }
            if (cause is ConnectException || cause is NoRouteToHostException) {
                failure = app.core.ConnectionFailure.NO_CONNECTION
                break
            }
            cause = cause.cause
            level++
        }

        when (failure) {
            app.core.ConnectionFailure.BLOCKED -> {
                msg = LanguageManager.getLocalizedString(R.string.err_blocked)
            }
            app.core.ConnectionFailure.NO_CONNECTION -> {
                msg = LanguageManager.getLocalizedString(R.string.err_no_connection)
            }
            app.core.ConnectionFailure.TIMEOUT -> {
                msg = LanguageManager.getLocalizedString(R.string.err_timeout)
            }
            app.core.ConnectionFailure.OTHER -> {
                if (msg == null) {
                    // Without a caller message, the first retrofit HttpException within 10 levels
                    // supplies its HTTP code; otherwise the outer exception's class name goes into
                    // the generic text.
                    var httpEx: retrofit2.HttpException? = null
                    var t: Throwable? = e
                    var depth = 0
                    while (t != null && depth < 10) {
                        if (t is retrofit2.HttpException) {
                            httpEx = t
                            break
                        }
                        t = t.cause
                        depth++
                    }
                    msg = if (httpEx != null) {
                        LanguageManager.getLocalizedString(R.string.err_server_error, httpEx.code())
                    } else {
                        LanguageManager.getLocalizedString(R.string.err_generic, e.javaClass.simpleName)
                    }
                }
            }
        }

        // The logged text uses only the outer exception's class and message, not its causes.
        val loggedMsg = "${e.javaClass.simpleName}: ${e.message ?: ""}"

        return app.core.ErrorCodes.report(msg, code, loggedMsg)
    }
}
