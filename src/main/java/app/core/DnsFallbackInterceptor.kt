package app.core

import android.util.Log

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

private const val TAG = "NovaviewDns"

/**
 * Ha a saját HTTPS hoszton tanúsítványhiba lép fel (valószínű DNS-blokk hamis IP-vel), a hosztot
 * a DoH-kerülőlistára teszi, és egyszer újrapróbálja a kérést.
 */
class DnsFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host

        // Csak HTTPS és csak a saját szerver hosztjai.
        if (!request.isHttps) return chain.proceed(request)
        // Lowercasing and trimming dots make "Novaview.Example." match. The suffix check needs a
        // leading dot, so "xnovaview.example" is excluded.
        val normalized = host.lowercase(Locale.ROOT).trim('.')
        val isOwnHost = normalized == "novaview.example" || normalized.endsWith(".novaview.example")
        if (!isOwnHost) return chain.proceed(request)

        val bypass = DohResolver.bypassHosts
        // A host already on the list gets no second retry here. Its failures pass straight
        // through.
        if (normalized in bypass) return chain.proceed(request)

        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            // Egyszer olvasható törzsű kérést nem lehet újraküldeni.
            val bodyOneShot = request.body?.isOneShot() == true
            // A one-shot body cannot be sent twice, and only certificate errors qualify. Any other
            // IOException is rethrown unchanged.
            if (bodyOneShot || !DohResolver.isCertificateError(e)) throw e

            // add returns false when a concurrent request already listed the host, so the warning
            // is logged once. The retry happens once, and its own exception propagates.
            val added = bypass.add(normalized)
            if (added) Log.w(TAG, "TLS tanúsítvány-hiba ($normalized) — valószínű DNS-blokk (hamis IP), a hoszt mostantól csak DoH-val oldódik fel")
            // Újrapróbálás.
            chain.proceed(request)
        }
        // A többi IOException-típus (időtúllépés, nem elérhető szerver…) változatlanul továbbdobódik.
    }
}
