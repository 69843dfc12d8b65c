package com.rallarex.player.player

import android.app.PendingIntent
import android.content.Intent
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import app.helpers.PlayerUtils.Companion.currentQuery as currentPlayingRadioQuery
import app.helpers.PlayerUtils.Companion.lastQuery as lastPlayedRadioQuery
import app.helpers.PlayerUtils.Companion.navigationState
import app.helpers.PlayerUtils.Companion.playbackService
import app.player.CachingBitmapLoader
import app.player.RadioForwardingPlayer
import app.player.SessionStateCollector
import app.helpers.PlayerUtils.Companion.playbackHolder as playerHolder
import app.helpers.PlayerUtils.Companion.stateHolder
import com.rallarex.player.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RadioPlaybackService : MediaSessionService() {

    /**
     * SupervisorJob keeps one failed child, such as the state collector, from cancelling the
     * scope; the scope is cancelled only in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var sessionJob: Job? = null
    var mediaSession: MediaSession? = null
    // The player wrapper handed to the session.
    private var sessionPlayer: RadioForwardingPlayer? = null

    override fun onCreate() {
        super.onCreate()
        // Publishes this instance globally; onDestroy clears it only if it still points here.
        playbackService = this
        setMediaNotificationProvider(
            DefaultMediaNotificationProvider.Builder(this)
                .setChannelId("kiwo_radio")
                .setChannelName(R.string.radio)
                .setNotificationId(4712)
                .build().apply {
                    setSmallIcon(R.drawable.ic_stat_kiwo)
                },
        )
        startSession()
    }

    /**
     * Builds the MediaSession backing the notification and lock-screen controls.
     * A no-op when the session is already live.
     */
    fun startSession() {
        // Both onCreate and onStartCommand call this, so the guard keeps one session per service.
        if (mediaSession != null) return
        val holder = playerHolder
        // No player manager yet: nothing to attach, so stop rather than build an orphan session.
        if (holder == null) {
            // The service has no player to serve without a holder, so it ends itself instead of
            // idling.
            stopSelf()
            return
        }
        val exo = holder.getOrCreatePlayer()
        val station = RadioForwardingPlayer(exo)
        sessionPlayer = station
        navigationState = station
        // The wrapper gets the radio context before the session exists, so the first controller
        // already sees it.
        station.updateStationInfo(lastPlayedRadioQuery, currentPlayingRadioQuery)
        val activityIntent = packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
            PendingIntent.getActivity(this, 3, intent, android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val builder = MediaSession.Builder(this, station).setId("kiwo-radio")
        // The bitmap loader is created once and kept in stateHolder, so rebuilt sessions reuse it
        // and its cache.
        val loader = stateHolder ?: CachingBitmapLoader(applicationContext).also { stateHolder = it }
        builder.setBitmapLoader(loader)
        activityIntent?.let { builder.setSessionActivity(it) }
        val session = builder.build()
        mediaSession = session
        addSession(session)
        // Keeps the session in sync with the player manager's state.
        sessionJob = scope.launch(block = SessionStateCollector(holder, this, session))
    }

    fun stopPlayback() = stopSession()

    /**
     * Tears down the MediaSession and its state collector. A no-op when no session is live.
     */
    fun stopSession() {
        sessionJob?.cancel()
        sessionJob = null
        mediaSession?.let { session ->
            if (isSessionAdded(session)) removeSession(session)
            session.release()
        }
        mediaSession = null
        // The session wrapper is gone; stop exposing it.
        if (navigationState === sessionPlayer) navigationState = null
        sessionPlayer = null
    }

    // Recreates the session when the service is started without one.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startSession()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Keeps the service in the foreground while the player intends to play.
     */
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        // ORing in playWhenReady requests foreground whenever the player intends to play, not only
        // when Media3 asks for it.
        super.onUpdateNotification(session, startInForegroundRequired || session.player.playWhenReady)
    }

    override fun onGetSession(
        controllerInfo: MediaSession.ControllerInfo,
    ): MediaSession? {
        // Returns null while no session is live, which refuses the controller connection.
        return mediaSession
    }

    override fun onDestroy() {
        stopSession()
        // The identity check keeps a newer instance already stored there from being cleared.
        if (playbackService === this) playbackService = null
        scope.cancel()
        super.onDestroy()
    }
}
