/*
 * Builds a DlnaDevice from a UPnP device-description URL by fetching the XML over OkHttp and
 * reading fields with regular expressions instead of an XML parser. fetchDevice takes friendlyName
 * and the service blocks, then findServiceUrl resolves each control URL against the description
 * URL.
 */
package app.cast

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

object DeviceFetcher {

    // UPnP search targets for media renderers.
    val searchTargets =
            listOf(
                    "urn:schemas-upnp-org:device:MediaRenderer:1",
                    "urn:schemas-upnp-org:service:AVTransport:1"
            )

    fun fetchDevice(client: OkHttpClient, location: String): DlnaDevice? {
        // An unparseable location returns null before any request is made.
        val baseUrl = location.toHttpUrlOrNull() ?: return null
        val descResponse = client.newCall(Request.Builder().url(baseUrl).build()).execute()
        // use closes the response, and a missing body returns null.
        val descBody = descResponse.use { it.body?.string() } ?: return null

        val name = extractTag(descBody, "friendlyName") ?: return null
        val services =
                Regex("<service>(.*?)</service>", RegexOption.DOT_MATCHES_ALL)
                        .findAll(descBody)
                        .map { it.value }
                        .toList()

        // A device with no AVTransport control URL is rejected, while RenderingControl may be
        // null.
        val avTransportUrl = findServiceUrl(services, baseUrl, "AVTransport") ?: return null
        val renderingControlUrl = findServiceUrl(services, baseUrl, "RenderingControl")

        return DlnaDevice(
                name = unescapeXml(name),
                model = unescapeXml(extractTag(descBody, "modelName") ?: ""),
                host = baseUrl.host,
                avTransportUrl = avTransportUrl,
                renderingControlUrl = renderingControlUrl
        )
    }

    fun findServiceUrl(services: List<String>, base: HttpUrl, type: String): String? {
        // The match is by substring, so "AVTransport" matches
        // "urn:schemas-upnp-org:service:AVTransport:1", and the first match wins.
        val service = services.firstOrNull { extractTag(it, "serviceType")?.contains(type) == true }
        val controlPath = service?.let { extractTag(it, "controlURL") } ?: return null
        // A relative path such as "/ctl" takes its scheme, host and port from the description URL.
        return base.resolve(controlPath)?.toString()
    }

    fun extractTag(xml: String, tag: String): String? {
        // Only the plain form with no attributes matches, and the lazy group returns the first
        // element.
        val pattern = "<$tag>(.*?)</$tag>"
        return Regex(pattern, RegexOption.DOT_MATCHES_ALL)
                .find(xml)
                ?.groupValues
                ?.get(1)
                ?.trim()
    }

    /**
     * &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
     */
    fun unescapeXml(value: String): String =
            value.replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&apos;", "'")
                    .replace("&amp;", "&")
}
