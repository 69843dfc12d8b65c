/*
 * Keeps a cast session in a foreground service. Each start command does one of two things: for the
 * stop action it stops CastManager and the service, and otherwise it builds an ongoing
 * notification and enters the foreground. The notification's title comes from the "device" extra
 * and its text from the "title" extra. Its Stop action sends ACTION_STOP back to this same
 * service, and tapping it opens the app's launch activity.
 */
package com.rallarex.player.cast

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.cast.CastManager
import app.cast.CastUtils
import app.core.LanguageManager
import com.rallarex.player.R

/**
 * Foreground Service für die Cast-Session.
 */
class CastService : Service() {

    /**
     * Both paths return START_NOT_STICKY, so the system does not recreate the service after
     * killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            CastManager.stop()
            stopSelf()
            return START_NOT_STICKY
        }

        val nm = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm?.createNotificationChannel(CastUtils.createCastChannel(LanguageManager.getLocalizedString(R.string.notif_channel_cast)))
        }

        // PendingIntent fuer den "Stop"-Button.
        val stopPi = PendingIntent.getService(
            this,
            1,
            Intent(this, CastService::class.java).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Tap auf die Notification oeffnet die Haupt-App.
        val openPi = packageManager.getLaunchIntentForPackage(packageName)
            ?.let { PendingIntent.getActivity(this, 2, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT) }

        val notif = NotificationCompat.Builder(this, "kiwo_cast")
            .apply {
                setSmallIcon(R.drawable.ic_stat_cast)
                // A missing intent or extra gives an empty device name or text rather than null.
                val deviceName = intent?.getStringExtra("device") ?: ""
                setContentTitle(LanguageManager.getLocalizedString(R.string.notif_cast_title, deviceName))
                setContentText(intent?.getStringExtra("title") ?: "")
                // Ongoing notifications cannot be swiped away, so the Stop action is the way the
                // user ends the session from here; if openPi is null, tapping the notification
                // does nothing.
                setOngoing(true)
                setContentIntent(openPi)
                addAction(
                    0,
                    LanguageManager.getLocalizedString(R.string.notif_cast_stop),
                    stopPi,
                )
            }
            .build()

        // Below Q the type stays 0 and is never read, because that branch calls the two-argument
        // startForeground.
        val foregroundType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK else 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                4711,
                notif,
                foregroundType,
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(4711, notif, foregroundType)
        } else {
            @Suppress("DEPRECATION")
            startForeground(4711, notif)
        }
        return START_NOT_STICKY
    }

    /**
     * Returns null, so the service can only be started and never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_STOP = "com.rallarex.player.cast.STOP"
    }
}
