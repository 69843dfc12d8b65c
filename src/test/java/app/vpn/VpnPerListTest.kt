package app.vpn

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewModelScope
import app.auth.Playlist
import app.auth.VpnProfile
import com.rallarex.player.AppScreen
import com.rallarex.player.AppScreen.click
import com.rallarex.player.AppScreen.host
import com.rallarex.player.AppScreen.open
import com.rallarex.player.AppScreen.step
import com.rallarex.player.AppScreen.waitFor
import com.rallarex.player.AppScreen.withStart
import com.rallarex.player.R
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowVpnService

/**
 * A list with a VPN profile. The OpenVPN stand-in walks a real connect's states (it resolves the profile's
 * remote; no tunnel is made): the list opens only once the VPN is connected, and a failed connect offers retry.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VpnPerListTest {
    private fun config(remote: String) = "client\ndev tun\nproto udp\nremote $remote 1194\n<ca>\nMIIB\n</ca>\n"

    private fun list(remote: String) =
        Playlist(3, "Demo VPN", "xtream", null, host, "demo", "demo", null, VpnProfile(config(remote), null, null), arrayListOf(host), arrayListOf())

    private fun described(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { described(it) }

    private fun connectsFirstThenOpensHome(mode: String) = withStart(mode) { activity, vm ->
        // the user has allowed the app's VPN before
        ShadowVpnService.setPrepareResult(null)
        val states = mutableListOf<ConnectionState>()
        var openedBeforeConnect: Any? = null
        val watch = vm.viewModelScope.launch {
            vm.vpn.connectionStateFlow.collect {
                states += it
                if (it == ConnectionState.CONNECTED) openedBeforeConnect = vm.authRepo.getUserInfoSnapshot()
            }
        }
        open(vm, list("127.0.0.1"))
        // home: the phone's live section, the TV's dashboard
        val mark = if (mode == "phone") "News One" else activity.getString(R.string.quick_access)
        val home = waitFor { mark in it }
        assertTrue(home.toString(), mark in home)
        watch.cancel()
        assertEquals(listOf(ConnectionState.OFF, ConnectionState.CONNECTING, ConnectionState.CONNECTED), states)
        assertNull(openedBeforeConnect)
        // the phone home's sidebar shows the indicator (the TV sidebar has none: the start screen shows it while opening)
        if (mode == "phone") assertTrue(activity.getString(R.string.vpn_connected) in AppScreen.windows().flatMap { described(it) })

        // logging out drops the VPN: on the phone through Settings › Log out (the TV offers no log-out)
        if (mode == "phone") {
            AppScreen.clickIcon(activity.getString(R.string.settings))
            AppScreen.click(activity.getString(R.string.logout_confirm_logout_btn))
        } else vm.authRepo.logout(false)
        step()
        assertEquals(ConnectionState.OFF, vm.vpn.connectionStateFlow.value)
    }

    @Test
    fun aListWithAVpnProfileConnectsFirstThenOpensHomeOnPhone() = connectsFirstThenOpensHome("phone")

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun aListWithAVpnProfileConnectsFirstThenOpensHomeOnTv() = connectsFirstThenOpensHome("tv")

    @Test
    fun aServerThatDoesNotResolveFailsTheConnectAndRetryTriesAgain() = withStart("phone") { activity, vm ->
        ShadowVpnService.setPrepareResult(null)
        val list = list("vpn.invalid")
        open(vm, list)
        val failed = activity.getString(R.string.status_error_timeout_resolve)
        waitFor { failed in it }
        assertEquals(failed, vm.state.value.vpnFailure?.message)
        assertEquals(ConnectionState.ERROR, vm.vpn.connectionStateFlow.value)
        assertNull(vm.authRepo.getUserInfoSnapshot())

        click(activity.getString(R.string.confirm))
        assertEquals(ConnectionState.CONNECTING, vm.vpn.connectionStateFlow.value)
        waitFor { vm.state.value.vpnFailure != null && failed in it }
        assertEquals(list, vm.state.value.vpnFailure?.list)

        // opening without the VPN reaches home with the VPN off
        click(activity.getString(R.string.vpn_vphone_error_cancel))
        waitFor { "News One" in it }
        assertEquals("Demo VPN", vm.authRepo.getUserInfoSnapshot()!!["kiwoListName"])
        assertNull(vm.state.value.vpnFailure)
        assertEquals(ConnectionState.OFF, vm.vpn.connectionStateFlow.value)
    }

    @Test
    fun aLinkThatKeepsDroppingIsGivenUpAfterThreeReconnects() = withStart("phone") { _, vm ->
        // over a minute since the device started: each drop comes well within a minute of the one before
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        vm.vpn.autoReconnect = true
        repeat(3) {
            vm.vpn.onConnectionLost("lost")
            assertEquals(ConnectionState.CONNECTING, vm.vpn.connectionStateFlow.value)
        }
        vm.vpn.onConnectionLost("lost")
        assertEquals(ConnectionState.ERROR, vm.vpn.connectionStateFlow.value)
    }

    @Test
    fun badProfilesAndARefusedPermissionAreRefused() = withStart("phone") { activity, vm ->
        ShadowVpnService.setPrepareResult(null)
        val results = mutableListOf<Any?>()
        vm.viewModelScope.launch {
            // malformed: the parser refuses them
            results += vm.vpn.load(VpnProfile("client\n<ca>\nMIIB\n", null, null), "Broken")
            results += vm.vpn.load(VpnProfile("remote 10.0.0.1 1194 icmp\n", null, null), "Odd proto")
            // well-formed but without a CA: the client refuses its options and never connects
            results += vm.vpn.load(VpnProfile("client\nremote 127.0.0.1 1194\n", null, null), "No CA")
            results += vm.vpn.load(null, "None")
        }
        waitFor { results.size == 4 }
        val generic = activity.getString(R.string.status_error_connection_generic)
        assertEquals(listOf(Failed("ConfigParseError"), Failed("ConfigParseError"), Failed(generic), null), results)
        assertEquals(ConnectionState.OFF, vm.vpn.connectionStateFlow.value)

        // a refused VPN permission stops before any tunnel is tried
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        vm.viewModelScope.launch { results += vm.vpn.load(VpnProfile(config("127.0.0.1"), null, null), "Demo") }
        waitFor { vm.vpn.pendingPermissionIntent.value != null }
        // what the permission launcher of OpenVpnController.Content() reports when the user declines
        vm.vpn.completeConnect(null, false)
        waitFor { results.size == 5 }
        assertEquals(Failed(activity.getString(R.string.status_error_vpn_permission_denied)), results[4])
        assertNull(vm.vpn.pendingPermissionIntent.value)
    }
}
