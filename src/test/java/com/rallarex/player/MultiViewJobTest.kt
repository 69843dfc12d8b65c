package com.rallarex.player

import android.view.KeyEvent
import androidx.media3.common.Player
import app.player.ui.MultiViewState
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.focused
import com.rallarex.player.AppScreen.openOnTv
import com.rallarex.player.AppScreen.press
import com.rallarex.player.AppScreen.step
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Multiview on TV, from behind the licence check: tiles that each pick a stand-in channel and play it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class MultiViewJobTest {
    private val speaker = "\uD83D\uDD0A"
    private val muted = "\uD83D\uDD07"

    /** The slots whose tile player has really played (isPlaying): under Robolectric the silence can run out faster than real time. */
    private val played = mutableSetOf<Int>()

    private fun pick(slot: Int, channel: String) {
        click("+ $slot")
        waitFor { channel in it }
        click(channel)
        val players = AppScreen.viewModels(HomeViewModel::class.java).single().multiViewPlayers
        waitFor { players.player(slot - 1) != null }
        players.player(slot - 1)!!.let { p ->
            if (p.isPlaying) played += slot - 1
            p.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying) played += slot - 1 }
            })
        }
        waitFor { shown -> shown.any { it.endsWith(channel) } && "+ $slot" !in shown }
        repeat(5) { step() }
    }

    /** From the dashboard into multiview, where the first two tiles take News One and Sport Arena. */
    private fun twoTiles(activity: MainActivity, vm: StartViewModel): HomeViewModel {
        openOnTv(vm)
        click(activity.getString(R.string.mv))
        waitFor { "+ 1" in it }
        repeat(5) { step() }
        assertEquals(listOf("+ 1"), focused())
        pick(1, "News One")
        pick(2, "Sport Arena")
        val shown = waitFor { "Sport Arena" in it }
        println("multiview shows: $shown")
        assertTrue(shown.toString(), "$speaker News One" in shown && "+ 3" in shown && "+ 4" in shown)

        val home = AppScreen.viewModels(HomeViewModel::class.java).single()
        assertEquals(listOf("News One", "Sport Arena", null, null), home.multiView.slots.map { it?.get("name") })
        return home
    }

    @Test
    fun twoTilesPlayTwoStandInChannelsOnTv() = withStart("tv") { activity, vm ->
        val home = twoTiles(activity, vm)
        val one = home.multiViewPlayers.player(0)!!
        val two = home.multiViewPlayers.player(1)!!
        repeat(30) { step() }
        println("tile players: ${one.playbackState}/${one.playerError?.errorCodeName} ${two.playbackState}/${two.playerError?.errorCodeName}")
        // each tile's player got its channel's stream from the stand-in and played it
        for ((player, id) in listOf(one to 101, two to 201)) {
            assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/live/demo/demo/$id.ts"))
            assertTrue(player.playWhenReady && player.playerError == null)
        }
        assertEquals(setOf(0, 1), played)
        // one tile's sound at a time: the first tile placed has it
        assertEquals(1f to 0f, one.volume to two.volume)
    }

    @Test
    fun focusMovesBetweenTilesAndTheSoundFollowsTheTileChosenOrLeft() = withStart("tv") { activity, vm ->
        val home = twoTiles(activity, vm)
        val one = home.multiViewPlayers.player(0)!!
        val two = home.multiViewPlayers.player(1)!!
        // the tile just placed has the focus; the D-pad moves it across; OK opens a tile's controls, whose speaker takes the sound
        assertEquals(listOf("Sport Arena"), focused())
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(listOf("$speaker News One"), focused())
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { muted in it }
        click(muted)
        waitFor { "$speaker Sport Arena" in it }
        assertEquals(0f to 1f, one.volume to two.volume)
        repeat(10) { step() }
        assertEquals(listOf("$speaker Sport Arena"), focused())

        // the first tile closed from its controls: its player goes, the sound stays, focus is on the empty slot
        click("News One")
        click("\uf404")
        waitFor { "+ 1" in it }
        repeat(5) { step() }
        assertNull(home.multiViewPlayers.player(0))
        assertTrue(one.isReleased && !two.isReleased)
        assertEquals(1, home.multiView.audioSlot)
        assertEquals(listOf("+ 1"), focused())

        // a locked category's channels are not offered to a tile
        home.authRepo.setParentalPin("1111")
        home.authRepo.toggleCategoryLock("2")
        click("+ 1")
        val offered = waitFor { "News Two" in it }
        assertFalse(offered.toString(), "Sport Arena" in offered)

        // Back closes the picker; a tile's play button opens its channel in the live section (Sport is locked now,
        // so there it asks for the PIN first), and the tiles stop
        press(KeyEvent.KEYCODE_BACK)
        click("$speaker Sport Arena")
        click("\uf4e3")
        waitFor { activity.getString(R.string.pin_channel_title) in it }
        val live = AppScreen.viewModels(com.rallarex.player.ui.viewmodel.LiveTvViewModel::class.java).single()
        assertEquals("Sport Arena", live.state.value.pinRequiredChannel?.get("name"))
        repeat(20) { if (!two.isReleased) step() }
        assertTrue(two.isReleased)
    }

    @Test
    fun theSoundStaysWithOneTileAndFollowsTheTilesAsTheyCloseAndOpen() {
        val a = mapOf<String, Any?>("name" to "A")
        val b = mapOf<String, Any?>("name" to "B")
        // the first tile placed takes the sound wherever it is; a second one does not
        var s = MultiViewState().place(2, a)
        assertEquals(2, s.audioSlot)
        s = s.place(0, b)
        assertEquals(2, s.audioSlot)
        // an empty slot cannot take the sound; closing a silent tile leaves it where it is
        assertSame(s, s.listen(1))
        assertEquals(2, s.close(0).audioSlot)
        // closing the sounding tile passes the sound to the tile left
        s = s.close(2)
        assertEquals(0, s.audioSlot)
        // with every tile closed, the next tile placed takes the sound
        s = s.close(0).place(3, a)
        assertEquals(listOf(null, null, null, a), s.slots)
        assertEquals(3, s.audioSlot)
    }
}
