package com.rallarex.player

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.auth.Playlist
import app.core.UiLayoutManager
import app.vod.DeviceStatus
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.flow.update
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The tests' hands on the running app: starts MainActivity in a UI mode, reads and clicks what its windows show
 * (dialogs and popups included), finds the view models the screens got, and opens lists behind the licence check.
 */
object AppScreen {
    val host: String get() = System.getProperty("kiwo.xtream.host")!!
    lateinit var activity: MainActivity

    fun demoList(vararg hosts: String = arrayOf(host), id: Int = 7, password: String = "demo") =
        Playlist(id, "Demo", "xtream", null, hosts.first(), "demo", password, null, null, arrayListOf(*hosts), arrayListOf())

    fun step(ms: Long = 100) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun roots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen and its popups, each laid out first: Robolectric draws no frames, and lazy lists compose rows then. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun windows(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return (roots(activity.window.decorView) + views.flatMap { roots(it) }).distinct()
            .onEach { it.measureAndLayoutForTest() }.map { it.semanticsOwner.unmergedRootSemanticsNode }
    }

    fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    fun shown(): List<String> = windows().flatMap { texts(it) }.filter { it.isNotBlank() }

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        node.children.firstNotNullOfOrNull { clickable(it, label) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && label in texts(it) }

    /** Clicks the innermost clickable that shows [label], in the topmost window that has one; [then] runs before the step. */
    fun click(label: String, then: () -> Unit = {}) {
        windows().asReversed().firstNotNullOf { clickable(it, label) }.config[SemanticsActions.OnClick].action!!()
        then()
        step()
    }

    private fun described(node: SemanticsNode, label: String): SemanticsNode? =
        node.children.firstNotNullOfOrNull { described(it, label) }
            ?: node.takeIf { label in (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }

    /** Clicks the clickable around the icon labelled [label] (a content description, e.g. a sidebar entry). */
    fun clickIcon(label: String) {
        windows().asReversed().firstNotNullOf { root ->
            generateSequence(described(root, label)) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
        }.config[SemanticsActions.OnClick].action!!()
        step()
    }

    /** Long-presses the innermost long-clickable that shows [label], in the topmost window that has one. */
    fun longClick(label: String) {
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { find(it) }
            ?: node.takeIf { SemanticsActions.OnLongClick in it.config && label in texts(it) }
        windows().asReversed().firstNotNullOf { find(it) }.config[SemanticsActions.OnLongClick].action!!()
        step()
    }

    /** Types [text] into the text field on screen, replacing what it held (its SetText action). */
    fun type(text: String) {
        fun field(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.SetText in it.config } ?: node.children.firstNotNullOfOrNull { field(it) }
        windows().asReversed().firstNotNullOf { field(it) }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        step()
    }

    /**
     * Like [click], but the match drawn last (a prompt laid over a sheet in the same window rather than the sheet's own
     * button), and without a step after it: the caller sees the click's immediate effect (e.g. a player's start position).
     */
    fun clickTopmost(label: String) {
        fun last(node: SemanticsNode): SemanticsNode? = node.children.asReversed().firstNotNullOfOrNull { last(it) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && label in texts(it) }
        windows().asReversed().firstNotNullOf { last(it) }.config[SemanticsActions.OnClick].action!!()
    }

    /** Taps the middle of the innermost node showing [label] in the activity's window (buttons with a tap gesture and no click action). */
    fun tap(label: String) {
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { find(it) } ?: node.takeIf { label in texts(it) }
        val at = windows().first().let { find(it) }!!.boundsInWindow.center
        val t = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
        step()
    }

    /** Presses and releases [keyCode] (e.g. KeyEvent.KEYCODE_DPAD_LEFT) in the topmost window (a popup or dialog when one is open); [then] runs before the step. */
    fun press(keyCode: Int, then: () -> Unit = {}) {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val top = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).last()
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        then()
        step()
    }

    /** What the focused element shows, in the topmost window that has one (empty when nothing has focus). */
    fun focused(): List<String> {
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { find(it) }
            ?: node.takeIf { it.config.getOrNull(SemanticsProperties.Focused) == true }
        return windows().asReversed().firstNotNullOfOrNull { find(it) }?.let { texts(it) } ?: emptyList()
    }

    /** Scrolls the lazy rows on screen an item at a time until [label] shows (a lazy row composes only what fits). */
    fun scrollToShow(label: String) {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        for (index in 0 until 30) {
            if (label in shown()) return
            windows().flatMap { all(it) }
                .filter { SemanticsProperties.HorizontalScrollAxisRange in it.config && SemanticsActions.ScrollToIndex in it.config }
                .forEach { runCatching { it.config[SemanticsActions.ScrollToIndex].action!!(index) } } // past its end: stays
            step()
        }
    }

    fun waitFor(until: (List<String>) -> Boolean): List<String> {
        repeat(300) { if (until(shown())) return shown(); step() }
        return shown()
    }

    /** The view models the navigation destinations got from hiltViewModel(), of [type]. */
    fun <T : ViewModel> viewModels(type: Class<T>): List<T> {
        val store = activity.viewModelStore
        val nav = store.keys().mapNotNull { store[it] }.firstOrNull { it.javaClass.simpleName == "NavControllerViewModel" }
            ?: return emptyList()
        @Suppress("UNCHECKED_CAST")
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<String, ViewModelStore>
        return (stores.values + store).flatMap { s -> s.keys().mapNotNull { s[it] } }.filterIsInstance(type)
    }

    /** Starts the app in [mode] ("tv" or "phone") and waits until the licence check has answered. */
    fun <T> withStart(mode: String, block: (MainActivity, StartViewModel) -> T): T {
        UiLayoutManager.saveMode(ApplicationProvider.getApplicationContext(), mode)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            activity = controller.get()
            var vm: StartViewModel? = null
            repeat(300) { if (vm?.state?.value?.phase.let { it == null || it == DeviceStatus.LOADING }) { step(); vm = viewModels(StartViewModel::class.java).firstOrNull() } }
            return block(activity, vm!!)
        } finally {
            // let Compose's main-thread dispatcher run its last frame: Robolectric drops what is still queued between
            // tests, and a dropped frame leaves that (static) dispatcher waiting for good, freezing the next test's UI
            controller.close()
            repeat(3) { step() }
        }
    }

    /** [open] on TV, then the update offer put off once the dashboard shows it (the update stand-in always has one, and it holds the remote's keys). */
    fun openOnTv(vm: StartViewModel, list: Playlist = demoList()) {
        open(vm, list)
        val later = activity.getString(R.string.updater_remind_later)
        if (later in waitFor { activity.getString(R.string.quick_access) in it && later in it }) click(later)
    }

    /** Past the licence check, as loadInternal leaves it when the check passes: the list shown, then opened. */
    fun open(vm: StartViewModel, list: Playlist) {
        vm._state.update { it.copy(phase = DeviceStatus.READY, lists = listOf(list), selectedListId = list.id) }
        vm.openList(list)
    }
}
