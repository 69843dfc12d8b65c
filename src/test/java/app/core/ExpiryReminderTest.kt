/*
 * Tests ExpiryReminder under Robolectric with the app's real component graph. The cases cover the
 * work enqueued at app start, the run-now work that switching the setting on queues, the days-left
 * count, checkAndNotifyExpiry's rules, and the TV home banner fed by warnExpiryOnTv. Helpers set
 * the local hour by swapping the default time zone, point the service URL at a closed local port
 * so the stored record is used, and build DeviceInfo2 records ending a given time from now. The
 * zone and URL are restored after each test, and notification id 7301 is the one checked.
 */
package app.core

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.auth.DeviceInfo2
import app.auth.KiwoRepository
import app.ui.screen.warnExpiryOnTv
import com.rallarex.player.ApplicationComponentImpl2
import com.rallarex.player.KiwoApp
import com.rallarex.player.MainActivity
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.HomeViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import app.vod.DeviceStatus
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer

/**
 * The expiry reminder. The device server refuses every licence, and the reminder re-asks it before posting,
 * so a date inside the window is a record saved behind that check and read while the device is offline (the service
 * URL pointing at a closed port: the reminder then keeps the stored record). The local hour is set through the
 * default time zone (the reminder only posts from 09:00 to 20:59).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ExpiryReminderTest {
    private val app get() = ApplicationProvider.getApplicationContext<KiwoApp>()
    /**
     * A getter, so each access goes through the application's generated component.
     */
    private val repo: KiwoRepository get() = (app.generatedComponent() as ApplicationComponentImpl2).kiwoRepository()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val zone = TimeZone.getDefault()
    private val service = System.getProperty("kiwo.service.url")
    /**
     * Milliseconds in 24 hours.
     */
    private val day = 86_400_000L

    /** Robolectric keeps library singletons from test to test: this app's start must meet a fresh WorkManager. */
    @Before fun freshWorkManagerAndNotificationsAllowed() {
        WorkManagerImpl.setDelegate(null)
        // The private static default instance has no public setter, so reflection clears it after
        // the delegate.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        ShadowChoreographer.setPaused(true)
        // Grants the runtime notification permission, so posting is not refused by a permission
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After fun restore() {
        TimeZone.setDefault(zone)
        System.setProperty("kiwo.service.url", service)
    }

    /**
     * Points the service URL at port 1 on loopback, so the reminder's re-ask fails and it keeps
     * the stored record.
     */
    private fun offline() = System.setProperty("kiwo.service.url", "http://127.0.0.1:1/api/v1/")

    /** A zone in which the clock reads [hour]:00 now. */
    private fun localHour(hour: Int) {
        // Offset in minutes is the target minute of day minus the current UTC minute of day,
        // wrapped into 0..1439; at 10:30 UTC (630), hour 14 gives (840 − 630 + 1440) % 1440 = 210,
        // so UTC+3:30 reads 14:00.
        var offset = (hour * 60 - (System.currentTimeMillis() / 60_000 % 1440).toInt() + 1440) % 1440
        // Offsets past +14 h are moved to the negative side; 1200 becomes −240 (UTC−4).
        if (offset > 14 * 60) offset -= 1440
        // SimpleTimeZone takes its offset in milliseconds.
        TimeZone.setDefault(SimpleTimeZone(offset * 60_000, "test"))
    }

    /**
     * Both timestamp arguments get the same moment, now plus inMs; a negative inMs gives a past
     * date.
     */
    private fun record(status: String, inMs: Long) =
        DeviceInfo2("mac", "key", status, System.currentTimeMillis() + inMs, System.currentTimeMillis() + inMs, 0)

    /** What the settings switch does when turned on: WorkManager runs the worker once now. */
    private fun runReminderNow() {
        val work = WorkManager.getInstance(app)
        // Earlier run ids are noted, so only a run queued by this call counts.
        val earlier = work.getWorkInfosForUniqueWork("kiwo_expiry_reminder_now").get().map { it.id }
        // Turning the switch on is what queues the one-off work.
        ExpiryReminder.setExpiryNotifyEnabled(app, true)
        // Up to 200 rounds of 50 ms, idling the main looper each round so work callbacks posted to
        // it run.
        repeat(200) {
            val infos = work.getWorkInfosForUniqueWork("kiwo_expiry_reminder_now").get()
            if (infos.any { it.id !in earlier && it.state == WorkInfo.State.SUCCEEDED }) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        throw AssertionError("the reminder work did not finish")
    }

    private fun tvBannerDays(model: HomeViewModel): Int? {
        val days = mutableStateOf<Int?>(null)
        // warnExpiryOnTv writes the day count into the state or leaves it null; null means no
        // banner.
        runBlocking { warnExpiryOnTv(model, app, days) }
        return days.value
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun theWorkerScheduledAtStartPostsTheReminderAndTheTvBannerShowsIt() {
        // App start has already queued exactly one work item under the unique name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("kiwo_expiry_reminder").get().size)
        localHour(14)
        UiLayoutManager.saveMode(app, "tv")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val home = ViewModelProvider(controller.get())[HomeViewModel::class.java]
            val start = ViewModelProvider(controller.get())[StartViewModel::class.java]
            // the device's own state: the start's list load meets the device server's refusal and keeps it
            repeat(100) {
                // return@repeat only ends the current round, so once EXPIRED is reached the
                // remaining rounds pass without sleeping.
                if (start.state.value.phase == DeviceStatus.EXPIRED) return@repeat
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            assertEquals("expired", repo.deviceInfoFlow.value?.status)
            runReminderNow()
            // An expired account gets neither a notification nor a banner.
            assertNull(notifications.getNotification(7301))
            assertNull(tvBannerDays(home))

            // a paid record ending in two days, the device offline
            offline()
            // Saved after going offline, so the reminder's failed re-ask leaves this two-day
            // record in place.
            repo.saveDeviceInfo(record("active", 2 * day))
            runReminderNow()
            val posted = notifications.getNotification(7301)
            assertNotNull(posted)
            // The expected phrase uses the quantity-2 plural in the app's chosen language.
            val twoDays = LanguageManager.localizedContext(app).resources.getQuantityString(R.plurals.expiry_days, 2, 2)
            assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(twoDays))
            // The first banner read gives 2 days; a second read straight after gives null.
            assertEquals(2, tvBannerDays(home))
            // the banner shows once a day
            assertNull(tvBannerDays(home))
        }
    }

    @Test
    fun daysRemainingCountsCalendarDaysFromTodayToThreeDaysAhead() {
        // At noon, 3 days plus 11 h lands at 23:00 of the third day ahead and 3 days plus 13 h at
        // 01:00 of the fourth, on either side of the limit.
        localHour(12)
        val hour = 3_600_000L
        // Two hours later is still today: 0 days.
        assertEquals(0, ExpiryReminder.getDaysRemaining(record("active", 2 * hour)))
        assertNull(ExpiryReminder.getDaysRemaining(record("active", -2 * hour)))
        assertEquals(1, ExpiryReminder.getDaysRemaining(record("trial", day)))
        assertEquals(3, ExpiryReminder.getDaysRemaining(record("active", 3 * day + 11 * hour)))
        assertNull(ExpiryReminder.getDaysRemaining(record("active", 3 * day + 13 * hour)))
        // An expired status gives null even with a future date, as do missing dates and a missing
        // record.
        assertNull(ExpiryReminder.getDaysRemaining(record("expired", day)))
        assertNull(ExpiryReminder.getDaysRemaining(DeviceInfo2("mac", "key", "active", null, null, 0)))
        assertNull(ExpiryReminder.getDaysRemaining(null))
    }

    @Test
    fun theReminderPostsOnlyInDaytimeOncePerDayWhenSwitchedOnAndNotAfterTheServerSaysExpired() {
        // Runs the check directly, reads id 7301, then cancels everything so each call starts with
        // nothing posted.
        fun check(): Notification? {
            runBlocking { ExpiryReminder.checkAndNotifyExpiry(app) }
            return notifications.getNotification(7301).also { app.getSystemService(NotificationManager::class.java)!!.cancelAll() }
        }
        localHour(14)
        repo.saveDeviceInfo(record("trial", day))
        // Still online, the re-ask gets the server's expired answer and replaces the trial record,
        // so nothing posts.
        assertNull(check()) // the device server's fresh answer: expired
        assertEquals("expired", repo.deviceInfoFlow.value?.status)

        offline()
        // Saved again because the online check replaced the record.
        repo.saveDeviceInfo(record("trial", day))
        localHour(22)
        assertNull(check())
        localHour(14)
        // Writes the switch's preference directly, bypassing setExpiryNotifyEnabled, which would
        // also queue a run.
        app.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE).edit().putBoolean("expiry_notify_enabled", false).commit()
        assertNull(check())
        app.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE).edit().putBoolean("expiry_notify_enabled", true).commit()
        assertNotNull(check())
        // The first check after switching back on posts; a second check the same day gives null.
        assertNull(check())
    }
}
