/*
 * Drives casting to a DLNA renderer end to end under Robolectric. Before each test, the Wi-Fi
 * network's link address is set to this host's first non-loopback IPv4 address. Discovery must
 * then find exactly one renderer, and CastManager casts, changes volume, pauses, seeks and stops
 * while AvTransportClient reads the renderer's side back. Other tests cover a renderer at an
 * unreachable URL, SOAP faults and XML escaping, and the StreamServer proxy's token check and byte
 * ranges. After each test, CastManager.release clears cast state so it does not carry into the
 * next test.
 */
package app.cast

import android.app.Notification
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.rallarex.player.KiwoApp
import com.rallarex.player.cast.CastService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface

/**
 * Cast to a DLNA renderer: the stand-in renderer (127.0.0.1:8705, SSDP kiwo.ssdp.group/port) found by
 * the app's discovery, a channel of the Xtream stand-in cast to it through CastManager, paused, sought, stopped.
 */
@RunWith(RobolectricTestRunner::class)
class CastToDlnaRendererTest {
    private val app = ApplicationProvider.getApplicationContext<KiwoApp>()
    /**
     * The live channel on the Xtream host given as a system property; it is both what gets cast
     * and the reference bytes the proxy must relay.
     */
    private val channel = System.getProperty("kiwo.xtream.host") + "/live/demo/demo/101.ts"
    private lateinit var wifi: Network
    private lateinit var lanAddress: Inet4Address

    // The device is on a Wi-Fi LAN whose address is this machine's own.
    @Before
    fun joinWifi() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // first throws if Robolectric reports no network with Wi-Fi transport.
        wifi = cm.allNetworks.first { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
        // Takes the first non-loopback IPv4 address of any interface; the proxy URL the renderer
        // receives must start with this address.
        lanAddress = NetworkInterface.getNetworkInterfaces().asSequence().flatMap { it.inetAddresses.asSequence() }
            .filterIsInstance<Inet4Address>().first { !it.isLoopbackAddress }
        // A /24 link address, so code reading the Wi-Fi LinkProperties sees this host's address as
        // the LAN address.
        shadowOf(cm).setLinkProperties(wifi, LinkProperties().apply { addLinkAddress(LinkAddress(lanAddress, 24)) })
    }

    /**
     * keepState = false, so no cast state survives into the next test.
     */
    @After
    fun release() = CastManager.release(keepState = false)

    /**
     * Polls read every 200 ms and returns the first value done accepts; after 15 s, check throws
     * with what and the last value read.
     */
    private fun <T> await(what: String, read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            val value = read()
            if (done(value)) return value
            check(System.currentTimeMillis() < end) { "$what: $value" }
            Thread.sleep(200)
        }
    }

    /**
     * single throws when discovery returns no devices or more than one.
     */
    private fun renderer() = runBlocking { DlnaDiscoveryJob(app, 2500L).run() }.single()

    @Test
    fun castsAChannelAndPausesSeeksAndStopsIt() {
        val device = renderer()
        assertEquals("Kiwo Stand-in TV", device.name)
        // Starting the cast is what starts CastService; the lookup below drains the started
        // intents until one targets that class.
        assertTrue(CastManager.start(app, device, channel, "News One", true, 0L, null, null))

        // The foreground service's notification while casting.
        val service = Robolectric.buildService(CastService::class.java,
            generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == CastService::class.java.name }).create()
            .startCommand(0, 1).get()
        // The notification the service passed when it went to the foreground during startCommand.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Casting to Kiwo Stand-in TV", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("News One", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // A direct SOAP client on the Wi-Fi network, used to read the renderer's state apart from
        // CastManager.
        val tv = AvTransportClient(device, wifi)
        // The app state must say playing and no longer starting before the renderer itself is
        // asked.
        await("shown playing", { CastManager.state.value }) { it?.playing == true && !it.starting }
        assertEquals("PLAYING", tv.getTransportState())
        // The renderer fetches what it was told: the app's proxy relays the channel's stream.
        val uri = MediaParser.extractTagContent(tv.invokeAction("GetPositionInfo", "")!!, "TrackURI")!!
        // TrackURI points at the app's proxy on the LAN address, not at the channel host.
        assertTrue(uri.startsWith("http://${lanAddress.hostAddress}:"))
        val bytes = OkHttpClient().newCall(Request.Builder().url(uri).build()).execute().use { it.body!!.bytes() }
        // The proxy's bytes must equal a direct read of the channel.
        assertArrayEquals(java.net.URL(channel).readBytes(), bytes)

        // The volume read from the renderer at the start, stepped up by the remote's +5.
        val volume = await("volume read", { CastManager.state.value?.volume }) { it != null }!!
        // The volume is awaited first because the +5 step applies to the level read at the start.
        CastManager.adjustVolume(5)
        // Polls GetVolume until CurrentVolume equals the read level plus 5, capped at 100; a read
        // of 98 expects "100".
        await("renderer volume", { tv.postSoap(device.renderingControlUrl!!, "urn:schemas-upnp-org:service:RenderingControl:1", "GetVolume",
            "<InstanceID>0</InstanceID><Channel>Master</Channel>")?.let { MediaParser.extractTagContent(it, "CurrentVolume") } }) { it == "${minOf(volume + 5, 100)}" }

        // From playing, a toggle must leave the renderer in PAUSED_PLAYBACK.
        CastManager.togglePause()
        await("renderer paused", { tv.getTransportState() }) { it == "PAUSED_PLAYBACK" }
        CastManager.seek(65_000L)
        // 65,000 ms comes back as RelTime 0:01:05.
        await("renderer sought", { tv.invokeAction("GetPositionInfo", "")?.let { MediaParser.extractTagContent(it, "RelTime") } }) { it == "0:01:05" }
        // The app's own state must also show paused at 65,000 ms.
        await("shown paused at 1:05", { CastManager.state.value }) { it?.playing == false && it.positionMs == 65_000L }

        // a channel change just before the stop is not sent on after it
        CastManager.play(channel, "News Two")
        // stop follows play at once, and the renderer must reach STOPPED.
        CastManager.stop()
        await("renderer stopped", { tv.getTransportState() }) { it == "STOPPED" }
        // The 1.5 s wait gives a late channel change time to reach the renderer; it must still
        // read STOPPED, and the app state must be cleared.
        Thread.sleep(1500)
        assertEquals("STOPPED", tv.getTransportState())
        assertNull(CastManager.state.value)
    }

    @Test
    fun aVanishedRendererIsShownAsFailed() {
        // The discovered device with its AVTransport URL moved to loopback port 9 and no
        // RenderingControl URL, so control calls have nowhere to go.
        val gone = renderer().copy(avTransportUrl = "http://127.0.0.1:9/upnp/control/AVTransport", renderingControlUrl = null)
        assertTrue(CastManager.start(app, gone, channel, "News One", true, 0L, null, null))
        // start still returns true; the failure shows only later in the state, as failed and
        // neither starting nor playing.
        val shown = await("failed", { CastManager.state.value }) { it?.failed == true }
        assertTrue(!shown!!.starting && !shown.playing)
        // A direct read against that URL gives null rather than throwing.
        assertNull(AvTransportClient(gone, wifi).getTransportState())
    }

    @Test
    fun soapFaultsGiveNullAndMetadataSurvivesEscaping() {
        val tv = AvTransportClient(renderer(), wifi)
        // The & and angle brackets check that CurrentURI comes back XML-escaped exactly once.
        val url = "$channel?a=1&b=<2>"
        // The title's ampersand, quotes and brackets must survive two levels of escaping.
        assertTrue(tv.loadMedia(url, "Tom & Jerry \"<1>\"", "video/mp4", false, null))
        tv.pause()
        // 3,723,500 ms is 1 h 2 min 3.5 s; RelTime reports whole seconds, 1:02:03.
        tv.seek(3_723_500L)
        val position = tv.invokeAction("GetPositionInfo", "")!!
        assertEquals("1:02:03", MediaParser.extractTagContent(position, "RelTime"))
        // The DIDL goes as text inside the SOAP body, so it comes back once unescaped.
        val info = tv.invokeAction("GetMediaInfo", "")!!
        assertEquals(MediaParser.escapeXml(url), MediaParser.extractTagContent(info, "CurrentURI"))
        // One unescape turns CurrentURIMetaData into the DIDL; the title inside it needs a second
        // unescape.
        val didl = DeviceFetcher.unescapeXml(MediaParser.extractTagContent(info, "CurrentURIMetaData")!!)
        assertEquals("Tom & Jerry \"<1>\"", DeviceFetcher.unescapeXml(DeviceFetcher.extractTag(didl, "dc:title")!!))

        // UPnP faults (HTTP 500) are null: pausing what is not playing, an unknown seek unit.
        assertNull(tv.invokeAction("Pause", ""))
        // FRAME is refused as a seek unit, so this call gives null too.
        assertNull(tv.invokeAction("Seek", "<Unit>FRAME</Unit><Target>1</Target>"))
        tv.stop()
        assertEquals("STOPPED", tv.getTransportState())

        // The half second is dropped, giving 3,723,000 ms; a value without the hours field, or a
        // non-time word, gives null.
        assertEquals(3_723_000L, MediaParser.parseDurationMillis("1:02:03.500"))
        assertNull(MediaParser.parseDurationMillis("02:03"))
        assertNull(MediaParser.parseDurationMillis("NOT_IMPLEMENTED"))
    }

    @Test
    fun theProxyServesOnlyItsTokenAndRelaysRanges() {
        // A StreamServer on loopback with token "test"; serve runs on the server's own executor so
        // this thread can send requests.
        val server = StreamServer(InetAddress.getByName("127.0.0.1") as Inet4Address, "127.0.0.1", "test")
        server.setSource(System.getProperty("kiwo.xtream.host") + "/timeshift/demo/demo/60/2026-12-16:10-00/101.ts", "video/mp2t", false)
        server.executor.execute(server::serve)
        try {
            val http = OkHttpClient()
            val base = "http://127.0.0.1:${server.serverSocket.localPort}"
            // A path whose first segment is not the token gets 404.
            http.newCall(Request.Builder().url("$base/nottoken/video1.mp4").build()).execute().use { assertEquals(404, it.code) }
            // The advertised URL carries the token followed by video1.ts.
            assertTrue(server.streamUrl.endsWith("/${server.token}/video1.ts"))
            // The source repeats one 188-byte packet (0x47 0x1f 0xff 0x10 0xff ...), so byte 189 is 0x1f.
            http.newCall(Request.Builder().url(server.streamUrl).header("Range", "bytes=189-376").build()).execute().use {
                // A satisfiable Range request is answered with 206.
                assertEquals(206, it.code)
                // The total after the slash is 64 packets of 188 bytes, 12,032 bytes; the
                // inclusive range 189–376 is 188 bytes long.
                assertEquals("bytes 189-376/${64 * 188}", it.header("Content-Range"))
                val bytes = it.body!!.bytes()
                assertEquals(188, bytes.size)
                assertEquals(0x1f, bytes[0].toInt())
            }
        } finally {
            // The cleanup runs even when an assertion fails: the flag is set, the socket closed
            // and the executor's threads interrupted.
            server.stopped = true
            server.serverSocket.close()
            server.executor.shutdownNow()
        }
    }
}
