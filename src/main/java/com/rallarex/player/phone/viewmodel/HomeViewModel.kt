package com.rallarex.player.phone.viewmodel

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.auth.KiwoRepository
import app.auth.XtreamRepository
import javax.inject.Inject
import app.player.PlayerManager

@HiltViewModel
class HomeViewModel @Inject constructor(
    val authRepo: AuthRepository,
    val xtreamRepo: XtreamRepository,
    val playerManager: PlayerManager,
    val favoritesRepo: FavoritesRepository,
    val kiwoRepo: KiwoRepository,
    val prefs: SharedPreferences
) : ViewModel() {

    // ── Archive fullscreen overlay state ──
    var archiveFullscreen by mutableStateOf(false)
    var archiveChannelName by mutableStateOf("")
    var archiveChannelIcon by mutableStateOf("")
    var archiveProgramTitle by mutableStateOf("")
    var archiveProgramDurationMs by mutableStateOf(0L)
    var archiveStreamId by mutableStateOf("")
    var archiveProgramStartMs by mutableStateOf(0L)
    var archivePositionOffsetMs by mutableStateOf(0L)

    // ── Multiview: the tiles' channels and sound, and one player per filled tile ──
    var multiView by mutableStateOf(app.player.ui.MultiViewState())
    val multiViewPlayers = app.player.ui.MultiViewPlayers(playerManager, xtreamRepo)

    override fun onCleared() = multiViewPlayers.release()

    /** True when [pin] is the parental PIN. */
    fun checkPin(pin: String): Boolean = authRepo.verifyPin(pin)

    /** Opens a locked category for this session. */
    fun unlockGroup(groupId: String) = authRepo.unlockCategory(groupId)

    /** Reloads the provider's content; false when the account was refused. */
    suspend fun syncProvider(): Boolean = authRepo.checkAccountStatus() != app.auth.SyncStatus.ACCOUNT_INVALID

    /** Leaves the fullscreen archive player and stops its stream. */
    fun closeArchive() {
        archiveFullscreen = false
        playerManager.stopAndReset()
        archiveResetPlayback()
    }

    /** Clear archive program metadata and playback offset. */
    fun archiveResetPlayback() {
        // Channel name, icon and fullscreen flag are not cleared here.
        archiveProgramTitle = ""
        archiveProgramDurationMs = 0L
        archiveStreamId = ""
        archiveProgramStartMs = 0L
        archivePositionOffsetMs = 0L
    }

    /** Seek archive to a program-relative position by restarting stream from the right start time. */
    fun archiveSeekTo(positionMs: Long) {
        val sid = archiveStreamId
        val progStart = archiveProgramStartMs
        val progDuration = archiveProgramDurationMs
        // Seeking needs a stream id and a positive program start and duration; otherwise it does
        // nothing.
        if (sid.isBlank() || progStart <= 0L || progDuration <= 0L) return
        val seekAbsMs = progStart + positionMs.coerceIn(0L, progDuration)
        // Duration from offset to end of program in minutes
        val remainingMs = (progDuration - positionMs.coerceIn(0L, progDuration)).coerceAtLeast(60000L)
        val durationMin = ((remainingMs + 59999) / 60000).toInt().coerceAtLeast(1)
        // Minute precision in the device time zone, so the stream starts at the beginning of the
        // seek minute.
        val dateFmt = java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", java.util.Locale.US)
        val startStr = dateFmt.format(java.util.Date(seekAbsMs))
        val seekUrl = xtreamRepo.buildTimeshiftUrl(durationMin, sid, startStr)
        // Restart the stream at the new seek position
        archivePositionOffsetMs = positionMs.coerceIn(0L, progDuration)
        playerManager.playVod(seekUrl, "archive_$sid")
    }
}
