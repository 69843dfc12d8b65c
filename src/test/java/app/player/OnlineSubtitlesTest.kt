package app.player

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.test.core.app.ApplicationProvider
import app.auth.MessageException
import app.auth.Playlist
import app.auth.SubtitleLookup
import app.auth.SubtitleRepository
import app.core.UiLayoutManager
import com.rallarex.player.ApplicationComponentImpl2
import com.rallarex.player.KiwoApp
import com.rallarex.player.MainActivity
import com.rallarex.player.ui.viewmodel.StartViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.Dispatchers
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** Job 17: online subtitles from the device server's subtitles.php, searched and downloaded for a playing movie, its cues read as the player reads them. */
@RunWith(RobolectricTestRunner::class)
class OnlineSubtitlesTest {
    private val app get() = ApplicationProvider.getApplicationContext<KiwoApp>()
    private val graph get() = app.generatedComponent() as ApplicationComponentImpl2
    private val subtitles get() = graph.subtitleRepositoryProvider.get() as SubtitleRepository

    private fun register() = runBlocking { graph.kiwoRepository().ensureRegistered() }

    private fun errorOf(block: suspend () -> Unit): String? =
        try { runBlocking { block() }; null } catch (e: MessageException) { e.message }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun findsDownloadsAndShowsASubtitleForAPlayingMovie() {
        UiLayoutManager.saveMode(app, "tv")
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val provider = ViewModelProvider(controller.get())
            waitFor { graph.kiwoRepository().getToken() != null }
            register()
            // behind the licence check: the Xtream list is opened as StartViewModel does once it has passed
            val host = System.getProperty("kiwo.xtream.host")
            val list = Playlist(1, "demo", "xtream", null, host, "demo", "demo", null, null, arrayListOf(host), arrayListOf())
            assertNull(runBlocking(Dispatchers.IO) { provider[StartViewModel::class.java].openXtream(list) })
            val vm = provider[VodViewModel::class.java]
            vm.playMovie(mapOf("stream_id" to "1001", "name" to "Big Buck Bunny", "year" to "2008", "container_extension" to "mp4"))
            val online = vm.onlineSubtitles
            assertTrue(online.state.value.isAvailable)
            online.refreshLanguages()
            waitFor { !online.state.value.searching }
            val found = online.state.value.results
            println("found: $found")
            assertEquals(setOf("en", "hu"), found.map { it.language }.toSet())

            online.loadSubtitle(found.first { it.language == "en" })
            waitFor { online.state.value.loadingId == null }
            assertNull(online.state.value.errorCode)
            assertEquals(1001L, online.state.value.activeId)
            val file = File(app.cacheDir, "online_subtitles/acme-online-1001.srt")
            assertTrue(file.length() > 0)
            // and the cue shows at its time, parsed as the player parses the track
            val cues = SubripParser().parseToLegacySubtitle(file.readBytes(), 0, file.length().toInt())
            assertEquals("A big rabbit wakes up.", cues.getCues(2_000_000L).single().text.toString())
            assertTrue(cues.getCues(4_500_000L).isEmpty())
        }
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
