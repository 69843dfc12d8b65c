package com.rallarex.player

import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.clickIcon
import com.rallarex.player.AppScreen.demoList
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.press
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuideScratchTest {
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun scratch() = withStart("tv") { activity, vm ->
        open(vm, demoList())
        waitFor { "Big Buck Bunny" in it }
        clickIcon(activity.getString(R.string.tv_epg))
        waitFor { "LIVE" in it }
        click(activity.getString(R.string.date_yesterday))
        waitFor { "24 programs" in it }
        click("Weather")
        println("S1 ${waitFor { "CLOSE" in it }}")
        press(android.view.KeyEvent.KEYCODE_BACK)
        println("S2 ${waitFor { "CLOSE" !in it }} windows ${AppScreen.windows().size}")
        clickIcon(activity.getString(R.string.archive))
        waitFor { "Don't show again" in it }
        click(activity.getString(R.string.archive))
        repeat(4) { println("S3 ${waitFor { "News Two" !in it }}") }
        clickIcon(activity.getString(R.string.tv_epg))
        println("S4 ${waitFor { "News Two" in it && "ARCHIVE" !in it }}")
    }
}
