/*
 * Maps an integer kind to a value built anew on each invoke: HTTP clients, a scheduled executor,
 * Compose states, Unit, null, or an exception. Nothing is cached, so any sharing depends on how
 * callers store the result. Kinds 6 and 8 stop casting as a side effect. Kind 14 and any kind
 * outside 0–15 throw IllegalStateException.
 */
package app.playlist

import androidx.compose.runtime.mutableStateOf
import app.cast.CastManager
import app.concurrency.WorkerThreadFactory
import app.core.DohResolver
import app.player.ui.ContentMode
import app.ui.screen.ContentKind
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Shared factory for lazy initializers, initial states and composition-local defaults, selected by [kind]. */
class PlaylistAccess(val kind: Int) : () -> Any? {
    /**
     * The return type is Any?, so callers must cast the result to the type their kind produces.
     */
    override fun invoke(): Any? = when (kind) {
        // Resolves through DohResolver, with a 20 s connect and 60 s read timeout.
        0 -> OkHttpClient.Builder()
            .dns(DohResolver)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        // Each call creates another executor.
        1 -> Executors.newSingleThreadScheduledExecutor(WorkerThreadFactory(0))
        2, 3 -> Unit
        // Each call yields an independent state starting at DASHBOARD.
        4 -> mutableStateOf(ContentMode.DASHBOARD)
        5 -> {
            Unit
        }
        6 -> {
            // Stops casting every time this kind is invoked, then returns Unit.
            CastManager.stop()
            Unit
        }
        7 -> {
            Unit
        }
        8 -> {
            CastManager.stop()
            Unit
        }
        // Default client with its own connection pool.
        9 -> OkHttpClient()
        10 -> null
        11 -> mutableStateOf(ContentKind.DASHBOARD)
        // Kinds 12 and 13 give separate flags, both starting false.
        12 -> mutableStateOf(false)
        13 -> mutableStateOf(false)
        14 -> throw IllegalStateException(
            "WindowSizeClass not provided — wrap content with LocalWindowSizeClass provides …"
        )
        // Uses system DNS and 3 s timeouts, with the whole call capped at 3500 ms; a 3xx response
        // is returned as is.
        15 -> OkHttpClient.Builder().dns(Dns.SYSTEM)
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .callTimeout(3500, TimeUnit.MILLISECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
        else -> throw IllegalStateException("LocalVpnController: a MainActivity nem adta meg")
    }
}
