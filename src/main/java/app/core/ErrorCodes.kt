/*
 * Turns exceptions into short category codes and records each reported error. classify walks the
 * cause chain to pick a code, and downgrades reachability codes to NET-01 when the device has no
 * internet. report redacts and truncates the detail, appends it to a bounded in-memory history and
 * logs it. When appContext is set, it also persists the newest entries. The returned text carries
 * the code in the suffix form that codeSuffixPattern recognizes.
 */
package app.core

import app.auth.AuthException
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.media3.datasource.HttpDataSource
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLException

object ErrorCodes {

    @Volatile var appContext: Context? = null

    /**
     * Guarded by its own monitor. report is its only writer and keeps at most 50 entries.
     */
    private val recentEntries = ArrayDeque<Entry>()

    // Az üzenet végére fűzött hibakód, pl. " (DNS-01)".
    val codeSuffixPattern = Regex("""\s*\(((?:DNS|CONN|TIMEOUT|SSL|HTTP|AUTH|PLAY|NET|APP)-\d{2,3})\)\s*$""")

    /**
     * UI-ra kerülő hibaüzenet-formátum: "Üzenet (CODE-NN)". A kitakart, legfeljebb
     * 200 karakteres részlet a memóriabeli pufferbe (max. 50 bejegyzés), a logba és
     * az utolsó 20 bejegyzés a prefs-be kerül.
     */
    fun report(message: String, code: String, detail: String): String {
        // Tabs and line breaks become spaces because persisted entries are newline-joined with ' |
        // ' between fields. Truncation to 200 characters happens after redaction.
        val safeDetail = detail
            .replace(NetworkConstants.CREDENTIAL_PATTERN, "$1=<redacted>")
            .replace(NetworkConstants.STREAM_PATH_PATTERN, "${'$'}1<stream-token>")
            .replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')
            .take(200)
        val timestamp = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
        val entry = Entry(timestamp, code, safeDetail)
        val snapshot: List<Entry>
        synchronized(recentEntries) {
            recentEntries.addLast(entry)
            while (recentEntries.size > 50) {
                recentEntries.removeFirst()
            }
            // The snapshot is taken under the lock, so the preference write done outside it sees a
            // consistent list of the newest 20.
            snapshot = recentEntries.toList().takeLast(20)
        }
        try { Log.w("KiwoErr", "$code $safeDetail") } catch (_: Throwable) { }
        appContext?.let {
            try {
                it.getSharedPreferences("kiwo_error_codes", Context.MODE_PRIVATE)
                    .edit()
                    .putString("recent",
                        snapshot.joinToString("\n") { e -> "${e.t} | ${e.code} | ${e.msg}" })
                    .apply()
            } catch (_: Exception) {
                // Settings-írás hibája NE essen vissza a hibaüzenet továbbítására.
            }
        }
        return "$message (${code})"
    }

    /**
     * A kivételláncból (legfeljebb 12 mélységig) hibakódot képez.
     */
    fun classify(e: Exception): String {
        var sawInnerIo = false
        var cursor: Throwable? = e
        var depth = 0
        var result: String? = null
        // The depth limit of 12 also ends the walk on cyclic cause chains.
        while (cursor != null && depth < 12) {
            depth++
            when (cursor) {
                is AuthException -> { result = "AUTH-01"; break }
                is UnknownHostException -> { result = "DNS-01"; break }
                is SSLException, is CertificateException -> { result = "SSL-01"; break }
                is SocketTimeoutException -> {
                    result = if ((cursor.message ?: "").contains("connect", true)) "TIMEOUT-01" else "TIMEOUT-02"
                    break
                }
                is InterruptedIOException -> { result = "TIMEOUT-02"; break }
                is ConnectException -> {
                    val msg = cursor.message.orEmpty()
                    result = if ("ETIMEDOUT" in msg || msg.contains("timed out", true)) "TIMEOUT-01" else "CONN-01"
                    break
                }
                is NoRouteToHostException, is PortUnreachableException -> { result = "CONN-01"; break }
                is SocketException -> {
                    val msg = cursor.message.orEmpty()
                    // Linux SocketException-ök beágyazott UnknownHostException-t
                    // "Cannot resolve host", "host lookup" vagy "EAI_" mintával.
                    // Ezt DNS-hibaként kezeljük, akárhol lenne a chain-ben.
                    if (msg.contains("host lookup", true) || msg.contains("resolve", true) || msg.contains("EAI_")) {
                        result = "DNS-01"
                        break
                    }
                    // ENETUNREACH/unreachable → CONN-01
                    if (msg.contains("ENETUNREACH") || msg.contains("unreachable", true)) {
                        result = "CONN-01"
                        break
                    }
                    // A generic SocketException does not stop the walk, so a more specific deeper
                    // cause still wins. For example, a wrapped 'Connection reset' with nothing
                    // below it ends as CONN-01.
                    sawInnerIo = true
                }
                is HttpException -> { result = httpCode(cursor.code()); break }
                is HttpDataSource.InvalidResponseCodeException -> { result = httpCode(cursor.responseCode); break }
            }
            cursor = cursor.cause
        }
        val inferred = when {
            result != null -> result
            sawInnerIo -> "CONN-01"
            else -> "APP-01"
        }
        // Only DNS-01, CONN-01 and TIMEOUT-01 become NET-01 when offline. Read timeouts and the
        // SSL, HTTP, AUTH and APP codes are kept.
        return when {
            (inferred == "DNS-01" ||
                inferred == "CONN-01" ||
                inferred == "TIMEOUT-01") &&
                    !isNetworkConnected() -> "NET-01"
            else -> inferred
        }
    }

    /**
     * Alapellenőrzés: van-e aktív hálózatkapcsolat.
     * DNS/CONN/TIMEOUT-hibáknál ezzel megkülönböztetjük, hogy a szerver
     * nem elérhető vagy csak nincs internet egyáltalán.
     */
    private fun isNetworkConnected(): Boolean {
        return try {
            val cm = appContext
                ?.getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager
                ?: return true // ha nem elérhető a CM, feltételezzük hogy van net
            // No active network counts as offline. A missing ConnectivityManager or an exception
            // counts as online, so the classified code is kept.
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network)
            caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } catch (_: Exception) {
            true // biztonsági fallback: ne csaljuk félre a usert
        }
    }

    fun httpCode(status: Int): String = "HTTP-$status"

}
