package com.rallarex.player

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsNode
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, as a user meets it: KiwoApp and MainActivity through the app's Hilt graph, in TV and in phone mode.
 * Each prints what its first screen shows and saves it as target/start-tv.png / target/start-phone.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    private fun start(mode: String): List<String> = withStart(mode) { activity, _ ->
        assertTrue(activity.application is KiwoApp)
        assertTrue(activity.isTv == (mode == "tv"))
        // until the stand-in device server has answered the registration (the device key shows)
        val shown = waitFor { "DEVICE KEY" in it && "—" !in it }
        println("[$mode] the first screen shows: $shown")
        // the device key's card has room on the screen (a portrait phone gets one column)
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        val key = AppScreen.windows().flatMap { all(it) }.last { "DEVICE KEY" in AppScreen.texts(it) }
        assertTrue("the device key is ${key.boundsInWindow}", key.boundsInWindow.width > 0f)
        val view = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-$mode.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shown
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun startsInTvMode() {
        assertTrue("MAC ADDRESS" in start("tv"))
    }

    @Test
    fun startsInPhoneMode() {
        assertTrue("MAC ADDRESS" in start("phone"))
    }
}
