/*
 * Checks an update server for a newer build of the app, offers it in a dialog, downloads the APK
 * with progress and SHA-256 verification, and hands it to the system package installer. Content
 * starts the check, and the dialog's callbacks drive startUpdate, which downloads on the IO
 * dispatcher and then calls requestInstall. That step either launches the installer or moves the
 * dialog to NEED_PERMISSION. After the user returns from the permission screen, an ON_RESUME
 * observer calls requestInstall again. The state flow, download job, active HTTP call and
 * downloaded file are shared between these steps, and a null state hides the dialog.
 */
package app.vpn

import app.vpn.UpdateStatus as Phase
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import dialogs.UpdateDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import text.resourceText

class WebAppUpdater(internal val context: Context, internal val client: OkHttpClient) : UpdateHost {
    /**
     * Set by openInstallPermission and cleared on the next ON_RESUME, so the install check reruns
     * only after the settings screen was opened.
     */
    private var permissionPending: Boolean = false
    /**
     * startUpdate reads this to ignore repeated requests while a download is running.
     */
    var downloadJob: Job? = null

    /**
     * Written on an IO thread by download and read on the main thread by cancelDownload.
     * Cancelling the call unblocks a pending socket read, which the coroutine's ensureActive check
     * can only notice after read returns.
     */
    @Volatile
    var activeCall: Call? = null

    /**
     * Holds a file only after its hash matched, because download throws before returning
     * otherwise.
     */
    var downloadedFile: File? = null
        private set

    val state = MutableStateFlow<UiState?>(null)
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and later jobs.
     * Main.immediate runs state changes and installer launches on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    companion object {
        // Matches exactly 64 hex digits in either case, which is the length of a hex-encoded
        // SHA-256 digest.
        val SHA256_REGEX = Regex("^[0-9a-fA-F]{64}$")
    }

    @Composable
    override fun Content() {
        // Placed before the null return. State starts null, so an effect declared after the return
        // would never be registered and the check would never run.
        LaunchedEffect(Unit) { checkForUpdate() }
        // Once dismiss clears the state, this return also drops the lifecycle observer below.
        val value = state.collectAsState().value ?: return
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            // Returning from the permission screen re-checks whether installing is now allowed
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME && permissionPending) {
                    permissionPending = false
                    requestInstall()
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        UpdateDialog(value, ::startUpdate, ::dismiss, ::cancelDownload, ::openInstallPermission, ::install)
    }

    /**
     * The network call runs on IO and the result is applied on main. When there is no update, the
     * state is left untouched and the dialog stays hidden.
     */
    fun checkForUpdate() {
        scope.launch {
            val info = withContext(Dispatchers.IO) { fetchUpdateInfo() } ?: return@launch
            Log.i("AppUpdate", "Frissítés érhető el: " + info.versionName + " (" + info.versionCode + ")")
            state.value = UiState(info, Phase.OFFER, 0.0f, null)
        }
    }

    /**
     * Asks the update server for the latest build. Null when the check fails, the answer is not
     * valid, or it is not newer than the installed version.
     */
    fun fetchUpdateInfo(): UpdateInfo? = try {
        // Appends "app/update" to the base URL taken from the system property or the default, so a
        // custom base must end with a slash.
        client.newCall(Request.Builder().url((System.getProperty("kiwo.update.url") ?: "https://updates.example/api/v1/") + "app/update").build()).execute().use { response ->
            val body = response.body?.string()
            // The comparison below is strict. With 41 installed, an offer of 42 is returned and an
            // offer of 41 gives null.
            val installed = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            if (!response.isSuccessful || body == null) null
            else UpdateInfoParser.parseUpdateInfo(body)?.takeIf { it.versionCode > installed }
        }
    } catch (e: Exception) {
        // Any failure, including an exception from the parser or from package lookup, ends as null
        // with only the exception class logged.
        Log.w("AppUpdate", "update check: " + e.javaClass.simpleName)
        null
    }

    /**
     * Cancels both the job and the call. The phase goes back to OFFER only while it is still
     * DOWNLOADING, so a download that has already finished keeps its newer phase.
     */
    fun cancelDownload() {
        downloadJob?.cancel()
        try {
            activeCall?.cancel()
        } catch (ignored: Throwable) {
        }
        activeCall = null
        state.update { if (it?.phase == Phase.DOWNLOADING) it.copy(phase = Phase.OFFER, progress = 0.0f, error = null) else it }
    }

    /**
     * Phases with work in progress or a pending step cannot be dismissed. Any other phase clears
     * the state and hides the dialog.
     */
    fun dismiss() {
        val phase = state.value?.phase ?: return
        if (phase == Phase.DOWNLOADING || phase == Phase.NEED_PERMISSION || phase == Phase.INSTALLING) {
            return
        }
        state.value = null
    }

    fun openInstallPermission() {
        permissionPending = true
        // The per-app install permission screen exists only from API 26. NEW_TASK is needed
        // because the context may not be an Activity.
        if (Build.VERSION.SDK_INT >= 26) {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** Installs right away when the app may install packages, otherwise asks for the permission. */
    private fun requestInstall() {
        // Below API 26 there is no per-app install permission, so installing is treated as
        // allowed.
        val canInstall = if (Build.VERSION.SDK_INT >= 26) {
            context.packageManager.canRequestPackageInstalls()
        } else {
            true
        }
        if (canInstall) {
            install()
        } else {
            state.update { it?.copy(phase = Phase.NEED_PERMISSION, error = null) }
        }
    }

    /**
     * Reuses the downloaded APK if it exists and is non-empty. Otherwise it starts a fresh
     * download, which ends in requestInstall again.
     */
    fun install() {
        val file = downloadedFile?.takeIf { it.exists() && it.length() > 0L }
        if (file == null) {
            startUpdate()
            return
        }
        try {
            // The authority must match a FileProvider declared for the package name plus
            // ".updates".
            val uri = FileProvider.getUriForFile(context, context.packageName + ".updates", file)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // Lets the installer read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
            state.update { it?.copy(phase = Phase.INSTALLING, error = null) }
        } catch (e: Exception) {
            Log.w("AppUpdate", "A telepítő nem indult: " + e.javaClass.simpleName)
            state.update { it?.copy(phase = Phase.ERROR, error = resourceText(2131821674)) }
        }
    }

    /**
     * Does nothing without an offer or while a download is active. The phase is set to DOWNLOADING
     * before launching so the dialog shows progress immediately.
     */
    fun startUpdate() {
        val value = state.value ?: return
        val job = downloadJob
        if (job != null && job.isActive) {
            return
        }
        state.value = value.copy(phase = Phase.DOWNLOADING, progress = 0.0f, error = null)
        downloadJob = scope.launch {
            try {
                downloadedFile = withContext(Dispatchers.IO) { download(value.info) }
                requestInstall()
            } catch (e: CancellationException) {
                throw e
            } catch (e: ChecksumMismatchException) {
                Log.w("AppUpdate", "A letöltött APK SHA-256-ja nem egyezik — eldobva")
                state.update { it?.copy(phase = Phase.ERROR, error = resourceText(2131821673)) }
            } catch (e: Exception) {
                Log.w("AppUpdate", "Letöltési hiba: " + e.javaClass.simpleName)
                state.update { it?.copy(phase = Phase.ERROR, error = resourceText(2131821674)) }
            }
        }
    }

    /**
     * Empties the updates directory first so that only one APK is kept in the cache.
     */
    private suspend fun download(info: UpdateInfo): File {
        val dir = File(context.cacheDir, "updates")
        dir.mkdirs()
        dir.listFiles()?.forEach { it.delete() }
        val file = File(dir, "example_app_web_" + info.versionCode + ".apk")
        // Derived client with its own timeouts. The 30-minute call timeout caps the whole
        // transfer, the read timeout limits each gap between bytes, and redirects between HTTP and
        // HTTPS are not followed.
        val call = client.newBuilder()
            .followSslRedirects(false)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .callTimeout(30L, TimeUnit.MINUTES)
            .build()
            .newCall(Request.Builder().url(info.url).build())
        activeCall = call
        // The digest is fed chunk by chunk while writing, so the file is never read back.
        val digest = MessageDigest.getInstance("SHA-256")
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP " + response.code)
                }
                val body = response.body ?: throw IOException("Empty response")
                val contentLength = body.contentLength()
                // OkHttp reports -1 when the length is unknown.
                if (contentLength <= 0L) {
                    // Unknown size: a negative progress marks the download as indeterminate
                    state.update { it?.copy(progress = -1.0f) }
                }
                val total = FileOutputStream(file).use { output ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(65536)
                        var lastPercent = -1
                        var written = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) {
                                break
                            }
                            // Checked after each read so that a cancelled job stops writing. The
                            // partial file is then deleted by the catch below.
                            coroutineContext.ensureActive()
                            output.write(buffer, 0, read)
                            digest.update(buffer, 0, read)
                            written += read.toLong()
                            if (contentLength > 0L) {
                                // Progress is emitted only when the whole percent changes. With
                                // 10,000,000 bytes, the first 65,536-byte chunk gives 0 (emitted
                                // because lastPercent starts at -1) and the second gives 1.
                                val percent = (100 * written / contentLength).toInt()
                                if (percent != lastPercent) {
                                    state.update {
                                        // The clamp keeps progress within 0..1 if the server sends
                                        // more bytes than it declared.
                                        it?.copy(progress = (written.toFloat() / contentLength).coerceIn(0.0f, 1.0f))
                                    }
                                    lastPercent = percent
                                }
                            }
                        }
                        written
                    }
                }
                // Length is checked only when it was declared. Unknown-length downloads rely on
                // the hash check alone.
                if (contentLength > 0L && total < contentLength) {
                    throw IOException("Incomplete download")
                }
            }
        } catch (e: Throwable) {
            file.delete()
            throw e
        } finally {
            activeCall = null
        }
        // Produces lowercase hex, which is compared to the expected hash ignoring case.
        val hash = digest.digest().joinToString("") { "%02x".format(it) }
        if (!hash.equals(info.sha256, ignoreCase = true)) {
            file.delete()
            // A separate exception type lets startUpdate show its own checksum error message.
            throw ChecksumMismatchException("SHA-256 mismatch")
        }
        return file
    }
}
