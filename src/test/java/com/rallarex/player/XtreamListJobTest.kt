package com.rallarex.player

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.auth.Playlist
import app.core.UiLayoutManager
import app.vod.DeviceStatus
import com.rallarex.player.ui.viewmodel.StartViewModel
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.time.Duration

/**
 * Jobs 2, 4, 5: open an Xtream list from behind the licence check (the stand-in device server always refuses it, so
 * the test marks the check passed and opens the list as StartViewModel does then), preload it, reach home.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class XtreamListJobTest {
    private val host = System.getProperty("kiwo.xtream.host")!!

    private fun list(vararg hosts: String, password: String = "demo") =
        Playlist(7, "Demo", "xtream", null, hosts.first(), "demo", password, null, null, arrayListOf(*hosts), arrayListOf())

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun shown(activity: MainActivity): List<String> {
        val view = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val root = view.getChildAt(0) as ViewRootForTest
        // Robolectric draws no frames, and Compose measures what changed when it draws: run that pass (lazy lists
        // compose their rows in it)
        root.measureAndLayoutForTest()
        return texts(root.semanticsOwner.unmergedRootSemanticsNode).filter { it.isNotBlank() }
    }

    private fun step() {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitFor(activity: MainActivity, until: (List<String>) -> Boolean): List<String> {
        repeat(300) { if (until(shown(activity))) return shown(activity); step() }
        return shown(activity)
    }

    /** The start screen's own view model: the one hiltViewModel() put in the start route's store. */
    private fun startViewModel(activity: MainActivity): StartViewModel? {
        val store = activity.viewModelStore
        val nav = store.keys().mapNotNull { store[it] }.firstOrNull { it.javaClass.simpleName == "NavControllerViewModel" } ?: return null
        @Suppress("UNCHECKED_CAST")
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<String, ViewModelStore>
        return stores.values.flatMap { s -> s.keys().mapNotNull { s[it] } }.filterIsInstance<StartViewModel>().firstOrNull()
    }

    /** Starts the app in [mode] and waits until the licence check has answered. */
    private fun <T> withStart(mode: String, block: (MainActivity, StartViewModel) -> T): T {
        UiLayoutManager.saveMode(ApplicationProvider.getApplicationContext(), mode)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val activity = controller.get()
            var vm: StartViewModel? = null
            repeat(300) { if (vm?.state?.value?.phase.let { it == null || it == DeviceStatus.LOADING }) { step(); vm = startViewModel(activity) } }
            return block(activity, vm!!)
        } finally {
            // let Compose's main-thread dispatcher run its last frame: Robolectric drops what is still queued between
            // tests, and a dropped frame leaves that (static) dispatcher waiting for good, freezing the next test's UI
            controller.close()
            repeat(3) { step() }
        }
    }

    /** Past the licence check, as loadInternal leaves it when the check passes: the list shown, then opened. */
    private fun open(vm: StartViewModel, list: Playlist) {
        vm._state.update { it.copy(phase = DeviceStatus.READY, lists = listOf(list), selectedListId = list.id) }
        vm.openList(list)
    }

    private fun opensTheListAndReachesHome(mode: String) = withStart(mode) { activity, vm ->
        open(vm, list(host))
        val home = waitFor(activity) { "News One" in it }
        println("[$mode] home shows: $home")
        println("[$mode] state ${vm.state.value} phases ${vm.authRepo.preloadedPhases} live ${vm.authRepo.liveCategories.size} snap ${vm.authRepo.getUserInfoSnapshot()?.keys}")
        // the live section: the stand-in's categories, and the channels of the first one (News) picked
        assertTrue(home.containsAll(listOf("News", "Sport", "News One", "News Two")))
        assertEquals(host, vm.authRepo.getUserInfoSnapshot()!!["xtreamUrl"])
        assertEquals(listOf("Animation", "Documentary"), vm.authRepo.vodCategories.map { it["category_name"] })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun opensTheListAndReachesHomeOnTv() = opensTheListAndReachesHome("tv")

    @Test
    fun opensTheListAndReachesHomeOnPhone() = opensTheListAndReachesHome("phone")

    @Test
    fun refusesBadCredentialsAndFailsOverFromADeadServer() = withStart("phone") { _, vm ->
        runBlocking {
            assertNotNull(vm.openXtream(list(host, password = "wrong")))
            assertNull(vm.authRepo.getUserInfoSnapshot())
            val dead = ServerSocket(0).use { it.localPort }
            assertNull(vm.openXtream(list("http://127.0.0.1:$dead", host)))
            assertEquals(host, vm.authRepo.getUserInfoSnapshot()!!["kiwoListServer"])
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun anAccountAnswered512WhilePreloadingShowsTheInvalidDialog() {
        // a panel that lets the login through (answered by the stand-in) and then refuses the account with 512
        val panel = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        panel.createContext("/") { ex ->
            if ("action=" in (ex.requestURI.rawQuery ?: "")) ex.sendResponseHeaders(512, -1) else {
                val body = URL(host + ex.requestURI).readBytes()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        panel.start()
        try {
            withStart("tv") { activity, vm ->
                open(vm, list("http://127.0.0.1:${panel.address.port}"))
                val title = activity.getString(R.string.auth_invalid_title)
                val seen = waitFor(activity) { title in it }
                assertTrue(seen.toString(), title in seen)
                assertNull(vm.authRepo.getUserInfoSnapshot())
            }
        } finally {
            panel.stop(0)
        }
    }

    @Test
    fun aStalledPreloadEndsAtItsTimeoutWithWhatHasLoaded() = withStart("phone") { activity, vm ->
        // a server that takes the connection and never answers
        ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).use { silent ->
            vm.authRepo.saveSession(mapOf("username" to "demo", "password" to "demo"), "http://127.0.0.1:${silent.localPort}")
            val progress = mutableListOf<Pair<Float, String>>()
            runTest {
                vm.authRepo.preloadWithTimeout({ p, s -> progress += p to s }, false, false)
                // first load, nothing cached: the long limit
                assertEquals(150_000L, currentTime)
            }
            assertEquals(1f to activity.getString(R.string.preload_timeout_progress), progress.last())
            assertFalse("liveCategories" in vm.authRepo.preloadedPhases)
        }
    }
}
