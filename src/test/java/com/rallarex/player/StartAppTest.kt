package com.rallarex.player

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.core.UiLayoutManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * The start, as a user meets it: KiwoApp and MainActivity through the app's Hilt graph, in TV and in phone mode.
 * Each prints what its first screen shows and saves it as target/start-tv.png / target/start-phone.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
            node.children.flatMap { texts(it) }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun start(mode: String): List<String> {
        UiLayoutManager.saveMode(ApplicationProvider.getApplicationContext(), mode)
        // frames only as the clock moves: the start screen's animations never end
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(activity.application is KiwoApp)
            assertTrue(activity.isTv == (mode == "tv"))
            val view = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            val root = view.getChildAt(0) as ViewRootForTest
            // Robolectric draws nothing, so lay the screen out as a frame would before reading it
            fun shownTexts() = root.measureAndLayoutForTest().let {
                texts(root.semanticsOwner.unmergedRootSemanticsNode).filter { it.isNotBlank() }
            }
            // until the stand-in device server has answered the registration (the device key shows), at most ~20 s
            var shown = shownTexts()
            for (step in 0 until 80) {
                if ("DEVICE KEY" in shown && "—" !in shown) break
                Thread.sleep(150)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                shown = shownTexts()
            }
            println("[$mode] the first screen shows: $shown")
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/start-$mode.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return shown
        } finally {
            // let Compose's main-thread dispatcher run its last frame, or the next test's screen never updates
            controller.close()
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        }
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
