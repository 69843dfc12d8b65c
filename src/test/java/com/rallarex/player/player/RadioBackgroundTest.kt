package com.rallarex.player.player

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaController
import androidx.test.core.app.ApplicationProvider
import app.auth.Playlist
import app.core.UiLayoutManager
import app.epg.state.LiveTvUiState
import app.epg.state.RadioCheckSuspendLambda
import app.helpers.PlayerUtils
import app.player.PlayerEngine
import app.player.RadioForwardingPlayer
import com.rallarex.player.KiwoApp
import com.rallarex.player.MainActivity
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** A radio channel of the Xtream stand-in plays on in the background, run through its media session. */
@RunWith(RobolectricTestRunner::class)
class RadioBackgroundTest {
    /**
     * Each round sleeps so work on other threads can progress, then runs the main-looper tasks due
     * within the next 50 ms of shadow time. Twenty rounds give about a second of each.
     */
    private fun idle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun radioPlaysInTheBackgroundAndObeysItsSession() {
        val app = ApplicationProvider.getApplicationContext<KiwoApp>()
        // The mode is saved before MainActivity is built, so the activity starts in phone mode.
        UiLayoutManager.saveMode(app, "phone")
        // Frame callbacks now run only as the looper advances by the 16 ms frame delay, so the UI
        // moves on only under idle() or idleFor.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Robolectric.buildActivity(MainActivity::class.java).setup().use { activity ->
            val models = ViewModelProvider(activity.get())
            val start = models[StartViewModel::class.java]
            // behind the licence check: the list opens as StartViewModel opens it once the check has passed
            val list = Playlist(1, "demo", "xtream", null, System.getProperty("kiwo.xtream.host"), "demo", "demo",
                null, null, arrayListOf(), arrayListOf())
            // openXtream gives null on success; XtreamListJobTest expects a non-null result for a
            // wrong password.
            assertNull(runBlocking { start.openXtream(list) })
            // This fills liveStreams before a channel is chosen. Without a stream that isRadio
            // accepts, first() would throw.
            runBlocking { start.authRepo.preloadContent() }
            val live = models[LiveTvViewModel::class.java]
            live.selectChannel(start.authRepo.liveStreams.first { live.isRadio(it) })
            idle()

            // Robolectric only records the service the channel choice started, so the test builds
            // RadioPlaybackService itself from that intent.
            val intent = shadowOf(app).nextStartedService
            assertEquals(RadioPlaybackService::class.java.name, intent.component?.className)
            val service = Robolectric.buildService(RadioPlaybackService::class.java, intent).create().startCommand(0, 1).get()
            // buildAsync connects through the session token and completes on the main looper,
            // which is why idle() runs before get().
            val pending = MediaController.Builder(app, service.mediaSession!!.token).buildAsync()
            idle()
            val controller = pending.get()
            assertEquals("Radio Jazz", controller.mediaMetadata.station.toString())
            val exo = live.playerManager.getOrCreatePlayer()
            // Choosing the channel has already asked the player to play.
            assertTrue(exo.playWhenReady)

            // the app goes to the background (screen off): the radio plays on
            activity.pause().stop()
            idle()
            // After pause and stop the player is still set to play and the service has not stopped
            // itself.
            assertTrue(exo.playWhenReady)
            assertFalse(shadowOf(service).isStoppedBySelf)

            // the stand-in's silence can run out faster than real time, and the channel then restarts (2 s later):
            // the session pauses it while it really plays
            repeat(100) { if (!exo.isPlaying) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) } }
            // The 100 rounds of 20 ms above wait for isPlaying while the stream restarts. This
            // line prints state and any error in case it never plays.
            println("radio: playing=${exo.isPlaying} state=${exo.playbackState} error=${exo.playerError?.errorCodeName}")
            assertTrue(exo.isPlaying)
            // The controller's pause and play reach the ExoPlayer as playWhenReady false and true.
            controller.pause(); idle()
            assertFalse(exo.playWhenReady)
            controller.play(); idle()
            assertTrue(exo.playWhenReady)
            controller.stop(); idle()
            // stop leaves the player idle rather than released.
            assertEquals(Player.STATE_IDLE, exo.playbackState)

            // the playback ends: the service ends with it
            live.clearPlayingStream(); idle()
            // Clearing the playing stream makes the service stop itself and drop its session.
            assertTrue(shadowOf(service).isStoppedBySelf)
            assertNull(service.mediaSession)
            controller.release()
        }
    }

    @Test
    fun onlyARadioChannelPlayingOnExoPlayerCountsAsRadio() {
        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { activity ->
            val live = ViewModelProvider(activity.get())[LiveTvViewModel::class.java]
            // stream_type Radio_Streams marks radio; a live type or a missing type does not.
            val radio = mapOf<String, Any?>("stream_id" to 7, "stream_type" to "Radio_Streams")
            assertTrue(live.isRadio(radio))
            assertFalse(live.isRadio(mapOf("stream_id" to 8, "stream_type" to "live")))
            assertFalse(live.isRadio(mapOf("stream_id" to 9)))
            @Suppress("UNCHECKED_CAST")
            val check = RadioCheckSuspendLambda(live, null) as suspend (LiveTvUiState, PlayerEngine) -> Map<String, Any?>?
            val playing = LiveTvUiState(selectedChannel = radio, playingStreamId = "7")
            // The check gives back the selected channel only when that channel is radio, a stream
            // is playing and the engine is EXO. Each of the three nulls below breaks one of these
            // conditions.
            runBlocking {
                assertEquals(radio, check(playing, PlayerEngine.EXO))
                assertNull(check(playing, PlayerEngine.VLC))
                assertNull(check(playing.copy(playingStreamId = null), PlayerEngine.EXO))
                assertNull(check(playing.copy(selectedChannel = mapOf("stream_id" to 7, "stream_type" to "live")), PlayerEngine.EXO))
            }
        }
    }

    @Test
    fun theSessionPlayerZapsInsteadOfSeekingAndShowsTheSongOverTheStation() {
        val exo = ExoPlayer.Builder(ApplicationProvider.getApplicationContext()).build()
        val station = RadioForwardingPlayer(exo)
        station.updateStationInfo("Radio Jazz", "http://127.0.0.1/jazz.png")
        val commands = station.availableCommands
        // Seeking within the item is withheld, while skip to next stays available for the zap
        // checks below.
        assertFalse(commands.contains(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM))
        assertFalse(commands.contains(Player.COMMAND_SEEK_BACK))
        assertTrue(station.isCommandAvailable(Player.COMMAND_SEEK_TO_NEXT))
        // seekToNext and seekToNextMediaItem each call primaryState (+1), and seekToPrevious calls
        // secondaryState (−10), so the total is 1 − 10 + 1 = −8.
        var zapped = 0
        PlayerUtils.primaryState = { zapped += 1; null }
        PlayerUtils.secondaryState = { zapped -= 10; null }
        station.seekToNext()
        station.seekToPrevious()
        station.seekToNextMediaItem()
        assertEquals(-8, zapped)
        PlayerUtils.primaryState = null
        PlayerUtils.secondaryState = null
        // With both handlers null, a seek must do nothing and not throw.
        station.seekToNext()

        // a prepared item waiting for data reads as buffering, not idle
        exo.setMediaItem(MediaItem.fromUri("http://127.0.0.1:1/radio.ts"))
        exo.playWhenReady = true
        assertEquals(Player.STATE_BUFFERING, station.playbackState)
        exo.playWhenReady = false
        // Dropping playWhenReady turns the same unprepared item back to idle, so the buffering
        // report depends on the play request.
        assertEquals(Player.STATE_IDLE, station.playbackState)

        // The song shows as "artist - title", with the entity decoded and the misread UTF-8 é
        // repaired. The artist slot carries the station name and the artwork is the station's
        // logo.
        val song = station.adjustMetadata(MediaMetadata.Builder().setArtist("Caf\u00C3\u00A9 Trio").setTitle("Blue &amp; Green").build())
        assertEquals("Café Trio - Blue & Green", song.title.toString())
        // an escaped entity is decoded once, and a character past 16 bits stays whole
        val escaped = station.adjustMetadata(MediaMetadata.Builder().setTitle("&amp;quot;Blue&amp;quot; &#127925;").build())
        assertEquals("&quot;Blue&quot; \uD83C\uDFB5", escaped.title.toString())
        assertEquals("Radio Jazz", song.artist.toString())
        assertEquals("http://127.0.0.1/jazz.png", song.artworkUri.toString())
        // a now-playing text that only repeats the station name shows the station
        val same = station.adjustMetadata(MediaMetadata.Builder().setTitle("RADIO  jazz").build())
        // Case and doubled spaces are ignored, so "RADIO  jazz" counts as the station name, and
        // the artist falls back to PlayerUtils.fallbackLabel.
        assertEquals("Radio Jazz", same.title.toString())
        assertEquals(PlayerUtils.fallbackLabel, same.artist.toString())
        exo.release()
    }
}
