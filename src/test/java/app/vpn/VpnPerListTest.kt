package app.vpn

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.auth.Playlist
import app.auth.VpnProfile
import app.core.UiLayoutManager
import app.vod.DeviceStatus
import com.rallarex.player.MainActivity
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.StartViewModel
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/**
 * Job 19: a list with a VPN profile. The profile is parsed and the tunnel is tried through the OpenVPN stand-in, which
 * starts no process, so the connect fails: the error dialog offers retry and opening without the VPN.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class VpnPerListTest {
    private val host = System.getProperty("kiwo.xtream.host")!!
    private val config = "client\ndev tun\nproto udp\nremote 127.0.0.1 1194\n<ca>\nMIIB\n</ca>\n"

    private fun list(config: String) =
        Playlist(3, "Demo VPN", "xtream", null, host, "demo", "demo", null, VpnProfile(config, null, null), arrayListOf(), arrayListOf())

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    private fun roots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen and its popups (the VPN error dialog is one). */
    private fun windows(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return (roots(current.window.decorView) + views.flatMap { roots(it) }).distinct().map { it.semanticsOwner.unmergedRootSemanticsNode }
    }

    private fun shown() = windows().flatMap { texts(it) }

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        node.children.firstNotNullOfOrNull { clickable(it, label) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && label in texts(it) }

    private fun click(label: String) = windows().asReversed().firstNotNullOf { clickable(it, label) }.config[SemanticsActions.OnClick].action!!()

    private fun step() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitFor(until: () -> Boolean) {
        repeat(300) { if (until()) return; step() }
    }

    /** The start screen's own view model, once the licence check has answered. */
    private fun startViewModel(activity: MainActivity): StartViewModel? {
        val store = activity.viewModelStore
        val nav = store.keys().mapNotNull { store[it] }.firstOrNull { it.javaClass.simpleName == "NavControllerViewModel" } ?: return null
        @Suppress("UNCHECKED_CAST")
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<String, ViewModelStore>
        return stores.values.flatMap { s -> s.keys().mapNotNull { s[it] } }.filterIsInstance<StartViewModel>().firstOrNull()
    }

    private lateinit var current: MainActivity

    private fun withStart(block: (MainActivity, StartViewModel) -> Unit) {
        UiLayoutManager.saveMode(ApplicationProvider.getApplicationContext(), "phone")
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            current = controller.get()
            var vm: StartViewModel? = null
            repeat(100) { if (vm?.state?.value?.phase.let { it == null || it == DeviceStatus.LOADING }) { step(); vm = startViewModel(controller.get()) } }
            block(controller.get(), vm!!)
        }
    }

    @Test
    fun aListWithAVpnProfileTriesTheTunnelAndOffersRetryAndOpeningWithoutIt() = withStart { activity, vm ->
        val list = list(config)
        // past the licence check, as loadInternal leaves it when the check passes
        vm._state.update { it.copy(phase = DeviceStatus.READY, lists = listOf(list), selectedListId = list.id) }
        waitFor { "Demo VPN" in shown() }
        // the user has allowed the app's VPN before
        ShadowVpnService.setPrepareResult(null)
        vm.openList(list)
        waitFor { activity.getString(R.string.vpn_connecting) in shown() }
        assertTrue(shown().toString(), activity.getString(R.string.vpn_connecting) in shown())
        // the OpenVPN stand-in starts no process: after the 3 s grace the connect fails and the dialog shows why
        val failed = activity.getString(R.string.status_error_connection_generic)
        waitFor { failed in shown() }
        assertEquals(failed, vm.state.value.vpnFailure?.message)
        assertEquals(ConnectionState.ERROR, vm.vpn.connectionStateFlow.value)

        click(activity.getString(R.string.confirm))
        waitFor { vm.vpn.connectionStateFlow.value == ConnectionState.CONNECTING }
        assertEquals(ConnectionState.CONNECTING, vm.vpn.connectionStateFlow.value)
        waitFor { vm.state.value.vpnFailure != null && failed in shown() }
        assertEquals(list, vm.state.value.vpnFailure?.list)

        click(activity.getString(R.string.vpn_vphone_error_cancel))
        waitFor { vm.state.value.openingListId == null }
        assertNull(vm.state.value.openError)
        assertEquals("Demo VPN", vm.authRepo.getUserInfoSnapshot()!!["kiwoListName"])
        assertNull(vm.state.value.vpnFailure)
        assertEquals(ConnectionState.OFF, vm.vpn.connectionStateFlow.value)
    }

    @Test
    fun aMalformedProfileIsRefusedAndNoProfileDropsTheVpn() = withStart { _, vm ->
        ShadowVpnService.setPrepareResult(null)
        val results = mutableListOf<Any?>()
        vm.viewModelScope.launch {
            results += vm.vpn.load(VpnProfile("client\n<ca>\nMIIB\n", null, null), "Broken")
            results += vm.vpn.load(VpnProfile("remote 10.0.0.1 1194 icmp\n", null, null), "Odd proto")
            results += vm.vpn.load(null, "None")
        }
        waitFor { results.size == 3 }
        assertEquals(listOf(Failed("ConfigParseError"), Failed("ConfigParseError"), null), results)
        assertEquals(ConnectionState.OFF, vm.vpn.connectionStateFlow.value)
    }

    @Test
    fun theLibrarysReportsDecideTheConnect() = withStart { activity, vm ->
        ShadowVpnService.setPrepareResult(null)
        val results = mutableListOf<Any?>()
        // a connected report within the grace after the stand-in's "no process" connects
        val updates = vm.vpn.attemptCount
        vm.viewModelScope.launch { results += vm.vpn.load(VpnProfile(config, null, null), "Demo") }
        waitFor { vm.vpn.attemptCount > updates }
        assertEquals(ConnectionState.CONNECTING, vm.vpn.connectionStateFlow.value)
        VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED)
        waitFor { results.size == 1 }
        assertEquals(listOf<Any?>(VpnStartResult.Connected), results)
        assertEquals(ConnectionState.CONNECTED, vm.vpn.connectionStateFlow.value)

        // an auth failure ends the connect with its own message
        vm.viewModelScope.launch { results += vm.vpn.load(VpnProfile(config, null, null), "Demo") }
        waitFor { vm.vpn.connectionStateFlow.value == ConnectionState.CONNECTING }
        VpnStatus.updateStateString("AUTH", "", 0, ConnectionStatus.LEVEL_AUTH_FAILED)
        waitFor { results.size == 2 }
        assertEquals(Failed(activity.getString(R.string.status_error_auth)), results[1])

        // a refused VPN permission stops before any tunnel is tried
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        vm.viewModelScope.launch { results += vm.vpn.load(VpnProfile(config, null, null), "Demo") }
        waitFor { vm.vpn.pendingPermissionIntent.value != null }
        // what the permission launcher of OpenVpnController.Content() reports when the user declines
        vm.vpn.completeConnect(null, false)
        waitFor { results.size == 3 }
        assertEquals(Failed(activity.getString(R.string.status_error_vpn_permission_denied)), results[2])
        assertNull(vm.vpn.pendingPermissionIntent.value)
    }
}
