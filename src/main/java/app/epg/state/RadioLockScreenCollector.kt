/*
 * Acts according to kind. Kind 0 receives a parental revision number and stops playback when the
 * selected channel is locked. Any other kind receives a nullable stream map: a map publishes that
 * station to the radio service through PlayerUtils, and null tears the service down. PlayerUtils
 * acts as shared state. Its lock field records which view model owns the radio session, so the
 * service is started only on the first claim and stopped only by its owner.
 */
package app.epg.state

import android.content.Intent
import android.net.Uri
import android.util.Log
import app.core.LanguageManager
import app.helpers.PlayerUtils
import app.player.CachingBitmapLoader
import app.player.ui.LiveTvAction
import com.rallarex.player.R
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.player.RadioPlaybackService
import kotlinx.coroutines.flow.FlowCollector

internal class RadioLockScreenCollector(
    private val model: LiveTvViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) { when (kind) {
            0 -> {
                (value as Number).toInt()
                val s = model._state.value
                val channel = s.selectedChannel
                // Stops only when a channel is selected, a stream is playing, and the repository
                // reports the channel locked for "live".
                if (channel != null && s.playingStreamId != null
                    && model.authRepo.isItemLocked("live", channel)) {
                    model.stopActive()
                    model.clearPlayingStream()
                }
            }
            else -> {
                val stream = value as Map<String, Any?>?
                if (stream != null) {
                    val ctx = model.context
                    val playerManager = model.playerManager
                    val name = stream["name"]?.toString() ?: ""
                    val logoUrl = stream["stream_icon"]?.toString()
                    // Collects the icons of the previous and next radio (offsets -1 and 1),
                    // skipping any that are missing, so they can be preloaded together with the
                    // current icon.
                    val neighbourLogos = listOf(-1, 1).mapNotNull {
                        model.neighbourRadio(it)?.get("stream_icon")?.toString()
                    }
                    val primary = LiveTvAction(model, 7)
                    val secondary = LiveTvAction(model, 8)
                    // The service is only started when no owner was registered before
                    val wasRunning = PlayerUtils.lock != null
                    // The claim overwrites any earlier owner, so a later emission from another
                    // view model takes over the session.
                    PlayerUtils.lock           = model
                    PlayerUtils.playbackHolder= playerManager
                    PlayerUtils.primaryState           = primary
                    PlayerUtils.secondaryState         = secondary
                    PlayerUtils.lastQuery           = name
                    PlayerUtils.currentQuery           = logoUrl
                    PlayerUtils.fallbackLabel   = LanguageManager.localizedContext(ctx)
                        .getString(R.string.global_radio)
                    // A single bitmap loader is created the first time and then reused across
                    // emissions through PlayerUtils.stateHolder.
                    val cache = PlayerUtils.stateHolder
                        ?: CachingBitmapLoader(ctx.applicationContext)
                            .also { PlayerUtils.stateHolder = it }
                    for (candidate in listOf(logoUrl) + neighbourLogos) {
                        val uri = candidate?.trim()
                            ?.takeIf { it.startsWith("http", ignoreCase = true) }
                            ?.let(Uri::parse) ?: continue
                        cache.loadBitmap(uri)
                    }
                    PlayerUtils.navigationState?.updateStationInfo(name, logoUrl)
                    if (!wasRunning) {
                        try {
                            ctx.startService(Intent(ctx, RadioPlaybackService::class.java))
                        // If the service cannot be started, the ownership is released again
                        } catch (e: Exception) {
                            Log.w("RadioLockScreen", "indítás: ${e.message}")
                            PlayerUtils.lock = null
                        }
                    }
                } else {
                    val ctx = model.context
                    // Only the current owner may tear down the radio service
                    if (PlayerUtils.lock === model) {
                        PlayerUtils.lock    = null
                        PlayerUtils.primaryState    = null
                        PlayerUtils.secondaryState  = null
                        // If the service instance is reachable, it is shut down directly and its
                        // notification is removed. Otherwise a stopService intent is sent.
                        val service = PlayerUtils.playbackService
                        if (service != null) {
                            service.stopSession()
                            service.stopForeground(android.app.Service.STOP_FOREGROUND_REMOVE)
                            service.stopSelf()
                        } else {
                            ctx.stopService(Intent(ctx, RadioPlaybackService::class.java))
                        }
                    }
                }
            }
        }
    }
}
