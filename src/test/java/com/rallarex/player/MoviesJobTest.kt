package com.rallarex.player

import android.content.Context
import android.content.SharedPreferences
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.auth.RemoteDataSource
import app.auth.SubtitleRepository
import app.auth.WatchHistoryStore
import app.auth.XtreamRepository
import app.epg.state.SortMode
import app.player.PlaybackControls
import app.player.PlayerManager
import app.vod.VodCategory
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.clickTopmost
import com.rallarex.player.AppScreen.demoList
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.openOnTv
import com.rallarex.player.AppScreen.press
import com.rallarex.player.AppScreen.viewModels
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.ServerSocket

/**
 * Movies by category, a stand-in movie's details (get_vod_info), its trailer key from the TMDB stand-in
 * (tmdb_id 10378) opened as YouTube, playback (the Xtream stand-in serves WAV silence of the movie's length), and
 * resuming it from the position saved when it stopped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoviesJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<KiwoApp>()
    private val graph get() = app.generatedComponent() as ApplicationComponentImpl2

    /**
     * Plays from the sheet, seeks to 2:00 and leaves with Back, then resumes from the saved position. (Robolectric's
     * AudioTrack takes the silence as fast as it arrives, so positions are read right after the seek or the start.)
     */
    private fun playsStopsAndResumes(activity: MainActivity, player: () -> PlaybackControls, saved: () -> Long?) {
        click(activity.getString(R.string.play))
        waitFor { player().duration > 0 }
        assertEquals(596_000L, player().duration) // 00:09:56
        player().seekTo(120_000)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(120_000L, saved())
        waitFor { activity.getString(R.string.resume) in it }
        click(activity.getString(R.string.resume))
        // the resume prompt (a dialog over the sheet) offers resume or starting over
        println("prompt: ${waitFor { activity.getString(R.string.resume_dialog_title) in it }}")
        clickTopmost(activity.getString(R.string.resume))
        assertEquals(120_000L, player().position)
        waitFor { player().duration > 0 }
        assertTrue(player().position >= 120_000L)
    }

    private fun opensPlaysResumesAndFindsTheTrailer(mode: String) = withStart(mode) { activity, vm ->
        open(vm, demoList())
        // phone: the sidebar's movies glyph; TV: the dashboard's movies card
        val movies = if (mode == "tv") activity.getString(R.string.movies) else "\uf66b"
        waitFor { movies in it }
        click(movies)
        waitFor { "Animation" in it }
        click("Animation")
        println("[$mode] movies: ${waitFor { "Big Buck Bunny" in it }}")
        click("Big Buck Bunny")
        val sheet = waitFor { "A big rabbit takes on three bullying rodents." in it && "Trailer" in it }
        println("[$mode] sheet: $sheet")
        assertTrue(sheet.containsAll(listOf("2008", "00:09:56")))
        click("Trailer")
        assertEquals("vnd.youtube:YE7VzlLtp-4", (shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity).dataString)
        val movie = mapOf("stream_id" to 1001)
        if (mode == "tv") {
            val vod = viewModels(com.rallarex.player.ui.viewmodel.VodViewModel::class.java).single()
            playsStopsAndResumes(activity, { vod.activeController }) { vod.getMoviePosition(movie)?.get("pos") }
            assertEquals("Big Buck Bunny", vod.state.value.playingMovie?.get("name"))
            // paused at 1:00, the update offer put off: Up from play reaches the scrub bar; a first Right steps 5 s
            vod.activeController.togglePlayPause()
            vod.activeController.seekTo(60_000)
            waitFor { "1:00" in it }
            click(activity.getString(R.string.updater_remind_later))
            press(KeyEvent.KEYCODE_DPAD_UP)
            press(KeyEvent.KEYCODE_DPAD_RIGHT)
            assertEquals(65_000L, vod.activeController.position)
        } else {
            val vod = viewModels(VodViewModel::class.java).single()
            playsStopsAndResumes(activity, { vod.activeController }) { vod.getMoviePosition(movie)?.get("pos") }
            assertEquals("Big Buck Bunny", vod.state.value.playingMovie?.get("name"))
        }
    }

    @Test
    fun opensPlaysResumesAndFindsTheTrailerOnPhone() = opensPlaysResumesAndFindsTheTrailer("phone")

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun opensPlaysResumesAndFindsTheTrailerOnTv() = opensPlaysResumesAndFindsTheTrailer("tv")

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun onTvTheContinueCardOfAMovieOpensTheMovies(): Unit = withStart("tv") { activity, vm ->
        (graph.watchHistoryStoreProvider.get() as WatchHistoryStore).addToHistory("movie", mapOf("stream_id" to 1001, "name" to "Big Buck Bunny"))
        openOnTv(vm)
        val resume = activity.getString(R.string.continue_watching)
        waitFor { resume in it }
        click(resume)
        assertTrue("Animation" in waitFor { "Animation" in it })
    }

    private fun phoneVodViewModel() = VodViewModel(
        app, graph.contentRepositoryProvider.get() as AuthRepository, graph.xtreamRepositoryProvider.get() as XtreamRepository,
        graph.favoritesRepositoryProvider.get() as FavoritesRepository, graph.watchHistoryStoreProvider.get() as WatchHistoryStore,
        graph.playerManagerProvider.get() as PlayerManager, graph.sharedPreferencesProvider.get() as SharedPreferences,
        graph.remoteDataSourceProvider.get() as RemoteDataSource, graph.subtitleRepositoryProvider.get() as SubtitleRepository,
    )

    private fun tvVodViewModel() = com.rallarex.player.ui.viewmodel.VodViewModel(
        app, graph.contentRepositoryProvider.get() as AuthRepository, graph.xtreamRepositoryProvider.get() as XtreamRepository,
        graph.favoritesRepositoryProvider.get() as FavoritesRepository, graph.watchHistoryStoreProvider.get() as WatchHistoryStore,
        graph.playerManagerProvider.get() as PlayerManager, graph.remoteDataSourceProvider.get() as RemoteDataSource,
        graph.sharedPreferencesProvider.get() as SharedPreferences, graph.subtitleRepositoryProvider.get() as SubtitleRepository,
    )

    @Test
    fun sortsAndFiltersTheGridInBothUis() {
        (graph.contentRepositoryProvider.get() as AuthRepository).vodStreams = listOf(
            mapOf("stream_id" to 1, "name" to "beta", "category_id" to "1", "added" to "300", "rating" to "5"),
            mapOf("stream_id" to 2, "name" to "Alpha", "category_id" to "2", "added" to "100", "rating" to "8.5"),
            mapOf("stream_id" to 3, "name" to "Gamma", "category_id" to "1", "added" to "soon", "rating" to "7"),
        )
        val phone = phoneVodViewModel()
        val tv = tvVodViewModel()
        fun phoneNames(cat: String?, mode: SortMode, query: String = "") =
            phone.computeMovies(phone.state.value.copy(selectedMovieCategoryId = cat, movieSortMode = mode, movieSearchQuery = query)).map { it["name"] }
        fun tvNames(cat: String?, mode: SortMode, query: String = "") = tv.computeMovies(tv.state.value.copy(
            selectedMovieCategoryId = cat, movieSortMode = VodCategory.entries[mode.ordinal],
            movieSearchQuery = query, isMovieSearching = query.isNotEmpty())).map { it["name"] }
        for (names in listOf(::phoneNames, ::tvNames)) {
            // newest first by "added"; a date that is no number sorts last
            assertEquals(listOf("beta", "Gamma"), names("1", SortMode.NEWEST, ""))
            // names ignore case; "__all" and no category both show every movie
            assertEquals(listOf("Alpha", "beta", "Gamma"), names("__all", SortMode.NAME_ASC, ""))
            assertEquals(listOf("Gamma", "beta", "Alpha"), names(null, SortMode.NAME_DESC, ""))
            assertEquals(listOf("Alpha", "Gamma", "beta"), names("__all", SortMode.RATING_DESC, ""))
            // a search runs over every movie, not only the chosen category's
            assertEquals(listOf("Alpha"), names("1", SortMode.NEWEST, "ALP"))
        }
        // the sort button steps through the modes and wraps round
        repeat(SortMode.entries.size) { phone.cycleMovieSortMode(); tv.cycleMovieSortMode() }
        assertEquals(SortMode.NEWEST, phone.state.value.movieSortMode)
        assertEquals(VodCategory.NEWEST, tv.state.value.movieSortMode)
    }

    @Test
    fun startingOverOrPlayingToTheEndForgetsTheResumePosition() = withStart("phone") { _, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        val vod = phoneVodViewModel()
        val sintel = vod.authRepo.vodStreams.first { it["name"] == "Sintel" }
        vod.historyRepo.savePosition("movie_1002", 600_000, 888_000)
        vod.playMovieFromStart(sintel)
        assertNull(vod.getMoviePosition(sintel))
        assertEquals(0L, vod.activeController.position)
        // stopped near the start: nothing worth resuming is saved
        vod.stopMovie()
        assertNull(vod.getMoviePosition(sintel))
        vod.historyRepo.savePosition("movie_1002", 600_000, 888_000)
        vod.playMovie(sintel)
        assertEquals(600_000L, vod.activeController.position)
        waitFor { vod.activeController.duration == 888_000L }
        // played to its end, the movie starts from the beginning next time
        vod.activeController.seekTo(vod.activeController.duration - 1_000)
        waitFor { vod.getMoviePosition(sintel) == null }
        assertNull(vod.getMoviePosition(sintel))
    }

    @Test
    fun theTrailerLookUpPicksTheOfficialTrailerAndMissesQuietly() = runBlocking {
        val tmdb = graph.remoteDataSourceProvider.get() as RemoteDataSource
        // an official trailer beats the featurette listed first; a trailer beats a teaser
        assertEquals("YE7VzlLtp-4", tmdb.fetchRemote(10378, "movie"))
        assertEquals("eRsGyueVLvQ", tmdb.fetchRemote(45745, "movie"))
        // misses: no id, a title TMDB does not know, the other media type, no server
        assertNull(tmdb.fetchRemote(0, "movie"))
        assertNull(tmdb.fetchRemote(999_999, "movie"))
        assertNull(tmdb.fetchRemote(10378, "tv"))
        val url = System.getProperty("kiwo.tmdb.url")
        val dead = ServerSocket(0).use { it.localPort }
        System.setProperty("kiwo.tmdb.url", "http://127.0.0.1:$dead/3/")
        try {
            assertNull(tmdb.fetchRemote(10378, "movie"))
        } finally {
            System.setProperty("kiwo.tmdb.url", url)
        }
        // the view model: a key in the provider's info wins without a look-up; no TMDB id, no key
        val vod = phoneVodViewModel()
        vod.resolveTrailerKey(mapOf("info" to mapOf("youtube_trailer" to "https://youtu.be/abcdefghijk?t=3", "tmdb_id" to "10378")))
        assertEquals("abcdefghijk", vod.state.value.movieTrailerKey)
        vod._state.value = vod.state.value.copy(movieTrailerKey = null)
        vod.resolveTrailerKey(mapOf("info" to mapOf("tmdb_id" to "")))
        assertNull(vod.state.value.movieTrailerKey)
    }
}
