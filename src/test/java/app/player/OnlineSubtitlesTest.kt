package app.player

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import androidx.test.core.app.ApplicationProvider
import app.auth.MessageException
import app.auth.SubtitleLookup
import app.auth.SubtitleRepository
import com.rallarex.player.ApplicationComponentImpl2
import com.rallarex.player.AppScreen
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.KiwoApp
import com.rallarex.player.R
import com.rallarex.player.phone.viewmodel.VodViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel as TvVodViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Online subtitles from the device server's subtitles.php, searched and downloaded from the phone and TV players for a playing movie (TV: an episode too), its cue shown over the video. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnlineSubtitlesTest {
    private val app get() = ApplicationProvider.getApplicationContext<KiwoApp>()
    private val graph get() = app.generatedComponent() as ApplicationComponentImpl2
    private val subtitles get() = graph.subtitleRepositoryProvider.get() as SubtitleRepository

    private fun register() = runBlocking { graph.kiwoRepository().ensureRegistered() }

    private fun errorOf(block: suspend () -> Unit): String? =
        try { runBlocking { block() }; null } catch (e: MessageException) { e.message }

    /** The cue text the subtitle view over the video shows, or null. */
    private fun shownCue(): String? {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val view = views(AppScreen.activity.window.decorView).filterIsInstance<SubtitleView>().firstOrNull() ?: return null
        @Suppress("UNCHECKED_CAST")
        val cues = SubtitleView::class.java.getDeclaredField("cues").apply { isAccessible = true }.get(view) as List<Cue>
        return cues.joinToString("\n") { it.text.toString() }.ifEmpty { null }
    }

    /** Home of the demo list, then a movie played as its detail's Play does, and the player's Subtitles button. */
    private fun playAndOpenSubtitles(vm: StartViewModel, name: String): VodViewModel {
        open(vm, AppScreen.demoList())
        waitFor { "News One" in it }
        val vod = AppScreen.viewModels(VodViewModel::class.java).first()
        vod.playMovie(vod.authRepo.vodStreams.first { it["name"] == name })
        val button = app.getString(R.string.player_subtitles_button)
        waitFor { button in it }
        click(button)
        return vod
    }

    @Test
    fun findsDownloadsAndShowsASubtitleOverAPlayingMovie() = withStart("phone") { _, vm ->
        val vod = playAndOpenSubtitles(vm, "Big Buck Bunny")
        // the search lists the stand-in's subtitles for the movie, by language
        val english = app.getString(R.string.online_subtitle_lang_en)
        val rows = waitFor { english in it }
        assertTrue(rows.toString(), app.getString(R.string.online_subtitle_lang_hu) in rows)
        click(english)
        waitFor { vod.onlineSubtitles.state.value.activeId != null }
        assertEquals(1001L, vod.onlineSubtitles.state.value.activeId)
        // the cue shows over the video in its time (1 s - 4 s) and not after it: the user pauses and seeks (under
        // Robolectric the audio clock runs unthrottled, so a playing movie would be over at once)
        val player = vod.playerManager.player!!
        player.pause()
        fun cueAt(ms: Long, expected: String?): String? {
            vod.activeController.seekTo(ms)
            waitFor { player.playbackState == Player.STATE_READY && shownCue() == expected }
            return shownCue()
        }
        assertEquals("A big rabbit wakes up.", cueAt(2_000, "A big rabbit wakes up."))
        assertNull(cueAt(4_500, null))
    }

    /** The TV remote on the player's controls: from Play up to the Tracks pill, right to Subtitles, OK. */
    private fun openSubtitlesWithTheRemote() {
        val subtitles = app.getString(R.string.player_option_subtitles)
        waitFor { subtitles in it }
        repeat(3) { if (app.getString(R.string.action_tracks) !in AppScreen.focused()) AppScreen.press(KeyEvent.KEYCODE_DPAD_UP) }
        AppScreen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(AppScreen.focused().toString(), subtitles in AppScreen.focused())
        AppScreen.press(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** TV: a movie played from the movies section, the player controls' Subtitles, English picked; its cue shows at its time. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun onTvThePlayersSubtitlesListFindsDownloadsAndShowsOne() = withStart("tv") { activity, vm ->
        AppScreen.openOnTv(vm)
        waitFor { activity.getString(R.string.movies) in it }
        click(activity.getString(R.string.movies))
        waitFor { "Animation" in it }
        val vod = AppScreen.viewModels(TvVodViewModel::class.java).first()
        vod.playMovie(vod.authRepo.vodStreams.first { it["name"] == "Big Buck Bunny" })
        openSubtitlesWithTheRemote()
        val english = app.getString(R.string.online_subtitle_lang_en)
        println("[tv] the subtitles dialog: ${waitFor { english in it }}")
        repeat(5) { if (english !in AppScreen.focused()) AppScreen.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        AppScreen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { vod.onlineSubtitles.state.value.activeId != null }
        assertEquals(1001L, vod.onlineSubtitles.state.value.activeId)
        vod.playerManager.player!!.pause()
        vod.activeController.seekTo(2_000)
        waitFor { shownCue() != null }
        assertEquals("A big rabbit wakes up.", shownCue())
    }

    /** TV: an episode from the series screen; the stand-in has no subtitles for it. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun onTvAnEpisodeWithoutSubtitlesShowsNothingFound() = withStart("tv") { activity, vm ->
        AppScreen.openOnTv(vm)
        for (step in listOf(activity.getString(R.string.series), "Drama", "Harbour Town")) {
            waitFor { step in it }
            click(step)
        }
        val season1 = activity.getString(R.string.season_format, "1")
        if ("1. Arrival" !in waitFor { season1 in it }) click(season1)
        waitFor { "1. Arrival" in it }
        click("1. Arrival")
        openSubtitlesWithTheRemote()
        val none = app.getString(R.string.online_subtitle_error_not_found)
        assertTrue(none in waitFor { none in it })
    }

    @Test
    fun aMovieWithoutSubtitlesShowsNothingFound() = withStart("phone") { _, vm ->
        playAndOpenSubtitles(vm, "Ocean Life")
        val none = app.getString(R.string.online_subtitle_error_not_found)
        assertTrue(none in waitFor { none in it })
    }

    @Test
    fun searchMatchesTitleYearAndLanguage() {
        register()
        val hu = runBlocking { subtitles.searchSubtitles(SubtitleLookup("Big Buck Bunny", 2008), listOf("hu")) }
        assertEquals(listOf(1002L to "hu"), hu.map { it.fileId to it.language })
        assertTrue(runBlocking { subtitles.searchSubtitles(SubtitleLookup("Big Buck Bunny", 2010), listOf("en")) }.isEmpty())
        assertTrue(runBlocking { subtitles.searchSubtitles(SubtitleLookup("Sintel", 2010), listOf("hu")) }.isEmpty())
    }

    @Test
    fun introOffsetShiftsSrtTimes() {
        val srt = "1\n00:00:01,000 --> 00:00:04,5\nA\n"
        assertEquals(
            "1\n00:00:03,500 --> 00:00:07,000\nA\n",
            IntroDetector.srtTimestampRegex.replace(srt, SrtTimeFormatter(2.5)),
        )
    }

    @Test
    fun failuresGiveTheirCodeAndCacheNothing() {
        register()
        assertEquals("NOT_FOUND", errorOf { subtitles.fetchSubtitleFile(999) })
        // a listed subtitle whose file is empty
        assertEquals("UPSTREAM", errorOf { subtitles.fetchSubtitleFile(1003) })
        val service = System.getProperty("kiwo.service.url")
        try {
            // a host that answers something other than the service's JSON
            System.setProperty("kiwo.service.url", System.getProperty("kiwo.xtream.host") + "/api/v1/")
            assertEquals("UPSTREAM", errorOf { subtitles.fetchSubtitleFile(1001) })
            System.setProperty("kiwo.service.url", "http://127.0.0.1:9/api/v1/")
            assertEquals("NETWORK", errorOf { subtitles.fetchSubtitleFile(1001) })
        } finally {
            System.setProperty("kiwo.service.url", service)
        }
        assertFalse(File(app.cacheDir, "online_subtitles").listFiles().orEmpty().any { it.length() > 0 })
    }
}
