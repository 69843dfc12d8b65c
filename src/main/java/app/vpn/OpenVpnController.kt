/*
 * Manages one OpenVPN session at a time and reports its progress through the connectionState flow.
 * connect and load first tear down any session, store the profile and ask VpnService.prepare for
 * permission. If permission is already granted, startConnection runs at once. Otherwise the
 * permission intent is published for Content to launch, and connectAndAwait suspends until
 * completeConnect, disconnect or a two-minute timeout resolves connectWaiter. startConnection
 * binds the service, parses the config off the main thread and hands the result to the OpenVPN
 * launcher. sessionEpoch is a generation counter: disconnect and onError raise it, and queued
 * coroutines quit when their captured value no longer matches.
 */
package app.vpn

import app.auth.VpnProfile
import app.auth.Playlist
import app.tasks.VpnFailure
import app.core.LanguageManager
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import de.blinkt.openvpn.R
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VPNLaunchHelper
import de.blinkt.openvpn.core.VpnStatus
import java.io.File
import java.io.StringReader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Serves as the app's PlayerBridge, supplying both the connection logic and the Compose UI for
 * permission, progress and failure.
 */
class OpenVpnController(
    val appContext: Context
) : PlayerBridge {

    companion object {
        private const val TAG = "DemoVpn"

        /** Újracsatlakozási várakozások lépésekben. */
        val RETRY_DELAYS_MS = longArrayOf(2_000, 5_000, 10_000)

        /** Aktív vagy folyamatban lévő kapcsolati állapot-e. */
        fun isActiveStatus(status: ConnectionStatus): Boolean {
            // Auth failure and waiting for user input also count as active here, so they are
            // treated as an ongoing session rather than a finished one.
            return status == ConnectionStatus.LEVEL_CONNECTED ||
                    status == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET ||
                    status == ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT ||
                    status == ConnectionStatus.LEVEL_AUTH_FAILED ||
                    status == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLY
        }

        /** Szöveg erőforrás-azonosító alapján, a jelenlegi nyelven. */
        fun formatStatus(i: Int): String = LanguageManager.getLocalizedString(i)
    }

    /**
     * True from connect until disconnect or onError ends the session.
     */
    var active = false
    /**
     * Any coroutine that captured an older value returns without acting, so work from a torn-down
     * session cannot restart it.
     */
    var sessionEpoch = 0
    // The helper coroutines name the session counter sessionId.
    var sessionId by this::sessionEpoch
    // Counts state updates, so a delayed check can tell whether another one arrived meanwhile.
    var attemptCount = 0
    var profile: VpnProfile? = null
    var lastError: String? = null
    var failureCount = 0
    /**
     * Set by connect. While true, onConnectionLost retries instead of failing at once.
     */
    var autoReconnect = false
    /**
     * Elapsed-realtime timestamp of the latest loss, used to decide whether retryCount resets.
     */
    var lastRetryTime = 0L
    var retryCount = 0
    var connectJob: Job? = null
    var reconnectJob: Job? = null
    var stopJob: Job? = null
    /**
     * Stays null until the service binding delivers the interface. Until then stopVpnService
     * cannot stop the tunnel directly.
     */
    var vpnService: IOpenVPNServiceInternal? = null
    /**
     * Guards bindVpnService against binding twice. A failed bind leaves it false, so a later call
     * tries again.
     */
    var serviceBound = false
    // Leállítás kérve, amíg a service-kötés még folyamatban van.
    var pendingStop = false
    var stopPending by this::pendingStop
    /**
     * Only one caller waits at a time. A new connectAndAwait resolves the previous waiter with
     * false.
     */
    var connectWaiter: CompletableDeferred<Boolean>? = null

    val connectionState = MutableStateFlow(ConnectionState.OFF)
    val connectionStateFlow = connectionState.asStateFlow()
    /**
     * Runs on the main thread, and SupervisorJob keeps one failed child from cancelling its
     * siblings.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val mainHandler = Handler(Looper.getMainLooper())
    var profileName = ""
    var lastStage = ""
    val serviceConnection = VpnServiceConnection(this)
    // A VPN-engedélykérő intent, amelyet a Host indít el.
    val pendingPermissionIntent = MutableStateFlow<Intent?>(null)

    /**
     * Stale temp profile files from an earlier run are removed before the status listener starts
     * reporting.
     */
    init {
        val stateListener = VpnStateListener(this)
        deleteTempFiles()
        VpnStatus.addStateListener(stateListener)
    }

    fun bindVpnService() {
        if (serviceBound) return
        // Binds with BIND_AUTO_CREATE, so the service is created if it is not yet running.
        val intent = Intent(appContext, OpenVPNService::class.java).setAction("de.blinkt.openvpn.START_SERVICE")
        serviceBound = try {
            appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Log.w(TAG, "bindService: " + e.javaClass.simpleName)
            false
        }
    }

    fun createNotificationChannels() {
        // Notification channels exist only on API 26 and above. Older versions need nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        fun createChannel(id: String, nameRes: Int, descriptionRes: Int, importance: Int) {
            // An existing channel is left untouched, so repeated connects do not recreate it.
            if (manager.getNotificationChannel(id) != null) return
            val channel = NotificationChannel(id, appContext.getString(nameRes), importance)
            channel.description = appContext.getString(descriptionRes)
            manager.createNotificationChannel(channel)
        }

        createChannel(
            "openvpn_bg", R.string.channel_name_background, R.string.channel_description_background,
            NotificationManager.IMPORTANCE_MIN
        )
        createChannel(
            "openvpn_newstat", R.string.channel_name_status, R.string.channel_description_status,
            NotificationManager.IMPORTANCE_LOW
        )
        createChannel(
            "openvpn_userreq", R.string.channel_name_userreq, R.string.channel_description_userreq,
            NotificationManager.IMPORTANCE_HIGH
        )
    }

    /** Kiteszi az intentet a Host számára, és legfeljebb 2 percig várja az eredményt. */
    suspend fun connectAndAwait(intent: Intent?): Boolean {
        // Releases an earlier caller still waiting, with a false result.
        connectWaiter?.complete(false)
        val waiter = CompletableDeferred<Boolean>()
        connectWaiter = waiter
        pendingPermissionIntent.value = intent
        try {
            // A timeout yields null, which is reported as false.
            return withTimeoutOrNull(120_000L) { waiter.await() } ?: false
        } finally {
            // The identity check stops an older call's cleanup from clearing the waiter and intent
            // of a newer call.
            if (connectWaiter === waiter) {
                connectWaiter = null
                pendingPermissionIntent.value = null
            }
        }
    }

    fun startConnection(gen: Int) {
        // With no profile, the state is left unchanged and nothing starts.
        val currentProfile = profile ?: return
        val name = profileName
        connectionState.value = ConnectionState.CONNECTING
        lastStage = ""
        connectJob?.cancel()
        connectJob = scope.launch {
            // Returns early if disconnect or onError ran before this coroutine was dispatched.
            if (gen != sessionEpoch) return@launch
            createNotificationChannels()
            bindVpnService()
        }
        // This coroutine is not stored in connectJob, so cancelJobs does not reach it. Only the
        // epoch checks around parsing stop a stale run.
        scope.launch {
            val vpnProfile = try {
                withContext(Dispatchers.IO) {
                    val parser = ConfigParser()
                    parser.parseConfig(StringReader(currentProfile.config))
                    parser.convertProfile().also { it.mName = name }
                }
            } catch (e: Exception) {
                // A parse failure turns into an ERROR state only when it belongs to the current
                // session.
                if (gen == sessionEpoch) onError(e.javaClass.simpleName)
                return@launch
            }
            if (gen != sessionEpoch) return@launch
            // Registers the parsed profile as the temporary profile and then starts OpenVPN with
            // it.
            ProfileManager.setTemporaryProfile(appContext, vpnProfile)
            VPNLaunchHelper.startOpenVpn(vpnProfile, appContext, null, true)
        }
    }

    @Composable
    override fun Content() {
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) completeConnect(null, true)
            else completeConnect(null, false)
        }
        val pendingIntentState = pendingPermissionIntent.collectAsState()
        // Keyed on the intent, so the launcher fires once per published intent. Clearing it to
        // null does nothing.
        LaunchedEffect(pendingIntentState.value) {
            val intent = pendingIntentState.value ?: return@LaunchedEffect
            try {
                permissionLauncher.launch(intent)
            } catch (e: Exception) {
                // If the permission screen cannot be launched, the exception class name is
                // recorded as the error.
                completeConnect(e.javaClass.simpleName, false)
            }
        }
    }

    suspend fun connect(profile: VpnProfile?, profileName: String?): Boolean =
        withContext(Dispatchers.Main.immediate) {
            // disconnect raises sessionEpoch before startConnection captures it. For example,
            // epoch 4 becomes 5, and a later disconnect moves it to 6, so the coroutines holding 5
            // return early.
            disconnect()
            this@OpenVpnController.profile = profile
            this@OpenVpnController.profileName = profileName ?: ""
            autoReconnect = true
            retryCount = 0
            lastRetryTime = 0L
            active = true
            // Ha már van VPN-engedély, azonnal indul; különben a Host kéri be.
            val intent = VpnService.prepare(appContext)
            // Permission is already held, so the tunnel starts now. The waiter below then waits
            // for completion instead of a permission result.
            if (intent == null) startConnection(sessionEpoch)
            connectAndAwait(intent)
        }

    override suspend fun load(profile: VpnProfile?, profileName: String): VpnStartResult? =
        withContext(Dispatchers.Main.immediate) {
            // Without a profile any running VPN is dropped and nothing is started.
            if (profile == null) { disconnect(); null }
            else StartVpnCoroutine(this@OpenVpnController, profile, profileName).invoke()
        }

    /** Connects the list's VPN, or drops the VPN when the list has none; a failure carries the list. */
    suspend fun connect(list: Playlist): VpnFailure<Playlist>? =
        (load(list.vpn, list.name) as? Failed)?.let { VpnFailure(list, it.message) }

    @Composable
    override fun OpenProgress(compact: Boolean, modifier: Modifier) {
        // Redraws the indicator on every connectionState change.
        VpnStatusIndicator(connectionStateFlow.collectAsState().value, compact, modifier)
    }

    @Composable
    override fun VpnFailureDialog(
        message: String,
        onRetry: () -> Unit,
        onContinueWithout: () -> Unit,
        onDismiss: () -> Unit
    ) {
        VpnErrorDialog(message, onRetry, onContinueWithout, onDismiss)
    }

    override fun disconnect() {
        // Calls from other threads are re-posted to the main looper, so all state changes happen
        // on the thread the scope uses.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { disconnect() }; return
        }
        // Resolves any waiting connect with false, even when the early return below is taken.
        connectWaiter?.complete(false)
        // Ha nincs aktív munkamenet és az állapot már OFF, nincs teendő.
        val prevState = connectionState.value
        // A session that failed (active false, state ERROR) still goes through cleanup, which
        // resets the state to OFF.
        if (!active && prevState == ConnectionState.OFF) return
        active = false; sessionEpoch++
        cancelJobs()
        profile = null
        stopVpnService()
        deleteTempFiles()
        connectionState.value = ConnectionState.OFF
        Log.i(TAG, "Bontva")
    }

    fun cancelJobs() {
        // Cancels and clears all three jobs, so later null checks see no job left running.
        connectJob?.cancel(); reconnectJob?.cancel(); stopJob?.cancel()
        connectJob = null; reconnectJob = null; stopJob = null
    }

    // Az OpenVPN ideiglenes profil- és konfigurációs fájljainak törlése.
    fun deleteTempFiles() {
        // Delete failures are ignored, and a missing file simply returns false.
        try { appContext.getFileStreamPath("temporary-vpn-profile.vp").delete() } catch (_: Exception) { }
        try { File(appContext.cacheDir, "android.conf").delete() } catch (_: Exception) { }
    }

    fun onError(message: String) {
        val stage = lastStage
        Log.w(TAG, "VPN-hiba (utolsó fázis: ${stage.ifEmpty { "-" }})")
        // Keeps the message in lastError and invalidates the session, as disconnect does, but ends
        // in ERROR instead of OFF.
        lastError = message; active = false; sessionEpoch++
        cancelJobs()
        stopVpnService()
        deleteTempFiles()
        profile = null
        connectionState.value = ConnectionState.ERROR
    }

    fun completeConnect(error: String?, success: Boolean) {
        // lastError is only overwritten by a failure that carries a message.
        if (!success && error != null) lastError = error
        connectWaiter?.complete(success)
    }

    fun stopVpnService() {
        val service = vpnService
        if (service == null) {
            // The service is bound but its interface has not arrived yet, so the stop request is
            // recorded in pendingStop.
            if (serviceBound) pendingStop = true
            return
        }
        try {
            // Stop errors are only logged at debug level and do not change the state.
            service.stopVPN(false)
        } catch (e: Exception) {
            Log.d(TAG, "Leállítás: " + e.javaClass.simpleName)
        }
    }

    fun onConnectionLost(message: String) {
        // Without autoReconnect, any loss is final.
        if (!autoReconnect) { onError(message); return }
        val now = SystemClock.elapsedRealtime()
        // More than 60 s since the last loss starts a fresh retry budget. A loss 70 s after the
        // previous one resets retryCount to 0.
        if (now - lastRetryTime > 60_000) retryCount = 0
        lastRetryTime = now
        // A fourth loss inside the window gives up and reports the error.
        if (retryCount >= 3) { onError(message); return }
        retryCount++
        val gen = sessionEpoch
        // Keeps the same epoch, because the retry belongs to the current session.
        cancelJobs()
        stopVpnService()
        connectionState.value = ConnectionState.CONNECTING
        Log.w(TAG, "A kapcsolat megszakadt — újracsatlakozás ($retryCount/3)")
        reconnectJob = scope.launch {
            // retryCount 1, 2 and 3 wait 2, 5 and 10 seconds.
            delay(RETRY_DELAYS_MS[retryCount - 1])
            // Skips the restart if the session ended during the delay.
            if (gen != sessionEpoch) return@launch
            startConnection(gen)
        }
    }
}
