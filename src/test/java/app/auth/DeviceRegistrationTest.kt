package app.auth

import android.content.SharedPreferences
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.DeviceIdentity
import app.core.UiLayoutManager
import app.ui.actions.SecureStorage
import app.vod.DeviceStatus
import app.vpn.OpenVpnController
import com.google.gson.Gson
import com.rallarex.player.ApplicationComponentImpl2
import com.rallarex.player.KiwoApp
import com.rallarex.player.AppScreen
import com.rallarex.player.MainActivity
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.StartViewModel
import java.time.Duration
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The device registers with the device server and shows its id, key and account state (always expired there)
 * in both UIs. Rules that need a ready account start behind the licence check: the licence's answer (a 200 from
 * playlists.php or status.php) is given by the test's client, every other request reaches the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {
    private val app get() = ApplicationProvider.getApplicationContext<KiwoApp>()
    private val graph get() = app.generatedComponent() as ApplicationComponentImpl2
    private val service = System.getProperty("kiwo.service.url")
    private val host = System.getProperty("kiwo.xtream.host")

    /** Replies by file name, given the how-many-th call it is; other requests go to the stand-in. */
    private val replies = HashMap<String, (Int) -> Pair<Int, String>>()
    private val calls = HashMap<String, Int>()
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val name = chain.request().url.pathSegments.last()
        val reply = replies[name]?.invoke(calls.merge(name, 1, Int::plus)!!)
        if (reply == null) chain.proceed(chain.request())
        else Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(reply.first).message("")
            .body(reply.second.toResponseBody("application/json".toMediaType())).build()
    }.build()
    private val kiwo by lazy {
        KiwoRepository(app, client, graph.secureStorageProvider.get() as SecureStorage,
            graph.sharedPreferencesProvider.get() as SharedPreferences, Gson())
    }

    private fun lists(status: String, rev: Int, vararg ids: Int) = """{"mac":"m","key":"k","status":"$status","lists_rev":$rev,
        "lists":[${ids.joinToString(",") { """{"id":$it,"name":"list $it","type":"xtream","host":"$host","username":"demo","password":"demo"}""" }}]}"""

    private fun list(id: Int) = Playlist(id, "list $id", "xtream", null, host, "demo", "demo", null, null, arrayListOf(host), arrayListOf())

    @After fun restoreService() {
        System.setProperty("kiwo.service.url", service)
    }

    private fun idle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun shown(activity: MainActivity) = AppScreen.also { it.activity = activity }.shown()

    private fun click(activity: MainActivity, label: String) = AppScreen.also { it.activity = activity }.click(label)

    @Test
    fun showsTheDeviceCardAndItsExpiredAccountInBothUis() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val repo = graph.kiwoRepository()
        val mac = DeviceIdentity.getDeviceIdentity(app).first
        // phone, with the device server down: the error state and its retry
        System.setProperty("kiwo.service.url", "http://127.0.0.1:9/api/v1/")
        UiLayoutManager.saveMode(app, "phone")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            idle { app.getString(R.string.pl_retry) in shown(activity) }
            assertTrue(app.getString(R.string.pl_oops) in shown(activity))
            assertNull(repo.deviceInfoFlow.value)
            // the server is back: the retry registers the device and shows its card with the account the server gives
            System.setProperty("kiwo.service.url", service)
            click(activity, app.getString(R.string.pl_retry))
            idle { app.getString(R.string.pl_contact_reseller) in shown(activity) }
            val info = repo.deviceInfoFlow.value!!
            assertEquals("expired" to mac, info.status to info.mac)
            assertTrue(shown(activity).containsAll(listOf(mac, info.key, app.getString(R.string.pl_device_locked_short))))
        }
        // TV: the stored device shows; a refresh that cannot reach the server keeps the expired account and no list
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land")
        UiLayoutManager.saveMode(app, "tv")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            idle { app.getString(R.string.pl_contact_reseller) in shown(activity) }
            System.setProperty("kiwo.service.url", "http://127.0.0.1:9/api/v1/")
            click(activity, app.getString(R.string.pl_refresh))
            repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            val shown = shown(activity)
            assertTrue(shown.containsAll(listOf(mac, repo.deviceInfoFlow.value!!.key, app.getString(R.string.pl_refresh),
                app.getString(R.string.pl_contact_reseller))))
            assertFalse(app.getString(R.string.pl_lists) in shown)
        }
    }

    @Test
    fun playlistsReplyGivesListsOnOkExpiredOnRefusalAndStoredListsOnOtherReplies() = runBlocking {
        // the stand-in refuses the licence (402): expired, with the server's record
        assertSame(UnloadedState.INSTANCE, kiwo.loadPlaylists())
        assertEquals("expired", kiwo.deviceInfoFlow.value!!.status)
        // behind the licence check: a 200 gives the lists and the record
        replies["playlists.php"] = { 200 to lists("active", 4, 7) }
        val ok = kiwo.loadPlaylists() as OkResult
        assertEquals(listOf(7) to false, ok.lists.map { it.id } to ok.offline)
        assertEquals("active" to 4, kiwo.deviceInfoFlow.value!!.let { it.status to it.listsRev })
        // any other reply: the stored lists, marked offline, while the account is not expired
        replies["playlists.php"] = { 500 to """{"error":"db"}""" }
        val stored = kiwo.loadPlaylists() as OkResult
        assertEquals(listOf(7) to true, stored.lists.map { it.id } to stored.offline)
        // a 200 without lists is a failure too; an expired account is given no stored lists
        kiwo.saveDeviceInfo(kiwo.deviceInfoFlow.value!!.copy(status = "expired"))
        replies["playlists.php"] = { 200 to """{"status":"active"}""" }
        assertTrue(kiwo.loadPlaylists() is FailedResult)
    }

    @Test
    fun statusReplySavesTheRecordOnOkAndFailsOtherwise() = runBlocking {
        fun failure(): ApiHttpException? = try { runBlocking { kiwo.requestStatus() }; null } catch (e: ApiHttpException) { e }
        assertEquals("expired", kiwo.requestStatus().status)
        val saved = kiwo.loadDeviceInfo()
        replies["status.php"] = { 200 to """{"ok":true}""" }
        assertEquals("Acme API HTTP 200 (bad_response)", failure()?.message)
        replies["status.php"] = { 402 to """{"error":"expired"}""" }
        assertEquals(402, failure()?.statusCode)
        assertEquals(saved, kiwo.loadDeviceInfo())
        // a refused token is dropped and the device registers again, once
        val token = kiwo.getToken()
        replies["status.php"] = { 401 to """{"error":"invalid_token"}""" }
        assertEquals(401, failure()?.statusCode)
        assertEquals(4, calls["status.php"])
        assertNotEquals(token, kiwo.getToken())
    }

    @Test
    fun startOpensTheOnlyOrThePendingListOnceAndNoListWhileExpired() {
        fun model(): Pair<StartViewModel, MutableList<Int>> {
            val vm = StartViewModel(graph.contentRepositoryProvider.get() as AuthRepository, kiwo,
                graph.vpnControllerProvider.get() as OpenVpnController, graph.addressResolverProvider.get() as AddressResolver)
            val opened = Collections.synchronizedList(mutableListOf<Int>())
            CoroutineScope(Dispatchers.Unconfined).launch {
                vm.state.collect { s -> s.openingListId?.let { if (opened.lastOrNull() != it) opened += it } }
            }
            idle { vm.state.value.phase != DeviceStatus.SYNCING && vm.state.value.openingListId == null }
            return vm to opened
        }
        fun refresh(vm: StartViewModel) {
            vm.refresh()
            idle { !vm.state.value.refreshing && vm.state.value.openingListId == null }
        }
        // the stand-in refuses the licence: expired, and a list is not opened
        val (expired, none) = model()
        assertEquals(DeviceStatus.EXPIRED, expired.state.value.phase)
        expired.openList(list(1))
        assertTrue(none.isEmpty() && expired.state.value.openingListId == null)
        // behind the licence check: the only list opens by itself, once
        replies["playlists.php"] = { 200 to lists("active", 1, 1) }
        val (one, openedOne) = model()
        refresh(one)
        assertEquals(listOf(1), openedOne)
        // several lists: none opens, and the auto-open is given up
        kiwo.autoOpenPending = true
        replies["playlists.php"] = { 200 to lists("active", 1, 1, 2) }
        assertTrue(model().second.isEmpty())
        assertFalse(kiwo.autoOpenPending)
        // no list yet: the auto-open waits for a later load
        kiwo.autoOpenPending = true
        replies["playlists.php"] = { 200 to lists("active", 1) }
        assertTrue(model().second.isEmpty())
        assertTrue(kiwo.autoOpenPending)
        // the list open before a logout reopens among several, once
        kiwo.pendingOpenListId = 2
        replies["playlists.php"] = { 200 to lists("active", 1, 1, 2) }
        val (pending, openedPending) = model()
        refresh(pending)
        assertEquals(listOf(2), openedPending)
        assertNull(kiwo.pendingOpenListId)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun statusPollerClosesTheOpenListWhenTheAccountExpiresOrDropsIt() = runTest {
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        try {
            val auth = AuthRepository(app, graph.xtreamRepositoryProvider.get() as XtreamRepository,
                graph.secureStorageProvider.get() as SecureStorage, graph.sharedPreferencesProvider.get() as SharedPreferences,
                Gson(), kiwo, graph.vpnControllerProvider.get() as OpenVpnController, graph.addressResolverProvider.get() as AddressResolver)
            // the stand-in's account is expired: the first check, 15 minutes after the list opened, closes it
            StatusPoller(auth, Ref.ObjectRef(), 7).poll(this)
            assertEquals(15 * 60_000L, currentTime)
            assertEquals(app.getString(R.string.subscription_expired), auth.notice.value)
            // behind the licence check: the list stays while the account has it; the lists are asked for again only
            // when their revision changes, and the list is closed once they drop it
            auth.notice.value = null
            replies["status.php"] = { n -> 200 to """{"mac":"m","key":"k","status":"active","lists_rev":${if (n < 3) 1 else 2}}""" }
            replies["playlists.php"] = { n -> 200 to if (n == 1) lists("active", 1, 7) else lists("active", 2, 8) }
            StatusPoller(auth, Ref.ObjectRef(), 7).poll(this)
            assertEquals(15 * 60_000L + 45 * 60_000L, currentTime)
            assertEquals(app.getString(R.string.playlist_removed), auth.notice.value)
        } finally {
            Dispatchers.resetMain()
        }
    }
}
