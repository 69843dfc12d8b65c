package com.rallarex.player

import app.auth.AuthRepository
import app.auth.Playlist
import app.ui.screen.parseTimeToMillis
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.clickIcon
import com.rallarex.player.AppScreen.press
import com.rallarex.player.AppScreen.shown
import com.rallarex.player.AppScreen.demoList
import com.rallarex.player.AppScreen.host
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.scrollToShow
import com.rallarex.player.AppScreen.viewModels
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.phone.ui.screen.decodeBase64
import com.rallarex.player.phone.ui.screen.parseTimestamp
import com.rallarex.player.phone.viewmodel.EpgViewModel
import com.rallarex.player.phone.viewmodel.HomeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone

/**
 * Jobs 7 and 8: the programme guide and catch-up of an Xtream list, from behind the licence check. The stand-in's
 * guide runs in one-hour slots with News One's titles in turn (the slot starting at hour h, UTC, is titles[h % 4]);
 * News One keeps two days of archive, News Two none.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuideAndCatchUpJobTest {
    private val newsOne = listOf("Morning News", "Weather", "World Report", "Evening News")
    private fun titleAt(epochSeconds: Long) = newsOne[((epochSeconds / 3600) % 4).toInt()]
    private val clock = Regex("\\d\\d:\\d\\d")

    /** Every guide row on screen ("HH:mm" start, end, title) shows the title the stand-in airs at that hour. */
    private fun assertRowsMatchTheirHours(shown: List<String>) {
        val rows = shown.indices.filter { it + 2 < shown.size && clock.matches(shown[it]) && clock.matches(shown[it + 1]) && shown[it + 2] in newsOne }
        assertTrue(shown.toString(), rows.isNotEmpty())
        rows.forEach { assertEquals(shown.toString(), newsOne[shown[it].take(2).toInt() % 4], shown[it + 2]) }
    }

    @Test
    fun guideAndCatchUpOnPhone() = withStart("phone") { activity, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        // the guide: the first channel's day, the programme on now marked, titles decoded from Base64
        clickIcon(activity.getString(R.string.tv_epg))
        println("[phone] guide warning: " + waitFor { activity.getString(R.string.ok) in it })
        click(activity.getString(R.string.ok))
        val nowBadge = activity.getString(R.string.epg_now)
        val today = waitFor { nowBadge in it }
        println("[phone] guide shows: $today")
        assertEquals(titleAt(System.currentTimeMillis() / 1000), today[today.indexOf(nowBadge) - 1])
        assertRowsMatchTheirHours(today)
        // another day: yesterday has all 24 slots; a past programme opens its details
        scrollToShow(activity.getString(R.string.epg_yesterday))
        click(activity.getString(R.string.epg_yesterday))
        val yesterday = waitFor { activity.resources.getQuantityString(R.plurals.epg_programs_count, 24, 24) in it }
        assertRowsMatchTheirHours(yesterday)
        val past = yesterday.first { it in newsOne }
        click(past)
        val details = waitFor { "$past on News One" in it }
        assertTrue(details.toString(), activity.getString(R.string.epg_close) in details)
        click(activity.getString(R.string.epg_close))

        // catch-up: the warning first, then only the channels with an archive
        clickIcon(activity.getString(R.string.archive))
        assertTrue(activity.getString(R.string.archive_warning) in waitFor { activity.getString(R.string.archive_warning) in it })
        click(activity.getString(R.string.archive))
        val channels = waitFor { "Sport Arena" in it && activity.getString(R.string.epg_all_channels) !in it }
        assertTrue(channels.toString(), "News One" in channels && "News Two" !in channels && "Radio Jazz" !in channels)
        click("News One")
        val programmes = waitFor { it.any { t -> t in newsOne } }
        println("[phone] archive shows: $programmes")
        val title = programmes.first { it in newsOne }
        click(title)
        assertPlaysTheTimeshiftOf(title, viewModels(HomeViewModel::class.java).first().playerManager.currentUrl)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun guideAndCatchUpOnTv() = withStart("tv") { activity, vm ->
        open(vm, demoList())
        waitFor { "Big Buck Bunny" in it } // the TV home opens on its dashboard
        // catch-up: the warning first, then only the channels with an archive
        clickIcon(activity.getString(R.string.archive))
        assertTrue(activity.getString(R.string.archive_warning) in waitFor { activity.getString(R.string.archive_warning) in it })
        click(activity.getString(R.string.archive))
        val channels = waitFor { "Sport Arena" in it && "Watch now" !in it }
        println("[tv] archive channels: $channels")
        assertTrue(channels.toString(), "News One" in channels && "News Two" !in channels && "Radio Jazz" !in channels)
        click("News One")
        val programmes = waitFor { it.any { t -> t in newsOne } }
        println("[tv] archive shows: $programmes")
        val title = programmes.first { it in newsOne }
        click(title)
        assertPlaysTheTimeshiftOf(title, viewModels(com.rallarex.player.ui.viewmodel.HomeViewModel::class.java).first().playerManager.currentUrl)
        // the guide: the first channel's day, the programme on now marked LIVE
        clickIcon(activity.getString(R.string.tv_epg))
        val live = activity.getString(R.string.epg_live)
        val today = waitFor { live in it && "ARCHIVE" !in it } // the catch-up section gone, not still leaving
        println("[tv] guide shows: $today")
        // the channels' numbers as the list gives them (Gson reads 1 as 1.0)
        assertTrue(today.toString(), "1" in today && "1.0" !in today)
        assertEquals(titleAt(System.currentTimeMillis() / 1000), today[today.indexOf(live) - 1])
        assertRowsMatchTheirHours(today)
        // another day, and a past programme's details
        scrollToShow(activity.getString(R.string.date_yesterday))
        click(activity.getString(R.string.date_yesterday))
        val yesterday = waitFor { activity.resources.getQuantityString(R.plurals.epg_progs, 24, 24) in it }
        assertRowsMatchTheirHours(yesterday)
        val past = yesterday.first { it in newsOne }
        click(past)
        val details = waitFor { "$past on News One" in it && activity.getString(R.string.epg_close) in it }
        assertTrue(details.toString(), "$past on News One" in details && activity.getString(R.string.epg_close) in details)
    }

    /** The guide: an M3U list shows its XMLTV guide in the guide section, as an Xtream list does. */
    private fun anM3uListShowsItsXmltvGuide(mode: String) = withStart(mode) { activity, vm ->
        val m3u = "${host.trimEnd('/')}/get.php?username=demo&password=demo&type=m3u_plus"
        open(vm, Playlist(41, "M3U", "m3u", m3u, null, null, null, "${host.trimEnd('/')}/xmltv.php", null, arrayListOf(), arrayListOf()))
        waitFor { (if (mode == "tv") "Big Buck Bunny" else "News One") in it }
        clickIcon(activity.getString(R.string.tv_epg))
        if (mode == "phone") click(waitFor { activity.getString(R.string.ok) in it }.let { activity.getString(R.string.ok) })
        val badge = activity.getString(if (mode == "tv") R.string.epg_live else R.string.epg_now)
        val guide = waitFor { badge in it }
        println("[$mode] M3U guide shows: $guide")
        assertEquals(titleAt(System.currentTimeMillis() / 1000), guide[guide.indexOf(badge) - 1])
        assertRowsMatchTheirHours(guide)
    }

    @Test
    fun anM3uListShowsItsXmltvGuideOnPhone() = anM3uListShowsItsXmltvGuide("phone")

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun anM3uListShowsItsXmltvGuideOnTv() = anM3uListShowsItsXmltvGuide("tv")

    /** The player got the stand-in's timeshift URL of a one-hour News One slot airing [title], and the stand-in serves it. */
    private fun assertPlaysTheTimeshiftOf(title: String, url: String?) {
        val match = Regex("${Regex.escape(host)}/timeshift/demo/demo/60/\\d{4}-\\d\\d-\\d\\d:(\\d\\d)-00/101").matchEntire(url ?: "")
        assertTrue(url, match != null)
        assertEquals(title, newsOne[match!!.groupValues[1].toInt() % 4])
        val connection = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, connection.responseCode)
        assertEquals("video/mp2t", connection.contentType)
    }

    /** Opens the stand-in's list as the session of a server in [zone]: the guide's times are that server's wall clock. */
    private fun AuthRepository.openAs(zone: String) =
        saveSession(mapOf("username" to "demo", "password" to "demo", "server_info" to mapOf("timezone" to zone)), host)

    @Test
    fun aLogoutForgetsTheListsNowPlayingTitles() = withStart("phone") { _, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        runBlocking { vm.authRepo.refreshEpgNow(false) }
        assertTrue(vm.authRepo.epgCacheState.value.isNotEmpty())
        vm.authRepo.logout(false)
        assertEquals(emptyMap<String, String>(), vm.authRepo.epgCacheState.value)
    }

    @Test
    fun theProgrammeOnNowIsReadInTheServersZone() = withStart("phone") { _, vm ->
        val repo = vm.authRepo
        repo.openAs("UTC")
        runBlocking { repo.fetchEpg("101", true) }
        val now = System.currentTimeMillis()
        val guide = repo.epgCache.getValue("101")
        // both UIs' readers of "yyyy-MM-dd HH:mm:ss" find the one programme the server marks as on now
        for (read in listOf(::parseTimestamp, ::parseTimeToMillis)) {
            val on = guide.filter { read(it["start"].toString()) <= now && now < read(it["end"].toString()) }
            assertEquals(listOf(1.0), on.map { it["now_playing"] })
            assertEquals(titleAt(now / 1000), decodeBase64(on.single()["title"].toString()))
        }
        // the same wall-clock text from a server in Tokyo is nine hours earlier; a server naming no zone keeps Budapest
        repo.openAs("Asia/Tokyo")
        assertEquals(parseTimestamp("2024-03-01 09:00:00"), java.time.Instant.parse("2024-03-01T00:00:00Z").toEpochMilli())
        repo.saveSession(mapOf("username" to "demo", "password" to "demo"), host)
        assertEquals(parseTimestamp("2024-03-01 09:00:00"), java.time.Instant.parse("2024-03-01T08:00:00Z").toEpochMilli())
    }

    @Test
    fun daysAreTheDevicesDaysOfTheServersTimes() = withStart("phone") { _, vm ->
        val device = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            vm.authRepo.openAs("Asia/Tokyo")
            val epg = EpgViewModel(vm.authRepo, vm.authRepo.xtreamClient)
            val fmt = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }
            val midnight = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
            fun at(ms: Long, title: String) = mapOf("start" to fmt.format(java.util.Date(ms)), "title" to title)
            // 23:59 UTC yesterday is 08:59 today in Tokyo, yet it belongs to yesterday here; 00:00 UTC opens today
            val lastOfYesterday = at(midnight - 60_000, "A")
            val firstOfToday = at(midnight, "B")
            val programmes = listOf(lastOfYesterday, firstOfToday, firstOfToday, at(midnight, "b"), at(midnight + 86_400_000, "C"))
            assertEquals(listOf(lastOfYesterday), epg.filterByDate(programmes, -1))
            // a repeat (same start, same title whatever its case) shows once
            assertEquals(listOf(firstOfToday), epg.filterByDate(programmes, 0))
            assertEquals(listOf("C"), epg.filterByDate(programmes, 1).map { it["title"] })
            assertFalse(epg.filterByDate(listOf(mapOf("start" to "not a time", "title" to "X")), 0).isNotEmpty())
        } finally {
            TimeZone.setDefault(device)
        }
    }

    @Test
    fun timeshiftUrlsNameTheServersStartAndWholeMinutes() = withStart("phone") { _, vm ->
        vm.authRepo.openAs("UTC")
        val xtream = vm.authRepo.xtreamClient
        // Gson's numbers come as "101.0"; the path takes the length in minutes, the start as yyyy-MM-dd:HH-mm
        assertEquals("$host/timeshift/demo/demo/45/2024-03-01:21-30/101", xtream.buildTimeshiftUrl(45, "101.0", "2024-03-01:21-30"))
        assertEquals("$host/timeshift/demo/demo/60/2024-03-01:21-30/1", xtream.buildTimeshiftUrl(60, "1E0", "2024-03-01:21-30"))
    }
}
