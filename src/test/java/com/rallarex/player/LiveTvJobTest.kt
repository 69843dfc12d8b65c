/*
 * Drives the phone and TV apps under Robolectric to check live playback: every test runs inside
 * withStart, opens a list, then clicks, taps or presses keys and waits on on-screen text or player
 * state. PlayerManager.url reads the media item ExoPlayer currently holds, and notePlaying records
 * each URL ExoPlayer actually starts; plays consumes that record, so each zap is checked against
 * playback that began after the previous check. withDeadStreams puts a local HttpServer in front
 * of host, so a test can switch streams from 404 to a short body and watch the error and retry
 * handling. The last test feeds decoder errors straight to PlayerEventListener and collects what
 * VlcFlows.eventChannel emits.
 */
package com.rallarex.player

import androidx.test.core.app.ApplicationProvider
import android.view.KeyEvent
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.player.PlayerEngine
import app.player.PlayerEventListener
import app.player.PlayerManager
import app.player.VlcFallback
import app.player.VlcFlows
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.demoList
import com.rallarex.player.AppScreen.host
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.openOnTv
import com.rallarex.player.AppScreen.press
import com.rallarex.player.AppScreen.clickIcon
import com.rallarex.player.AppScreen.viewModels
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.di.AppModule
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.LiveTvViewModel as TvLiveTvViewModel
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.InetSocketAddress
import java.net.URL

/**
 * Live TV from behind the licence check: pick a channel of the stand-in's list, the player opens its /live URL,
 * zap to the next channel and back, leave the player; the same on the LibVLC engine (the `engine_live` setting).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveTvJobTest {
    /**
     * Builds the URL the player is expected to open for a channel; for example, stream(101) ends
     * in /live/demo/demo/101.ts under host.
     */
    private fun stream(id: Int) = "$host/live/demo/demo/$id.ts"
    /**
     * Null when there is no player or it has no current media item, which is what the LibVLC
     * checks expect of the ExoPlayer side.
     */
    private val PlayerManager.url get() = player?.currentMediaItem?.localConfiguration?.uri?.toString()

    /** Notes each stream ExoPlayer really plays (isPlaying): under Robolectric the silence can run out faster than real time. */
    private fun PlayerManager.notePlaying(): MutableList<String?> {
        // Right after a click the player may not exist yet, so this blocks until it does before
        // player!! is taken.
        waitFor { player != null }
        val played = mutableListOf<String?>()
        val p = player!!
        // The listener fires only on changes, so a player that is already playing is recorded
        // here; otherwise its first stream would be missed.
        if (p.isPlaying) played += url
        p.addListener(object : Player.Listener {
            // url is read at the moment of the change, so each entry is the stream playing then;
            // the list is shared with plays, which empties it.
            override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying) played += url }
        })
        return played
    }

    /** Waits until channel [id]'s stream has played since the last check. */
    private fun MutableList<String?>.plays(id: Int) {
        // Several isPlaying changes can pile up entries; only the newest must be this channel's
        // stream.
        waitFor { lastOrNull() == stream(id) }
        assertEquals(stream(id), lastOrNull())
        // Clearing means the next plays call needs a fresh start of playback, not an entry left
        // over from this channel.
        clear()
    }

    @Test
    fun playsAChannelAndZapsOnPhone() = withStart("phone") { activity, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        // single() also checks that the screen created exactly one phone LiveTvViewModel.
        val live = viewModels(LiveTvViewModel::class.java).single()
        val pm = live.playerManager
        click("News One")
        val played = pm.notePlaying()
        waitFor { pm.url == stream(101) }
        assertEquals(stream(101), pm.url)
        played.plays(101)
        // the playing channel again: the player goes fullscreen, its controls zap
        click("News One")
        assertTrue(live.state.value.isFullscreen)
        clickIcon(activity.getString(R.string.player_next_channel))
        waitFor { pm.url == stream(102) }
        assertEquals(stream(102) to "News Two", pm.url to live.state.value.selectedChannel!!["name"])
        played.plays(102)
        clickIcon(activity.getString(R.string.player_prev_channel))
        waitFor { pm.url == stream(101) }
        assertEquals(stream(101) to "News One", pm.url to live.state.value.selectedChannel!!["name"])
        played.plays(101)
        clickIcon(activity.getString(R.string.back))
        assertFalse(live.state.value.isFullscreen)

        // LibVLC for live channels
        AppModule.provideSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("engine_live", true).commit()
        click("News Two")
        // From here the URL comes from the LibVLC controller, and pm.url staying null shows
        // ExoPlayer holds no stream.
        val vlc = live.getVlcController()
        waitFor { vlc.currentUrl == stream(102) && vlc.state.value.isPlaying }
        assertEquals(PlayerEngine.VLC, live.activeEngine.value)
        assertEquals(stream(102), vlc.currentUrl)
        assertTrue(vlc.state.value.isPlaying)
        assertEquals(null, pm.url)
        // Clicking the selected channel again opens full screen, where the previous-channel
        // control is shown.
        click("News Two")
        clickIcon(activity.getString(R.string.player_prev_channel))
        waitFor { vlc.currentUrl == stream(101) && vlc.state.value.isPlaying }
        assertEquals(stream(101) to "News One", vlc.currentUrl to live.state.value.selectedChannel!!["name"])
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun playsAChannelAndZapsOnTv() = withStart("tv") { activity, vm ->
        openOnTv(vm)
        click(activity.getString(R.string.live))
        val live = viewModels(TvLiveTvViewModel::class.java).single()
        val pm = live.playerManager
        val played = pm.notePlaying()
        // the list takes the focus and the focused channel plays in the preview; the remote moves through the list
        waitFor { pm.url == stream(101) }
        assertEquals(stream(101), pm.url)
        played.plays(101)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        waitFor { pm.url == stream(102) }
        assertEquals(stream(102) to "News Two", pm.url to live.state.value.selectedChannel!!["name"])
        played.plays(102)
        press(KeyEvent.KEYCODE_DPAD_UP)
        waitFor { pm.url == stream(101) }
        assertEquals(stream(101), pm.url)
        played.plays(101)
        // right to the picture, OK: full screen; there down and up zap
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(live.state.value.isFullscreen)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        waitFor { pm.url == stream(102) }
        assertEquals(stream(102), pm.url)
        assertTrue("News Two" in AppScreen.shown())
        played.plays(102)
        press(KeyEvent.KEYCODE_DPAD_UP)
        waitFor { pm.url == stream(101) }
        assertEquals(stream(101), pm.url)
        played.plays(101)
        // LibVLC from the next channel on
        AppModule.provideSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("engine_live", true).commit()
        // The setting is applied from the next selection on, so this DOWN zap is the first to go
        // through LibVLC.
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        val vlc = live.vlcController
        waitFor { vlc.currentUrl == stream(102) && vlc.state.value.isPlaying }
        assertEquals(Triple(PlayerEngine.VLC, stream(102), null), Triple(live.activeEngine.value, vlc.currentUrl, pm.url))
        press(KeyEvent.KEYCODE_DPAD_UP)
        waitFor { vlc.currentUrl == stream(101) && vlc.state.value.isPlaying }
        assertEquals(stream(101) to "News One", vlc.currentUrl to live.state.value.selectedChannel!!["name"])
        // back hides the info, then leaves full screen
        press(KeyEvent.KEYCODE_BACK)
        press(KeyEvent.KEYCODE_BACK)
        assertFalse(live.state.value.isFullscreen)
        assertTrue("Sport" in AppScreen.shown())
    }

    @Test
    fun onPhoneTheDashboardCardsOpenTheSectionsTheyName(): Unit = withStart("phone") { activity, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        clickIcon(activity.getString(R.string.home))
        click(activity.getString(R.string.movies))
        assertTrue("Animation" in waitFor { "Animation" in it })
        clickIcon(activity.getString(R.string.home))
        click(activity.getString(R.string.dash_live))
        assertTrue("News One" in waitFor { "News One" in it })
    }

    @Test
    fun zappingStopsAtTheListEndsAndOpensOnlyTheLastOfQuickZaps() = withStart("phone") { _, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        val live = viewModels(LiveTvViewModel::class.java).single()
        val pm = live.playerManager
        // Captured before the category changes below, so news keeps the first filter's channels
        // even after selectCategory("__all").
        val news = live.state.value.filteredChannels
        // a channel of another category (a search hit) switches to its category, and its playlist index plays it
        live.selectChannel(live.state.value.channels.first { it["name"] == "Sport Arena" })
        waitFor { pm.url == stream(201) }
        assertEquals("2" to stream(201), live.state.value.selectedCategoryId to pm.url)
        live.selectCategory("1")
        live.selectChannel(news[0])
        waitFor { pm.url == stream(101) }
        // News One is the first of its category, so previous does nothing: after 600 ms the
        // selection and URL are still News One and 101.
        live.playPreviousChannel()
        AppScreen.step(600)
        assertEquals("News One" to stream(101), live.state.value.selectedChannel!!["name"] to pm.url)
        // all channels: two quick zaps open only the second
        live.selectCategory("__all")
        live.selectChannel(news[0])
        waitFor { pm.url == stream(101) }
        live.playNextChannel()
        AppScreen.step(200)
        live.playNextChannel()
        AppScreen.step(200)
        // After 200 + 200 ms the selection has moved two channels on, to Sport Arena, while the
        // player still holds 101: only the last of quick zaps opens, and 201 follows later.
        assertEquals("Sport Arena" to stream(101), live.state.value.selectedChannel!!["name"] to pm.url)
        waitFor { pm.url == stream(201) }
        assertEquals(stream(201), pm.url)
        live.selectCategory("1")
        live.selectChannel(news[1])
        // News Two ends category 1, so next leaves the selection and its stream unchanged after
        // 600 ms.
        live.playNextChannel()
        AppScreen.step(600)
        assertEquals("News Two" to stream(102), live.state.value.selectedChannel!!["name"] to pm.url)
    }

    @Test
    fun aDeadStreamShowsTheErrorAtOnceAndABrokenOneAfterThreeRetries() = withDeadStreams { server, revive ->
        withStart("phone") { activity, vm ->
            open(vm, demoList(server))
            waitFor { "News One" in it }
            val pm = viewModels(LiveTvViewModel::class.java).single().playerManager
            click("News One")
            // The second click on the selected channel opens full screen, as in the first phone
            // test.
            click("News One")
            // HTTP 404: the channel is unavailable, shown without retrying
            val unavailable = activity.getString(R.string.player_channel_unavailable)
            var seen = waitFor { s -> s.any { unavailable in it } }
            assertTrue(seen.toString(), seen.any { unavailable in it })
            // A 404 is reported without any retry, so retryCount stays 0.
            assertEquals(0, pm.retryCount)
            revive()
            AppScreen.tap(activity.getString(R.string.pl_retry))
            waitFor { pm.url != null }
            assertEquals("$server/live/demo/demo/101.ts" to false, pm.url to pm.uiState.value.hasError)
            assertFalse(AppScreen.shown().any { unavailable in it })
            // the panel's stream breaks off before the player has its tracks: retried 3 times (2, 4, 8 s), then shown
            val failed = activity.resources.getQuantityString(R.plurals.stream_failed, 3, 3)
            seen = waitFor { s -> s.any { failed in it } }
            assertTrue(seen.toString(), seen.any { failed in it })
            assertEquals(3, pm.retryCount)
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun onTvOkRetriesADeadChannelInThePictureAndInFullScreen() = withDeadStreams { server, revive ->
        withStart("tv") { activity, vm ->
            openOnTv(vm, demoList(server))
            click(activity.getString(R.string.live))
            val pm = viewModels(TvLiveTvViewModel::class.java).single().playerManager
            // On TV the first channel starts in the preview without a click, so just opening the
            // section reaches its 404.
            waitFor { pm.uiState.value.hasError }
            assertTrue(pm.uiState.value.hasError)
            revive()
            press(KeyEvent.KEYCODE_DPAD_RIGHT)
            press(KeyEvent.KEYCODE_DPAD_CENTER)
            waitFor { pm.url != null }
            assertEquals("$server/live/demo/demo/101.ts" to false, pm.url to pm.uiState.value.hasError)
            // OK again: full screen, where the broken stream's error shows after its retries, and OK retries it
            press(KeyEvent.KEYCODE_DPAD_CENTER)
            val title = activity.getString(R.string.livetv_error_title)
            assertTrue(title in waitFor { title in it })
            press(KeyEvent.KEYCODE_DPAD_CENTER)
            // Right after OK the retry counter is 0 and the error is cleared, so OK starts a fresh
            // attempt.
            assertEquals(0 to false, pm.retryCount to pm.uiState.value.hasError)
            assertFalse(title in AppScreen.shown())
        }
    }

    /**
     * Runs [block] against a panel that passes the stand-in through but answers its streams 404 until revived, then
     * breaks them off: 64 MPEG-TS null packets, a stream that ends before the player has any track.
     */
    private fun withDeadStreams(block: (server: String, revive: () -> Unit) -> Unit) {
        // Read on every request, so revive takes effect from the next stream request; paths
        // outside /live/ are served either way.
        var dead = true
        // The packet is 4 + 184 = 188 bytes, the unit each live body below repeats.
        val packet = byteArrayOf(0x47, 0x1f, 0xff.toByte(), 0x10) + ByteArray(184) { -1 }
        // Port 0 lets the OS pick a free port, read back through panel.address.port when the base
        // URL is built.
        val panel = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        panel.createContext("/") { ex ->
            val live = ex.requestURI.path.startsWith("/live/")
            // A length of -1 sends the 404 with no body.
            if (dead && live) ex.sendResponseHeaders(404, -1) else {
                // A live body is 64 * 188 = 12032 bytes, byte i copied from packet[i % 188];
                // anything else is fetched from host at the same path and query, so the list and
                // guide still load through this server.
                val body = if (live) ByteArray(64 * 188) { packet[it % 188] } else URL(host + ex.requestURI).readBytes()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            // Closing ends the exchange in both branches, so the client sees a complete response.
            ex.close()
        }
        panel.start()
        try {
            // The block gets the server's base URL and a revive lambda; stop(0) in finally shuts
            // the server down at once, even when an assertion fails.
            block("http://127.0.0.1:${panel.address.port}") { dead = false }
        } finally {
            panel.stop(0)
        }
    }

    @Test
    fun aDecoderErrorRebuildsExoPlayerOnALiveChannelAndHandsAMovieToLibVlcOnce() = withStart("phone") { activity, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        val live = viewModels(LiveTvViewModel::class.java).single()
        val pm = live.playerManager
        // Collects every event emitted for LibVLC, so the test can count hand-offs.
        val handedOff = mutableListOf<Any?>()
        // Unconfined runs the collector on the emitting thread until it first suspends, so events
        // reach handedOff without any dispatcher being advanced.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { VlcFlows.eventChannel.collect { handedOff += it } }
        val decoderError = PlaybackException("decoder", null, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED)
        val movie = "$host/movie/demo/demo/1001.mp4"
        // a movie played fine, then a channel zapped to from the list: its decoder error stays with ExoPlayer
        pm.playVod(movie, "1001")
        AppScreen.step(500)
        live.selectChannel(live.state.value.filteredChannels[0])
        waitFor { pm.url == stream(101) }
        // The error is passed straight to a new listener bound to pm rather than raised by a real
        // decoder.
        PlayerEventListener(pm).onPlayerError(decoderError)
        assertEquals(emptyList<Any?>(), handedOff)
        assertTrue(pm.uiState.value.errorMessage!!.startsWith(activity.getString(R.string.player_decoder_error)))
        // a movie ExoPlayer cannot decode goes to libVLC at its position, once
        pm.playVod(movie, "1001")
        PlayerEventListener(pm).onPlayerError(decoderError)
        // A second identical error after the hand-off emits nothing more: the list holds one
        // VlcFallback, at position 0.
        PlayerEventListener(pm).onPlayerError(decoderError)
        assertEquals(listOf(VlcFallback(movie, 0L)), handedOff)
        // The collector is cancelled so it does not outlive the test.
        watch.cancel()
    }
}
