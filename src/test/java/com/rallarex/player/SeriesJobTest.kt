package com.rallarex.player

import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.demoList
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.press
import com.rallarex.player.AppScreen.shown
import com.rallarex.player.AppScreen.step
import com.rallarex.player.AppScreen.viewModels
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.phone.viewmodel.VodViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel as TvVodViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Series by category, a series' seasons and episodes from the Xtream stand-in's get_series_info, an episode
 * played (the stand-in serves WAV silence of the episode's length), the next-episode prompt near its end, the next one.
 * Under Robolectric the silence can play far faster than real time, so the tests hold the player paused where they look.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SeriesJobTest {
    private val countdown = Regex("\\d+s")

    /** The phone player's next-episode pill ("8s"), if shown. */
    private fun pill(seen: List<String>) = seen.firstOrNull { countdown.matches(it) }

    /** Phone home -> series section -> Harbour Town's sheet -> [season] opened. */
    private fun phoneSeason(activity: MainActivity, vm: StartViewModel, season: Int): VodViewModel {
        open(vm, demoList())
        waitFor { "News One" in it }
        click("\uf771") // the sidebar's series glyph
        waitFor { "Drama" in it }
        click("Drama")
        waitFor { "Harbour Town" in it }
        click("Harbour Town")
        val header = activity.getString(R.string.season_number, "$season")
        waitFor { header in it }
        click(header)
        return viewModels(VodViewModel::class.java).single()
    }

    /** Clicks [row] (an episode row or a button that plays one) and holds its playback paused [leftMs] before its end. */
    private fun playHeld(row: String, player: () -> ExoPlayer?, leftMs: Long? = null): ExoPlayer {
        waitFor { row in it }
        click(row) { player()!!.pause() }
        waitFor { player()!!.duration > 0 }
        val held = player()!!
        if (leftMs != null) held.seekTo(held.duration - leftMs)
        step(600) // past the player screen's 500 ms position poll
        return held
    }

    private fun playHeld(vod: VodViewModel, row: String, leftMs: Long? = null) = playHeld(row, { vod.playerManager.player }, leftMs)

    /** TV home -> the dashboard's series card -> Drama -> Harbour Town's sheet with season 1 open. */
    private fun tvSeason1(activity: MainActivity, vm: StartViewModel): TvVodViewModel {
        open(vm, demoList())
        val series = activity.getString(R.string.series)
        waitFor { series in it }
        click(series)
        waitFor { "Drama" in it }
        click("Drama")
        waitFor { "Harbour Town" in it }
        click("Harbour Town")
        val season1 = activity.getString(R.string.season_format, "1")
        // the sheet opens on the first season when its episodes came before it showed
        if ("1. Arrival" !in waitFor { season1 in it }) click(season1)
        return viewModels(TvVodViewModel::class.java).first()
    }

    @Test
    fun playsAnEpisodeAndMovesOnFromThePromptOnPhone() = withStart("phone") { activity, vm ->
        val vod = phoneSeason(activity, vm, 1)
        playHeld(vod, "1. Arrival", 8_000)
        assertEquals("Harbour Town - Arrival", vod.state.value.playingEpisodeName)
        assertEquals(120_000L, vod.activeController.duration)
        val prompt = pill(waitFor { pill(it) != null })
        assertEquals("8s", prompt)
        click(prompt!!) { vod.playerManager.player!!.pause() }
        waitFor { vod.activeController.duration > 0 }
        assertEquals("Harbour Town - The Storm", vod.state.value.playingEpisodeName)
        assertTrue(vod.activeController.position < 1_000)
        // the one left is remembered where it was
        assertEquals(112_000L, vod.getEpisodePosition(mapOf("id" to "50011"))!!["pos"])
    }

    @Test
    fun thePromptShowsInTheLastTenSecondsOnlyOnPhone() = withStart("phone") { activity, vm ->
        val vod = phoneSeason(activity, vm, 1)
        val player = playHeld(vod, "1. Arrival", 10_500)
        assertNull(pill(shown()))
        player.seekTo(player.duration - 9_500)
        step(600)
        assertEquals("9s", pill(shown()))
        player.seekTo(player.duration - 1_000)
        // played out while shown, the episode moves on by itself
        val titles = mutableListOf<Any?>()
        val watch = vod.viewModelScope.launch {
            vod.state.collect { s -> s.playingEpisode?.get("title").let { if (titles.lastOrNull() != it) titles += it } }
        }
        player.play()
        waitFor { titles.last() != "Arrival" }
        watch.cancel()
        assertEquals(listOf("Arrival", "The Storm"), titles.take(2))
    }

    @Test
    fun theLastEpisodeEndsWithoutAPromptOrANextOneOnPhone() = withStart("phone") { activity, vm ->
        val vod = phoneSeason(activity, vm, 2)
        val player = playHeld(vod, "1. New Tides", 8_000)
        assertNull(vod.getNextEpisode())
        assertNull(pill(shown()))
        player.play()
        waitFor { player.playbackState == Player.STATE_ENDED }
        step(600)
        assertEquals("New Tides", vod.state.value.playingEpisode?.get("title"))
        assertNull(pill(shown()))
    }

    @Test
    fun resumesAnEpisodeWhereItWasLeftOrStartsItOverOnPhone() = withStart("phone") { activity, vm ->
        val vod = phoneSeason(activity, vm, 1)
        playHeld(vod, "1. Arrival", 60_000)
        activity.onBackPressedDispatcher.onBackPressed()
        val header = activity.getString(R.string.season_number, "1")
        waitFor { header in it }
        click(header)
        val resume = activity.getString(R.string.action_resume)
        click("1. Arrival")
        playHeld(vod, resume)
        assertEquals(60_000L, vod.activeController.position)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { header in it }
        click(header)
        click("1. Arrival")
        playHeld(vod, activity.getString(R.string.modal_replay))
        assertEquals(0L, vod.activeController.position)
        assertNull(vod.getEpisodePosition(mapOf("id" to "50011")))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun playsAnEpisodeAndMovesOnFromThePromptOnTv() = withStart("tv") { activity, vm ->
        val vod = tvSeason1(activity, vm)
        val player = playHeld("1. Arrival", { vod.playerManager.player }, 10_500)
        assertEquals("Harbour Town - Arrival", vod.state.value.playingEpisodeName)
        assertTrue(shown().none { it.startsWith(activity.getString(R.string.next_episode_in, 10).substringBefore("10")) })
        player.seekTo(player.duration - 8_000)
        val prompt = activity.getString(R.string.next_episode_in, 8)
        waitFor { prompt in it }
        click(activity.getString(R.string.play)) { vod.playerManager.player!!.pause() }
        waitFor { vod.activeController.duration > 0 }
        assertEquals("Harbour Town - The Storm", vod.state.value.playingEpisodeName)
        assertTrue(vod.activeController.position < 1_000)
        // back on the sheet, the one left resumes where it was
        activity.onBackPressedDispatcher.onBackPressed()
        playHeld("1. Arrival", { vod.playerManager.player })
        assertEquals(112_000L, vod.activeController.position)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun theRemoteTakesThePromptWithOkOrDropsItWithBackOnTv() = withStart("tv") { activity, vm ->
        val vod = tvSeason1(activity, vm)
        click(activity.getString(R.string.updater_remind_later))
        val player = playHeld("1. Arrival", { vod.playerManager.player }, 8_000)
        step(5_600) // the controls hide and the player takes the remote's keys
        assertTrue(activity.getString(R.string.next_episode_in, 8) in shown())
        press(KeyEvent.KEYCODE_DPAD_CENTER) { player.pause() }
        assertEquals("The Storm", vod.state.value.playingEpisode?.get("title"))
        waitFor { player.duration > 0 }
        player.seekTo(player.duration - 8_000)
        step(600)
        val prompt = activity.getString(R.string.next_episode_in, 8)
        assertTrue(prompt in shown())
        press(KeyEvent.KEYCODE_BACK)
        step(400)
        assertTrue(prompt !in shown())
        // dropped, the episode ends without moving on
        player.play()
        waitFor { player.playbackState == Player.STATE_ENDED }
        step(600)
        assertEquals("The Storm", vod.state.value.playingEpisode?.get("title"))
    }

    @Test
    fun nextEpisodeFollowsTheSeasonListThenTheSeasonsByNumberInBothUis() = withStart("phone") { activity, _ ->
        fun ep(id: Int, season: Any) = mapOf<String, Any?>("id" to "$id", "season" to season)
        // keyed as a server may send them: out of order, "10" after "2" only by number, seasons as 2.0
        val episodes = mapOf("10" to listOf(ep(101, 10.0)), "2" to listOf(ep(21, 2.0), ep(22, 2.0)), "1" to listOf(ep(11, 1.0)))
        val info = mapOf<String, Any?>("episodes" to episodes)
        val phone = ViewModelProvider(activity)[VodViewModel::class.java]
        val tv = ViewModelProvider(activity)[TvVodViewModel::class.java]
        val chain = listOf(ep(11, 1.0), ep(21, 2.0), ep(22, 2.0), ep(101, 10.0), null)
        for ((playing, next) in chain.zipWithNext()) {
            phone._state.value = phone._state.value.copy(playingEpisode = playing, seriesInfo = info)
            tv._state.value = tv._state.value.copy(playingEpisode = playing, seriesInfo = info)
            assertEquals(next, phone.getNextEpisode())
            assertEquals(next, tv.getNextEpisode())
        }
    }
}
