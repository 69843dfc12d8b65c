/*
 * Opens an M3U playlist and its XMLTV guide and checks the result at three levels: on screen
 * through AppScreen, through StartViewModel and the Xtream-style client it leaves on authRepo, and
 * directly through M3uCatalog and EpgParser on inline text. The playlist and guide URLs point at
 * the server whose host comes from the kiwo.xtream.host property. openM3u is expected to return
 * null when a list opens. It throws InvalidPlaylistException when the URL does not serve a
 * playlist. Opening the same playlist id again with another guide replaces that id's listings.
 */
package com.rallarex.player

import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import app.auth.Playlist
import app.playlist.EmptyPlaylistException
import app.playlist.EpgParser
import app.playlist.InvalidPlaylistException
import app.playlist.M3uCatalog
import app.playlist.Source
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.BufferedReader
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale

/** An M3U list with its XMLTV guide, opened as StartViewModel does once the licence check has passed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenM3uListTest {
    /**
     * The !! makes every test fail at once if the property is unset; trimming the trailing slash
     * keeps "$host/get.php" from holding a double slash.
     */
    private val host = System.getProperty("kiwo.xtream.host")!!.trimEnd('/')
    private val m3uUrl = "$host/get.php?username=demo&password=demo&type=m3u_plus"

    /**
     * Only the id, name, type "m3u", URL and guide URL are set. Each test uses its own id (31 to
     * 34), and the guide test reopens 32 on purpose.
     */
    private fun m3u(id: Int, url: String, epg: String?) =
        Playlist(id, "M3U $id", "m3u", url, null, null, null, epg, null, arrayListOf(), arrayListOf())

    private fun withStartViewModel(block: suspend (StartViewModel) -> Unit) {
        // The choreographer is paused before the activity is built. use closes the controller when
        // the block returns, even if an assertion throws. runBlocking lets the block call suspend
        // functions such as openM3u.
        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            runBlocking { block(ViewModelProvider(controller.get())[StartViewModel::class.java]) }
        }
    }

    /**
     * apply returns the catalog so tests can read its fields, and parse errors reach assertThrows
     * unchanged.
     */
    private fun parse(text: String) = M3uCatalog(Source("t", "t", "http://x/list.m3u", null))
        .apply { parsePlaylist(BufferedReader(StringReader(text))) }

    // on screen, as XtreamListJobTest reaches home (on TV through the dashboard's live card); the guide on screen is
    // GuideAndCatchUpJobTest's, so the guide is checked through the client below
    private fun opensTheListOnScreen(mode: String) = AppScreen.withStart(mode) { activity, vm ->
        AppScreen.open(vm, m3u(34, m3uUrl, "$host/xmltv.php"))
        // On TV the dashboard has to show its quick-access row first; let throws away that screen
        // text and clicks the live card instead.
        if (mode == "tv") AppScreen.click(AppScreen.waitFor { activity.getString(R.string.quick_access) in it }.let { activity.getString(R.string.live) })
        val home = AppScreen.waitFor { "News One" in it }
        println("[$mode] home shows: $home")
        assertTrue(home.toString(), home.containsAll(listOf("News", "Sport", "News One", "News Two")))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun opensTheListOnScreenOnTv() = opensTheListOnScreen("tv")

    @Test
    fun opensTheListOnScreenOnPhone() = opensTheListOnScreen("phone")

    @Test
    fun opensTheListWithItsGroupsChannelsAndGuide() = withStartViewModel { vm ->
        assertNull(vm.openM3u(m3u(31, m3uUrl, "$host/xmltv.php")))
        val xtream = vm.authRepo.xtreamClient
        // associate keeps insertion order, so the values follow the playlist's group order.
        val groups = xtream.getLiveCategories().associate { it["category_id"] to it["category_name"] }
        assertEquals(listOf("News", "Sport", "Radio"), groups.values.toList())
        assertEquals(listOf("Animation", "Documentary"), xtream.getVodCategories().map { it["category_name"] })
        val live = xtream.getLiveStreams(null)
        assertEquals(listOf("News One", "News Two", "Sport Arena", "Radio Jazz"), live.map { it["name"] })
        val news = live.first()
        // Each channel's category_id is mapped back through groups to its group name.
        assertEquals(listOf("News", "News", "Sport", "Radio"), live.map { groups[it["category_id"]] })
        assertEquals("$host/live/demo/demo/101.ts", xtream.buildLiveUrl(news["stream_id"]!!, "ts"))
        val series = xtream.getSeries(null).single()
        assertEquals("Harbour Town", series["name"])
        @Suppress("UNCHECKED_CAST")
        val seasons = xtream.getSeriesInfo(series["series_id"].toString().removeSuffix(".0"))["seasons"] as List<Map<String, Any?>>
        // Episode counts arrive as doubles. The id is trimmed of ".0" because it can print as a
        // double.
        assertEquals(listOf(2.0, 1.0), seasons.map { it["episode_count"] })
        // the guide: the programme on now comes first, with the titles the XMLTV gives News One
        val streamId = news["stream_id"].toString().removeSuffix(".0")
        // The guide is fetched first and then read back from epgCache, under the same trimmed id.
        vm.authRepo.fetchEpg(streamId, true)
        val guide = vm.authRepo.epgCache[streamId].orEmpty()
        assertEquals(72, guide.size)
        val now = guide.single { it["now_playing"] == 1.0 }
        // Titles come base64-encoded, so they are decoded before they are compared.
        val title = String(Base64.decode(now["title"].toString(), Base64.DEFAULT))
        assertTrue(title in listOf("Morning News", "Weather", "World Report", "Evening News"))
        @Suppress("UNCHECKED_CAST")
        val short = xtream.getShortEpg(2, streamId)["epg_listings"] as List<Map<String, Any?>>
        // With a limit of 2, the short guide is the programme on now and the one after it. The
        // second starts at now's stop, so the two start times equal now's start and stop.
        assertEquals(listOf(now["start_timestamp"], now["stop_timestamp"]), short.map { it["start_timestamp"] })
    }

    @Test
    fun aChangedGuideDropsTheOldOneAndNonPlaylistsAreRefused() = withStartViewModel { vm ->
        assertNull(vm.openM3u(m3u(32, m3uUrl, "$host/xmltv.php")))
        val xtream = vm.authRepo.xtreamClient
        val streamId = xtream.getLiveStreams(null).first()["stream_id"].toString().removeSuffix(".0")
        assertTrue((xtream.getShortEpg(4, streamId)["epg_listings"] as List<*>).isNotEmpty())
        // The same id is opened with a guide that has no listings, and the earlier listings must
        // not survive.
        assertNull(vm.openM3u(m3u(32, m3uUrl, "$host/no-guide.xml")))
        assertTrue((xtream.getShortEpg(4, streamId)["epg_listings"] as List<*>).isEmpty())
        // runBlocking is needed because assertThrows takes a plain, non-suspend lambda.
        assertThrows(InvalidPlaylistException::class.java) { runBlocking { vm.openM3u(m3u(33, "$host/xmltv.php", null)) } }
    }

    @Test
    fun playlistRules() {
        val list = parse(
            """
            #EXTM3U x-tvg-url="ftp://a,http://guide/epg.xml"
            http://orphan/live/no-extinf.ts
            #EXTINF:-1 tvg-id="a.tv" tvg-logo="http://l/a.png" group-title="News, World" catchup="append" catchup-source="?start={utc}",A, the channel
            #EXTVLCOPT:http-user-agent=x
            http://h/live/u/p/1.ts
            #EXTINF:-1 catchup="shift",B
            #EXTGRP:Local
            http://h/b.ts?x=1
            #EXTINF:-1 group-title="Films",Old Film (1999)
            http://h/films/old.mkv
            #EXTINF:-1 group-title="Shows",Harbour Town S02E03
            http://h/x/ht-s2e3.mp4
            #EXTINF:-1 group-title="Shows",harbour town - 1x05
            http://h/x/ht-105.mp4
            """.trimIndent(),
        )
        // The ftp entry of the comma-separated x-tvg-url is passed over and the http one is kept.
        assertEquals("http://guide/epg.xml", list.tvgUrl)
        // The bare URL with no #EXTINF before it makes no channel, so A and B are the first two.
        val (a, b) = list.liveChannels
        // The name is everything after the comma that ends the attributes, so its own comma stays.
        // A quoted group-title keeps its comma as well.
        assertEquals(listOf("A, the channel", "a.tv", "http://l/a.png", "News, World"),
            listOf(a.name, a.epgId, a.logo, list.liveGroups.toMap()[a.categoryId]))
        // catchup="append" adds catchup-source to the stream URL. With no days given, catchupDays
        // is 7.
        assertEquals("http://h/live/u/p/1.ts?start={utc}" to 7, a.catchupTemplate to a.catchupDays)
        // catchup="shift" adds utc and lutc placeholders, joined with & because the URL already
        // has a query.
        assertEquals("http://h/b.ts?x=1&utc={utc}&lutc={lutc}", b.catchupTemplate)
        // #EXTGRP gives the group when there is no group-title.
        assertEquals("Local", list.liveGroups.toMap()[b.categoryId])
        assertEquals(listOf("1999" to "mkv"), list.movieChannels.map { it.year to it.extension })
        val show = list.seriesChannels.single()
        // S02E03 and "1x05" differ in case and spelling yet fold into one show, listed by season
        // and then episode.
        assertEquals(listOf(1 to 5, 2 to 3), show.episodes.map { it.season to it.episode })
        // an escaped entity is decoded once
        assertEquals("Tom &lt;3", parse("#EXTM3U\n#EXTINF:-1,Tom &amp;lt;3\nhttp://h/t.ts\n").liveChannels.single().name)
        assertThrows(InvalidPlaylistException::class.java) { parse("<tv></tv>") }
        // An #EXTINF with no URL after it leaves no entries at all.
        assertThrows(EmptyPlaylistException::class.java) { parse("#EXTM3U\n#EXTINF:-1,Nothing follows\n") }
    }

    @Test
    fun xmltvTimesKeepTheirZoneAndBrokenProgrammesAreDropped() {
        val guide = EpgParser.parseXmltv(BufferedReader(StringReader(
            """<tv><channel id="n1"><display-name>News One</display-name></channel>
            <programme start="20240101120000 +0100" stop="20240101130000 +0100" channel="n1"><title>Noon</title></programme>
            <programme start="20240101100000 -0200" stop="20240101110000 -0200" channel="n1"><title>Late</title></programme>
            <programme start="20240101090000 +0000" stop="20240101090000 +0000" channel="n1"><title>Zero</title></programme>
            <programme start="garbage" stop="20240101090000 +0000" channel="n1"><title>Bad</title></programme>
            </tv>""",
        )))
        val utc = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        val programmes = guide.programsByChannel.getValue("n1")
        assertEquals(listOf("Noon", "Late"), programmes.map { it.title })
        // 12:00 +0100 is 11:00 UTC and 10:00 -0200 is 12:00 UTC, so the expected values are these
        // UTC instants in seconds. The zero-length programme and the one with the unreadable start
        // are gone.
        assertEquals(utc.parse("20240101110000 +0000")!!.time / 1000, programmes[0].startMillis)
        assertEquals(utc.parse("20240101120000 +0000")!!.time / 1000, programmes[1].startMillis)
        // The lookup is keyed by the lower-cased display name.
        assertEquals("n1", guide.channelIdByName["news one"])
    }
}
