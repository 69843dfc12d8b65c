/*
 * Sends UPnP AVTransport and RenderingControl SOAP actions to one DLNA renderer through an OkHttp
 * client tied to the given network. Transport commands go through invokeAction, which adds
 * InstanceID 0 and hands off to postSoap. postSoap returns the response text on success and null
 * on any HTTP or I/O failure, so callers read null as failure. loadMedia runs SetAVTransportURI,
 * then Play, then repeated GetTransportInfo polls, sleeping on the calling thread between them.
 */
package app.cast

import android.net.Network
import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** AVTransport SOAP-hívások egy DLNA renderernek: betöltés, lejátszás, keresés, állapotlekérdezés. */
class AvTransportClient(
    @JvmField val device: DlnaDevice,
    network: Network,
) {
    /**
     * Built once per instance; its sockets use the passed network only if binding to it works,
     * otherwise the default socket factory.
     */
    val httpClient: OkHttpClient = NetworkUtils.buildHttpClient(network)

    fun invokeAction(action: String, inner: String): String? {
        // inner is appended as it is, so callers must XML-escape any text they put in it.
        val body = """<InstanceID>0</InstanceID>$inner"""
        return postSoap(device.avTransportUrl, "urn:schemas-upnp-org:service:AVTransport:1", action, body)
    }

    /**
     * Beállítja és elindítja a médiát a rendereren; opcionális SRT-felirat a DIDL-ben
     * (pv:subtitleFileUri, sec:CaptionInfo).
     */
    fun loadMedia(url: String, title: String, mime: String, isLive: Boolean, subtitleUrl: String?): Boolean {
        // Live and non-live media get different fixed flag strings, used as the fourth field of
        // protocolInfo on the video res element.
        val flags = if (isLive)
            "DLNA.ORG_OP=00;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000"
        else
            "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01500000000000000000000000000000"
        // A null subtitleUrl leaves pvNs, pvAttr and secRes empty, so the DIDL then holds only the
        // video resource.
        val subAttrEsc = subtitleUrl?.let { MediaParser.escapeXml(it) }

        val pvNs = if (subAttrEsc != null) " xmlns:sec=\"http://www.sec.co.kr/\" xmlns:pv=\"http://www.pv.com/pvns/\"" else ""
        val pvAttr = if (subAttrEsc != null) " pv:subtitleFileUri=\"$subAttrEsc\" pv:subtitleFileType=\"srt\"" else ""
        val secRes = if (subAttrEsc != null)
            "<res protocolInfo=\"http-get:*:text/srt:*\">$subAttrEsc</res>" +
            "<sec:CaptionInfoEx sec:type=\"srt\">$subAttrEsc</sec:CaptionInfoEx>" +
            "<sec:CaptionInfo sec:type=\"srt\">$subAttrEsc</sec:CaptionInfo>"
        else ""

        val metadata = buildString {
            append("""<DIDL-Lite xmlns="urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/" xmlns:dc="http://purl.org/dc/elements/1.1/" xmlns:upnp="urn:schemas-upnp-org:metadata-1-0/upnp/"$pvNs>""")
            append("""<item id="0" parentID="-1" restricted="1">""")
            append("""<dc:title>${MediaParser.escapeXml(title)}</dc:title><upnp:class>object.item.videoItem</upnp:class>""")
            append("""<res protocolInfo="http-get:*:$mime:$flags"$pvAttr>${MediaParser.escapeXml(url)}</res>""")
            append(secRes)
            append("</item></DIDL-Lite>")
        }

        val uriEsc = MediaParser.escapeXml(url)
        // The whole DIDL is escaped again because it travels as text inside CurrentURIMetaData, so
        // the media URL ends up escaped twice in the SOAP body.
        val metaEsc = MediaParser.escapeXml(metadata)
        if (invokeAction("SetAVTransportURI",
                "<CurrentURI>$uriEsc</CurrentURI><CurrentURIMetaData>$metaEsc</CurrentURIMetaData>") == null) {
            return false
        }
        // Play azonnal; ha nem sikerül: állapot-ellenőrzés félmásodpercenként 8 mp-ig,
        // a Play a 2. és az 5. másodpercnél ismét beküldve.
        if (invokeAction("Play", "<Speed>1</Speed>") != null) return true
        // Sixteen 500 ms sleeps give about 8 s of polling; i == 3 is the poll after 2 s and i == 9
        // the one after 5 s, where Play is sent again. TRANSITIONING counts as success just like
        // PLAYING.
        repeat(16) { i ->
            Thread.sleep(500)
            val state = getTransportState()
            if (state == "PLAYING" || state == "TRANSITIONING") return true
            if (i == 3 || i == 9) {
                if (invokeAction("Play", "<Speed>1</Speed>") != null) return true
            }
        }
        return false
    }

    /**
     * stop, pause and resume ignore the SOAP result, so a failure shows only in the log.
     */
    fun stop() { invokeAction("Stop", "") }

    fun pause() { invokeAction("Pause", "") }

    fun resume() { invokeAction("Play", "<Speed>1</Speed>") }

    /** RenderingControl SetVolume, clamped to 0..100; nothing is sent without a control URL. */
    fun setVolume(volume: Int) {
        val controlUrl = device.renderingControlUrl ?: return
        postSoap(controlUrl, "urn:schemas-upnp-org:service:RenderingControl:1", "SetVolume",
            "<InstanceID>0</InstanceID><Channel>Master</Channel><DesiredVolume>${volume.coerceIn(0, 100)}</DesiredVolume>")
    }

    /** AVTransport Seek REL_TIME pozícióra. */
    fun seek(positionMs: Long) {
        // Milliseconds are truncated and negatives clamp to 0; 3723500 ms gives totalSec 3723,
        // then h 1, m 2, s 3 and the target 01:02:03.
        val totalSec = (positionMs / 1000).coerceAtLeast(0)
        val h = totalSec / 3600; val m = (totalSec % 3600) / 60; val s = totalSec % 60
        invokeAction("Seek", "<Unit>REL_TIME</Unit><Target>%02d:%02d:%02d</Target>".format(h, m, s))
    }

    fun postSoap(controlUrl: String, serviceType: String, action: String, body: String): String? {
        val envelope = """<?xml version="1.0" encoding="utf-8"?>""" +
            """<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/">""" +
            """<s:Body><u:$action xmlns:u="$serviceType">$body</u:$action></s:Body></s:Envelope>"""
        val request = Request.Builder()
            .url(controlUrl)
            .post(envelope.toRequestBody("text/xml; charset=\"utf-8\"".toMediaType()))
            .header("SOAPACTION", "\"$serviceType#$action\"")
            .build()
        return try {
            // The body is read before the status check so that a fault's errorCode and
            // errorDescription can be logged; return null inside the inline use block returns from
            // postSoap itself.
            httpClient.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    Log.w("DlnaRenderer", "$action: HTTP ${response.code} " +
                        "${MediaParser.extractTagContent(text, "errorCode").orEmpty()} " +
                        MediaParser.extractTagContent(text, "errorDescription").orEmpty())
                    return null
                }
                text
            }
        } catch (e: Exception) {
            // Any exception, including connect or read timeouts, is logged by class name only and
            // turned into null.
            Log.w("DlnaRenderer", "$action: ${e.javaClass.simpleName}")
            null
        }
    }

    /**
     * Null when GetTransportInfo fails; otherwise the extracted CurrentTransportState, which
     * loadMedia compares with PLAYING and TRANSITIONING.
     */
    fun getTransportState(): String? =
        invokeAction("GetTransportInfo", "")?.let {
            MediaParser.extractTagContent(it, "CurrentTransportState")
        }
}
