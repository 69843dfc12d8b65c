package app.core

import android.util.Log
import com.google.gson.JsonParser
import java.io.IOException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * DNS-feloldó: elsőként a rendszer-DNS-t kérdezi, és DNS-over-HTTPS (JSON API)
 * lekérdezésre vált, ha az hibát, üres vagy csak helyi/privát címet ad.
 */
object DohResolver : Dns {

    /**
     * Endpoints are IP literals, so reaching them needs no DNS lookup. They are tried in this
     * order until one answers.
     */
    private val DOH_SERVERS = listOf(
        "https://1.1.1.1/dns-query",     // CloudFlare IP (nincs DNS-függés)
        "https://8.8.8.8/resolve",       // Google IP
        "https://1.0.0.1/dns-query",     // CloudFlare másodlagos
        "https://8.8.4.4/resolve",       // Google másodlagos
    ).map { it.toHttpUrl() }

    /** Igaz, ha a kivétel vagy (legfeljebb 10 szintig) valamelyik oka tanúsítványhiba. */
    fun isCertificateError(throwable: Throwable?): Boolean {
        var c: Throwable? = throwable
        var i = 0
        // Stops after 10 links of the cause chain, so a cyclic or very deep chain cannot loop
        // forever.
        while (c != null && i++ < 10) {
            if (c is SSLPeerUnverifiedException || c is CertificateException ||
                c is CertPathValidatorException) return true
            c = c.cause
        }
        return false
    }

    // host → (címek, lejárat ms). Csak sikeres eredményt cache-elünk.
    private val cache = ConcurrentHashMap<String, CacheEntry>()

    // Ezek a hostok a rendszer-DNS kihagyásával közvetlenül DoH-val oldódnak fel.
    val bypassHosts: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Built with the default system DNS rather than this resolver, so a DoH request never recurses
     * into lookup.
     */
    private val httpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }
    val interceptor = DnsFallbackInterceptor()

    // IPv4- és IPv6-literálok felismerése.
    private val IPV4_PATTERN = Regex("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\$")
    /**
     * This is only a coarse prefilter. The real IPv6 parsing happens in ipv6Address.
     */
    private val IPV6_PATTERN = Regex("^[0-9a-fA-F:.]+\$")

    // A teljes DoH-feloldás időkerete (ms).
    private const val RESOLVE_BUDGET_MS = 7_000L

    /**
     * Type 1 is an A record and 28 an AAAA record. Answers of any other type, such as CNAME, are
     * skipped. Status is -1 when the field is absent.
     */
    private fun parseResponse(type: Int, name: String, body: String): DohResponse {
        val root = JsonParser.parseString(body).asJsonObject
        val status = root.get("Status")?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
        val ans = root.get("Answer")?.takeIf { it.isJsonArray }?.asJsonArray
        val out = ArrayList<InetAddress>()
        var minTtl = Long.MAX_VALUE
        if (ans != null) for (el in ans) {
            val o = el.takeIf { it.isJsonObject }?.asJsonObject ?: continue
            if (o.get("type")?.takeIf { it.isJsonPrimitive }?.asInt != type) continue
            val data = o.get("data")?.takeIf { it.isJsonPrimitive }?.asString
                ?.trim() ?: continue
            val ip = when (type) {
                1 -> ipv4Address(data, name)
                28 -> ipv6Address(data, name)
                else -> null
            } ?: continue
            if (ip !in out) out.add(ip)
            val ttl = o.get("TTL")?.takeIf { it.isJsonPrimitive }?.asLong
            if (ttl != null && ttl < minTtl) minTtl = ttl
        }
        return DohResponse().apply {
            this.status = status
            addresses = out
            // TTL is the smallest among the kept answers, e.g. 300 and 120 give 120. It is 60 when
            // none carries a TTL.
            ttl = if (minTtl == Long.MAX_VALUE) 60L else minTtl
        }
    }

    /** Hibás vagy tartományon kívüli címre null-t ad. */
    private fun ipv4Address(data: String, name: String): InetAddress? {
        val m = IPV4_PATTERN.matchEntire(data) ?: return null
        val bytes = ByteArray(4)
        for (i in 0..3) {
            val v = m.groupValues[i + 1].toInt()
            if (v > 255) return null
            bytes[i] = v.toByte()
        }
        // getByAddress attaches the host name without any lookup.
        return InetAddress.getByAddress(name, bytes)
    }

    /** Hibás címre null-t ad. */
    private fun ipv6Address(data: String, name: String): InetAddress? {
        // Requiring a colon and only hex, colon and dot characters keeps getByName on the
        // literal-parsing path, so it never queries the network. 45 is the longest textual IPv6
        // form with an embedded IPv4 part.
        if (!data.contains(':') || !IPV6_PATTERN.containsMatchIn(data)) return null
        if (data.length > 45) return null
        val addr = try {
            InetAddress.getByName(data)
        } catch (_: Exception) {
            return null
        }
        val bytes = when (addr) {
            is Inet6Address -> addr.address
            is Inet4Address -> addr.address
            else -> return null
        }
        return InetAddress.getByAddress(name, bytes)
    }

    private fun query(
        base: HttpUrl,
        name: String,
        type: Int,
        timeoutMs: Long
    ): DohResponse {
        val url = base.newBuilder()
            .addQueryParameter("name", name)
            .addQueryParameter("type", if (type == 28) "AAAA" else "A")
            .build()
        val req = Request.Builder().url(url).header("Accept", "application/dns-json").get().build()
        val call = httpClient.newCall(req).apply {
            // This call timeout spans the whole call, from connect through body read.
            timeout().timeout(timeoutMs.coerceAtMost(3500L), TimeUnit.MILLISECONDS)
        }
        call.execute().use { res ->
            if (!res.isSuccessful) {
                throw IOException("DoH HTTP ${res.code} (${base.host})")
            }
            val body = res.body?.string() ?: throw IOException("DoH üres válasz (${base.host})")
            return parseResponse(type, name, body)
        }
    }

    /** DoH feloldás: előbb A, ha az üres, AAAA rekord. A sikeres eredmény a TTL szerint cache-be kerül. */
    private fun resolveDoh(host: String): List<InetAddress> {
        // Érvényes cache-bejegyzés esetén nincs lekérdezés.
        cache[host]?.let { entry ->
            val now = System.nanoTime() / 1_000_000L
            if (entry.expiry > now) return entry.addresses
            // The two-argument remove only drops this exact entry, so a fresher one stored
            // meanwhile by another thread survives.
            cache.remove(host, entry)
        }

        // nanoTime is monotonic, so wall-clock changes cannot stretch or cut the budget.
        val deadline = System.nanoTime() / 1_000_000L + RESOLVE_BUDGET_MS
        var lastError: Throwable? = null
        for (server in DOH_SERVERS) {
            val remaining = deadline - System.nanoTime() / 1_000_000L
            // With under 700 ms left, no further server is tried. E.g. if the first two servers
            // take 3200 ms each, 600 ms remain and the loop ends.
            if (remaining < 700) break
            try {
                var r = query(server, host, 1, remaining)
                // AAAA is asked only when the A query succeeded with no address, and only on the
                // same server.
                if (r.status == 0 && r.addresses.isEmpty()) {
                    val left = deadline - System.nanoTime() / 1_000_000L
                    if (left >= 700) r = query(server, host, 28, left)
                }
                if (r.status == 0 && r.addresses.isNotEmpty()) {
                    // The cache lifetime is the TTL held to 60..3600 s: a TTL of 30 caches for 60
                    // s, and 86400 caches for one hour.
                    val ttlSec = r.ttl.coerceIn(60L, 3600L)
                    cache[host] = CacheEntry(r.addresses, System.nanoTime() / 1_000_000L + ttlSec * 1000L)
                    Log.i("KiwoDns", "DoH feloldás OK ($host → " +
                            r.addresses.joinToString { it.hostAddress } +
                            ", TTL ${ttlSec}s) via ${server.host}")
                    return r.addresses
                }
                // NOERROR üres válasszal vagy NXDOMAIN: nincs értelme további szervert kérdezni.
                if (r.status == 0 || r.status == 3) {
                    throw UnknownHostException("DoH: nincs cím ehhez: $host (status ${r.status})")
                }
                lastError = IOException("DoH status ${r.status} (${server.host})")
            } catch (e: UnknownHostException) {
                throw e
            } catch (e: IOException) {
                lastError = e
            } catch (e: RuntimeException) {
                // Covers malformed JSON, e.g. a body that is not an object, so a bad server just
                // moves on to the next one.
                lastError = e
            }
        }
        Log.w("KiwoDns", "DoH feloldás sikertelen ($host): ${lastError?.message}")
        throw UnknownHostException("DoH feloldás sikertelen: $host").apply {
            lastError?.let { initCause(it) }
        }
    }

    /**
     * Elsőként a rendszer-DNS; DoH-ra vált, ha az hibát, üres választ vagy csak
     * helyi/privát címeket ad. A bypass-listás hostok közvetlenül DoH-val oldódnak fel.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        // Lowercased, with leading and trailing dots removed, so "Example.COM." shares cache and
        // bypass entries with "example.com". The system resolver still gets the name as given.
        val host = hostname.lowercase().trim('.')
        // Üres, pont nélküli, IP-literál és helyi nevek: csak rendszer-DNS.
        if (host.isEmpty() || !host.contains('.') || host.contains(':') ||
            IPV4_PATTERN.containsMatchIn(host) ||
            host == "localhost" || host.endsWith(".localhost") || host.endsWith(".local")) {
            return Dns.SYSTEM.lookup(hostname)
        }

        // Bypass-listás host: rögtön DoH.
        if (host in bypassHosts) {
            return resolveDoh(host)
        }

        // The cache holds only DoH results, so once a host fell back to DoH, that answer is reused
        // until expiry without asking the system DNS.
        cache[host]?.let { entry ->
            if (entry.expiry > System.nanoTime() / 1_000_000L) {
                return entry.addresses
            }
            cache.remove(host, entry)
        }

        // Rendszer-DNS hibája esetén DoH tartalék.
        val addrs = try {
            Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            Log.w("KiwoDns", "Rendszer-DNS hiba ($host): ${e.message} — DoH tartalék")
            // If DoH also fails, the system error is thrown with the DoH error attached as
            // suppressed.
            try {
                return resolveDoh(host)
            } catch (doh: UnknownHostException) {
                e.addSuppressed(doh)
                throw e
            }
        }
        // Hamis válasz: üres, vagy minden cím helyi, link-local, privát IPv4 vagy fc00::/7 IPv6.
        val bad = addrs.all { a ->
            a.isAnyLocalAddress || a.isLoopbackAddress || a.isLinkLocalAddress ||
                a.address.let { b ->
                    when (b.size) {
                        // Counts as bad: 0/8, 10/8, 127/8, 172.16/12, 192.168/16, 100.64/10 and
                        // 169.254/16, e.g. 172.20.0.5.
                        4 -> {
                            val b0 = b[0].toInt() and 0xFF; val b1 = b[1].toInt() and 0xFF
                            b0 == 0 || b0 == 10 || b0 == 127 || (b0 == 172 && b1 in 16..31) ||
                                (b0 == 192 && b1 == 168) || (b0 == 100 && b1 in 64..127) || (b0 == 169 && b1 == 254)
                        }
                        // fc00::/7 covers both fc and fd first bytes.
                        16 -> (b[0].toInt() and 0xFE) == 0xFC
                        else -> false
                    }
                }
        }
        // One public address among private ones is enough to accept the whole system answer.
        if (!bad) return addrs
        Log.w("KiwoDns", if (addrs.isEmpty()) "Rendszer-DNS üres választ adott ($host) — DoH tartalék"
            else "Rendszer-DNS csak hamis címet adott ($host: ${addrs.joinToString { it.hostAddress ?: "" }}) — DoH tartalék")
        return try {
            resolveDoh(host)
        } catch (e: UnknownHostException) {
            // Sikertelen DoH esetén a rendszer-DNS nem üres válasza marad.
            if (addrs.isEmpty()) throw e
            addrs
        }
    }
}

/** One DoH answer: DNS status, the kept addresses and their smallest TTL in seconds. */
private class DohResponse {
    var status: Int = -1
    var addresses: List<InetAddress> = emptyList()
    var ttl: Long = 60L
}

/** A cached DoH result and its expiry on the monotonic clock (ms). */
private class CacheEntry(val addresses: List<InetAddress>, val expiry: Long)
