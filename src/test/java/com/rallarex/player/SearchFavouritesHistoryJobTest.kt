package com.rallarex.player

import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.clickIcon
import com.rallarex.player.AppScreen.demoList
import com.rallarex.player.AppScreen.longClick
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.step
import com.rallarex.player.AppScreen.type
import com.rallarex.player.AppScreen.viewModels
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel
import com.rallarex.player.ui.viewmodel.LiveTvViewModel as TvLiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel as TvVodViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 11-13: search across the loaded list, favourites kept across a restart, a movie resumed from its saved position.
 * The stand-in serves movies as WAV silence of their length, so the player really plays and its position moves.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchFavouritesHistoryJobTest {
    private fun str(id: Int, vararg args: Any) = AppScreen.activity.getString(id, *args)
    private fun back() { AppScreen.activity.onBackPressedDispatcher.onBackPressed(); step() }

    /** The sidebar's search entry and a query typed into it; the first search opens the filter sheet, Apply closes it. */
    private fun searchOnPhone(query: String, first: Boolean = false) {
        click("\uf4a5")
        val apply = str(R.string.search_filters_apply_search)
        if (first) {
            waitFor { apply in it }
            click(apply)
        }
        type(query)
    }

    @Test
    fun findsKeepsFavouritesAcrossARestartAndResumesAMovieOnPhone() {
        withStart("phone") { _, vm ->
            open(vm, demoList())
            waitFor { "News One" in it }
            searchOnPhone("NEWS", first = true)
            assertTrue(waitFor { "News Two" in it }.containsAll(listOf("News One", "News Two")))
            type("qqzz")
            val none = str(R.string.search_empty_title, "qqzz")
            assertTrue(none in waitFor { none in it })

            // a live result plays in the live section; a long press on its row keeps it
            type("one")
            waitFor { "News One" in it }
            click("News One")
            waitFor { "Sport" in it }
            longClick("News One")

            // a series result opens its sheet, whose heart keeps it
            searchOnPhone("harbour")
            waitFor { "Harbour Town" in it }
            click("Harbour Town")
            waitFor { str(R.string.action_favorites) in it }
            click(str(R.string.action_favorites))
            back()

            // a movie result opens its details: kept, played, moved on by the seek bar, closed
            searchOnPhone("búnny")
            waitFor { "Big Buck Bunny" in it }
            click("Big Buck Bunny")
            waitFor { str(R.string.movies_play) in it }
            click(str(R.string.common_favorito))
            click(str(R.string.movies_play))
            val vod = viewModels(VodViewModel::class.java).single()
            waitFor { vod.activeController.duration > 0 }
            vod.activeController.seekTo(90_000)
            waitFor { vod.activeController.position >= 90_000 }
            back()
            // closing the player keeps where it stood: the details now offer to resume
            assertTrue(str(R.string.movies_resume) in waitFor { str(R.string.movies_resume) in it })
        }
        withStart("phone") { _, vm ->
            open(vm, demoList())
            waitFor { "News One" in it }
            clickIcon(str(R.string.favorites))
            val favourites = waitFor { "Big Buck Bunny" in it }
            assertTrue(favourites.toString(), favourites.containsAll(listOf("News One", "Harbour Town", "Big Buck Bunny")))
            click("Big Buck Bunny")
            val resume = str(R.string.movies_resume)
            waitFor { resume in it }
            click(resume)
            assertTrue(str(R.string.resume_dialog_title) in waitFor { str(R.string.resume_dialog_title) in it })
            click(str(R.string.action_resume))
            val vod = viewModels(VodViewModel::class.java).single()
            waitFor { vod.activeController.duration > 0 && vod.activeController.position > 0 }
            assertTrue("${vod.activeController.position}", vod.activeController.position >= 90_000)
        }
    }

    /** A held D-pad select on the focused row: the TV's long press. */
    private fun holdSelect() {
        AppScreen.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        repeat(8) { step() }
        AppScreen.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        step()
    }

    /** The sidebar's search entry and a query typed into its field. */
    private fun searchOnTv(query: String) {
        AppScreen.clickTopmost("\uf4a5") // the sidebar's, drawn over the dashboard (whose live card shows the same glyph)
        fun field(n: SemanticsNode): Boolean = SemanticsActions.SetText in n.config || n.children.any { field(it) }
        for (i in 0 until 100) if (AppScreen.windows().any { field(it) }) break else step()
        type(query)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun findsKeepsFavouritesAcrossARestartAndResumesAMovieOnTv() {
        withStart("tv") { _, vm ->
            open(vm, demoList())
            waitFor { "\uf4a5" in it }
            searchOnTv("NEWS")
            assertTrue(waitFor { "News Two" in it }.containsAll(listOf("News One", "News Two")))
            type("qqzz")
            val none = str(R.string.search_empty_title, "qqzz")
            assertTrue(none in waitFor { none in it })

            // a live result plays in the live section; a held select on its row keeps it
            type("one")
            waitFor { "News One" in it }
            click("News One")
            waitFor { "Sport" in it }
            // the update offer (the stand-in always has one) holds the remote's focus until it goes
            click(str(R.string.updater_remind_later))
            AppScreen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
            assertEquals("News One", AppScreen.focused().first())
            holdSelect()
            assertEquals(setOf("101"), viewModels(TvLiveTvViewModel::class.java).single().state.value.favoriteIds.map { it.removeSuffix(".0") }.toSet())

            // a series result opens its sheet, whose heart keeps it
            searchOnTv("harbour")
            waitFor { "Harbour Town" in it }
            click("Harbour Town")
            waitFor { "Stories from a small harbour." in it }
            clickIcon(str(R.string.series_detail_favorite))
            back()

            // a movie result opens its details: kept, played, moved on, closed
            searchOnTv("búnny")
            waitFor { "Big Buck Bunny" in it }
            click("Big Buck Bunny")
            waitFor { str(R.string.play) in it }
            click(str(R.string.favorites))
            click(str(R.string.play))
            val vod = viewModels(TvVodViewModel::class.java).single()
            waitFor { vod.activeController.duration > 0 }
            vod.activeController.seekTo(90_000)
            waitFor { vod.activeController.position >= 90_000 }
            back()
            assertTrue(str(R.string.resume) in waitFor { str(R.string.resume) in it })
        }
        withStart("tv") { _, vm ->
            open(vm, demoList())
            waitFor { "\uf4a5" in it }
            clickIcon(str(R.string.favorites))
            // the dashboard (which shows the movie too) fades out first
            val favourites = waitFor { "Big Buck Bunny" in it && str(R.string.quick_access) !in it }
            assertTrue(favourites.toString(), favourites.containsAll(listOf("News One", "Big Buck Bunny")))
            // the series row lies below the fold of the lazy grid
            val home = viewModels(com.rallarex.player.ui.viewmodel.HomeViewModel::class.java).single()
            assertEquals(listOf("Harbour Town"), home.favoritesRepo.getList("series").map { it["name"] })
            click("Big Buck Bunny")
            val resume = str(R.string.resume)
            waitFor { resume in it }
            click(resume)
            assertTrue(str(R.string.resume_dialog_title) in waitFor { str(R.string.resume_dialog_title) in it })
            AppScreen.clickTopmost(resume)
            val vod = viewModels(TvVodViewModel::class.java).single()
            waitFor { vod.activeController.duration > 0 && vod.activeController.position > 0 }
            assertTrue("${vod.activeController.position}", vod.activeController.position >= 90_000)
        }
    }

    @Test
    fun typeFiltersHideTheirKindAndNoResultsShowsAsSuch() = withStart("phone") { _, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        // case and accents fold on both sides: "SÍNTEL" finds "Sintel"
        searchOnPhone("SÍNTEL", first = true)
        assertTrue("Sintel" in waitFor { "Sintel" in it })
        // the movies switch off in the sheet: the movie goes, and nothing left shows as no results
        clickIcon(str(R.string.search_filters))
        waitFor { str(R.string.search_filters_title) in it }
        click(str(R.string.search_movies_section))
        click(str(R.string.search_filters_apply_search))
        val none = str(R.string.search_empty_title, "SÍNTEL")
        val seen = waitFor { none in it }
        assertTrue(seen.toString(), none in seen && "Sintel" !in seen)
        // other kinds still show
        type("sport")
        assertTrue("Sport Arena" in waitFor { "Sport Arena" in it })
    }

    @Test
    fun liveFavouritesShowOnlyTheLoadedListsChannelsAndToggleOff() = withStart("phone") { _, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        val live = viewModels(LiveTvViewModel::class.java).single()
        val newsOne = vm.authRepo.liveStreams.first { it["name"] == "News One" }
        // a favourite kept from another list, whose channel this list lacks
        assertTrue(live.toggleFavorite(newsOne + ("stream_id" to 999)))
        assertTrue(live.toggleFavorite(newsOne))
        live.selectCategory("favorites")
        assertEquals(listOf("News One"), live.state.value.filteredChannels.map { it["name"] })
        assertFalse(live.toggleFavorite(newsOne))
        assertTrue(live.state.value.filteredChannels.isEmpty())
    }

    @Test
    fun aMovieStoppedBefore30sOrStartedOverKeepsNoResumePoint() = withStart("phone") { _, vm ->
        open(vm, demoList())
        waitFor { "News One" in it }
        val vod = viewModels(VodViewModel::class.java).single()
        val movie = vm.authRepo.vodStreams.first { it["name"] == "Sintel" }
        fun playTo(ms: Long, fromStart: Boolean = false) {
            if (fromStart) vod.playMovieFromStart(movie) else vod.playMovie(movie)
            waitFor { vod.activeController.duration > 0 }
            vod.activeController.seekTo(ms)
            waitFor { vod.activeController.position >= ms }
            vod.stopMovie()
        }
        playTo(20_000)
        assertNull(vod.getMoviePosition(movie))
        playTo(200_000)
        assertTrue(vod.getMoviePosition(movie)!!["pos"]!! >= 200_000)
        // starting over drops the saved point at once
        vod.playMovieFromStart(movie)
        assertNull(vod.getMoviePosition(movie))
        vod.stopMovie()
    }
}
