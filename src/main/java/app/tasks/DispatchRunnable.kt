/*
 * Runs one of several unrelated one-shot actions chosen by kind, casting receiver and argument to
 * the types that branch expects, so whoever builds an instance must pair each kind with matching
 * objects or run throws a ClassCastException. Branches deliver a loaded typeface, serve one HTTP
 * request for a stream server, cancel a call after raising a flag, stop a work request, hand a
 * watchdog to a player executor, report a player load error, show a toast or attach a lifecycle
 * observer. A kind with no branch does nothing.
 */
package app.tasks

import app.cast.StreamServer
import app.core.LanguageManager
import app.core.ToastHelper
import app.player.VlcController
import app.player.VlcWatchdog
import androidx.core.content.res.ResourcesCompat.FontCallback
import app.work.scheduling.DelayedWorkTracker
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.OpenVPNService
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Socket
import java.util.Random
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import com.rallarex.player.BaseMainActivity

class DispatchRunnable(
    val receiver: Any?,
    val argument: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {

            0 -> (receiver as FontCallback).onFontRetrieved(argument as Typeface)

            1 -> {
                // Serves a single HTTP request on the relay socket, then closes it
                val server = receiver as StreamServer
                val sock = argument as Socket
                sock.use {
                    try {
                        // A client that sends nothing for 15 seconds makes readLine throw, which
                        // the catch logs before use closes the socket.
                        sock.soTimeout = 15_000
                        val reader = BufferedReader(InputStreamReader(
                            sock.getInputStream(), Charsets.UTF_8))
                        // Without a request line the task ends; because use is inline, this return
                        // leaves run and the socket is still closed.
                        val requestLine = reader.readLine() ?: return
                        val headers = mutableMapOf<String, String>()
                        while (true) {
                            val line = reader.readLine() ?: break
                            if (line.isEmpty()) break
                            val colon = line.indexOf(':')
                            if (colon > 0)
                                // Names are trimmed and lowercased, so "Range: bytes=0-" is stored
                                // under range; a repeated name keeps its last value, and a line
                                // whose colon is missing or first is skipped.
                                headers[line.substring(0, colon).trim().lowercase()] =
                                    line.substring(colon + 1).trim()
                        }
                        // For "GET /tok/movie.mp4 HTTP/1.1" the method is GET and the uri is
                        // /tok/movie.mp4; a line with fewer than two parts ends the task.
                        val parts = requestLine.split(' ')
                        val method = parts.getOrNull(0) ?: return
                        val uri = parts.getOrNull(1) ?: return
                        val out = sock.getOutputStream()
                        // Only paths that begin with the server token between slashes are served;
                        // any other path gets an empty 404.
                        if (!uri.startsWith("/${server.token}/")) {
                            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                                .toByteArray())
                            return
                        }
                        // Zero clears the read timeout for the serving phase, so a long pause no
                        // longer throws.
                        sock.soTimeout = 0
                        // A .srt path is chosen before live mode; otherwise the Range value, or
                        // null when the header is absent, goes to the range handler.
                        when {
                            uri.endsWith(".srt") -> server.serveSubtitles(method, out)
                            server.live          -> server.streamVideo(method, out)
                            else                 -> server.serveRangeRequest(method, headers["range"], out)
                        }
                    } catch (e: Exception) {
                        Log.d("StreamRelay", "kapcsolat vége: ${e.javaClass.simpleName}")
                    }
                }
            }

            // The flag is set before the cancel, so code reacting to the cancellation already
            // finds it true.
            2 -> {
                (receiver as AtomicBoolean).set(true)
                (argument as Call).cancel()
            }

            3 -> { val tracker = receiver as DelayedWorkTracker
                  val req     = argument as androidx.work.impl.StartStopToken
                  tracker.launcher.stopWork(req, 3) }

            5 -> { val controller = receiver as VlcController
                  val watchdogJob = argument as VlcWatchdog
                  // If the executor already refuses work, the watchdog is dropped without error;
                  // shutdown then lets queued tasks finish but accepts no new ones.
                  try { controller.executor.execute(watchdogJob) } catch (e: RejectedExecutionException) { }
                  controller.executor.shutdown() }

            // A null exception message shows up as the text null in this message.
            6 -> { val msg = "VLC load failed: ${(argument as Exception).message}"
                  (receiver as VlcController).setError(LanguageManager.getString(2131821302), "PLAY-02", msg) }

            7 -> ToastHelper.showToast(receiver as Context, argument as String)

            8 -> (receiver as BaseMainActivity).lifecycle.addObserver(app.player.ui.LifecycleCallbacks(argument as androidx.activity.OnBackPressedDispatcher, receiver, 1))

        }
    }
}
