package com.rallarex.player

import com.rallarex.player.AppScreen.demoList
import com.rallarex.player.AppScreen.host
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.sun.net.httpserver.HttpServer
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Jobs 2, 4, 5: open an Xtream list from behind the licence check (the stand-in device server always refuses it, so
 * the test marks the check passed and opens the list as StartViewModel does then), preload it, reach home.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class XtreamListJobTest {
    private fun list(vararg hosts: String, password: String = "demo") = demoList(*hosts, password = password)

    /** A panel in front of the stand-in: requests whose query [refused] picks get HTTP 512 (account invalid). */
    private fun <T> withPanel(refused: (String) -> Boolean, block: (String) -> T): T {
        val panel = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        panel.createContext("/") { ex ->
            if (refused(ex.requestURI.rawQuery ?: "")) ex.sendResponseHeaders(512, -1) else {
                val body = URL(host + ex.requestURI).readBytes()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        panel.start()
        try {
            return block("http://127.0.0.1:${panel.address.port}")
        } finally {
            panel.stop(0)
        }
    }

    private fun opensTheListAndReachesHome(mode: String) = withStart(mode) { _, vm ->
        open(vm, list(host))
        val home = waitFor { "News One" in it }
        println("[$mode] home shows: $home")
        println("[$mode] state ${vm.state.value} phases ${vm.authRepo.preloadedPhases} live ${vm.authRepo.liveCategories.size} snap ${vm.authRepo.getUserInfoSnapshot()?.keys}")
        // the live section: the stand-in's categories, and the channels of the first one (News) picked
        assertTrue(home.containsAll(listOf("News", "Sport", "News One", "News Two")))
        assertEquals(host, vm.authRepo.getUserInfoSnapshot()!!["xtreamUrl"])
        assertEquals(listOf("Animation", "Documentary"), vm.authRepo.vodCategories.map { it["category_name"] })
    }

    /** The TV home: the dashboard beside the sidebar, then the live section picked on it as a user does. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun opensTheListAndReachesHomeOnTv() = withStart("tv") { activity, vm ->
        open(vm, list(host))
        val quick = activity.getString(R.string.quick_access)
        val live = activity.getString(R.string.live)
        val dashboard = waitFor { quick in it }
        println("[tv] dashboard shows: $dashboard")
        assertTrue(dashboard.toString(), dashboard.containsAll(listOf(quick, live, activity.getString(R.string.movies), activity.getString(R.string.series))))
        assertTrue(AppScreen.viewModels(com.rallarex.player.ui.viewmodel.HomeViewModel::class.java).isNotEmpty())
        assertTrue(AppScreen.viewModels(com.rallarex.player.phone.viewmodel.HomeViewModel::class.java).isEmpty())
        AppScreen.click(live)
        val section = waitFor { "News One" in it && quick !in it }
        println("[tv] live shows: $section")
        assertTrue(section.toString(), section.containsAll(listOf("News", "Sport", "News One", "News Two")))
        // the sidebar's Home entry leads back to the dashboard
        AppScreen.clickIcon(activity.getString(R.string.home))
        val back = waitFor { quick in it && "News One" !in it }
        assertTrue(back.toString(), quick in back && "News One" !in back)
        assertEquals(host, vm.authRepo.getUserInfoSnapshot()!!["xtreamUrl"])
    }

    /**
     * TV home rules: back leaves a section for the dashboard and there asks before leaving the app; a sync from home
     * that the provider answers with 512 (account invalid) shows the failure instead of passing as done.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun onTvBackReturnsToTheDashboardThenAsksAndARefusedSyncShowsTheFailure() {
        val refuse = AtomicBoolean(false)
        withPanel({ refuse.get() && "action=" in it }) { panel ->
            withStart("tv") { activity, vm ->
                open(vm, list(panel))
                val quick = activity.getString(R.string.quick_access)
                waitFor { quick in it }
                AppScreen.clickIcon(activity.getString(R.string.favorites))
                assertFalse(quick in waitFor { quick !in it })
                activity.onBackPressedDispatcher.onBackPressed()
                assertTrue(quick in waitFor { quick in it })
                activity.onBackPressedDispatcher.onBackPressed()
                val ask = waitFor { activity.getString(R.string.app_name) in it }
                assertTrue(ask.toString(), activity.getString(R.string.confirm) in ask)
                AppScreen.click(activity.getString(R.string.cancel))
                assertFalse(activity.isFinishing)

                val failed = activity.getString(R.string.sync_failed)
                val syncing = activity.getString(R.string.sync_in_progress)
                AppScreen.click(activity.getString(R.string.pl_refresh))
                val synced = waitFor { syncing !in it && "Sport" in vm.authRepo.liveCategories.map { c -> c["category_name"] } }
                assertFalse(synced.toString(), failed in synced || syncing in synced)
                refuse.set(true)
                AppScreen.click(activity.getString(R.string.pl_refresh))
                val seen = waitFor { failed in it }
                assertTrue(seen.toString(), failed in seen)
            }
        }
    }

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
        withPanel({ "action=" in it }) { panel ->
            withStart("tv") { activity, vm ->
                open(vm, list(panel))
                val title = activity.getString(R.string.auth_invalid_title)
                val seen = waitFor { title in it }
                assertTrue(seen.toString(), title in seen)
                assertNull(vm.authRepo.getUserInfoSnapshot())
            }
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
