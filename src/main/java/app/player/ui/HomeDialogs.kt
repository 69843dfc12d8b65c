/*
 * Holds the phone home's dialogs, the movie and series detail screens and the fullscreen archive
 * player, plus two app-wide objects: a reload counter flow and the cast notification channel
 * setup. The detail screens read the selected item and VodUiState. They send every play request
 * through a parental lock check on the item, and they close by clearing the selection in
 * VodViewModel, from both the back handler and the close button. The archive player does no
 * playback of its own: it shows PlayerManager's player, polls its position for the scrub bar, and
 * passes each seek back to the caller through onSeek.
 */
package app.player.ui

// The phone home screen's dialogs, detail screens and archive player.

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import app.R
import app.auth.AuthRepository
import app.cast.CastUtils
import app.core.LanguageManager
import app.epg.state.VodUiState
import app.player.PlayerManager
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/** Bumped when the provider content changes; the home screen reloads on each new version. */
object ContentReloadBus {
    /**
     * Starts at 0. As a StateFlow it hands its current value to each new collector and ignores a
     * write equal to the current value, so a reload needs a new number.
     */
    val version = MutableStateFlow(0)
}

/** The channel the app's playback (cast) notifications are posted on. */
object PlaybackNotifications {
    /**
     * Notification channels exist only from Android O (API 26), so older releases return at once;
     * a missing NotificationManager also returns quietly. The channel name comes from
     * LanguageManager, so it follows the app's chosen language.
     */
    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        nm.createNotificationChannel(CastUtils.createCastChannel(LanguageManager.getLocalizedString(R.string.notif_channel_cast)))
    }
}

/** Shows the signed-in account of the current list. */
@Composable
fun AccountDialog(authRepo: AuthRepository, onDismiss: () -> Unit) {
    // Read once on each composition, not observed. A null snapshot or a missing key shows an empty
    // line instead of failing.
    val info = authRepo.getUserInfoSnapshot()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.close), color = getPalette().accent) }
        },
        title = { Text(stringResource(R.string.dash_account_menu)) },
        text = {
            Column {
                Text(info?.get("username")?.toString() ?: "", fontWeight = FontWeight.Bold)
                Text(info?.get("xtreamUrl")?.toString() ?: "")
            }
        },
        containerColor = getPalette().surface,
        titleContentColor = getPalette().textPrimary,
        textContentColor = withTonalAlpha(0.75f),
    )
}

/** Shown before the TV guide opens; [onContinue] gets whether "don't show again" was ticked. */
@Composable
fun EpgWarningDialog(onDismiss: () -> Unit, onContinue: (Boolean) -> Unit) =
    Dialogs.DontShowAgainDialog(R.string.tv_epg, R.string.ok, null, onDismiss, onContinue)

/** Step 1 while the sync runs (cancellable), step 2 with the result and the list counts. */
@Composable
fun SyncDialog(
    step: Int,
    liveCount: Int,
    movieCount: Int,
    seriesCount: Int,
    onDismiss: () -> Unit,
    message: String?,
    onCancel: () -> Unit,
) {
    // In step 1, taps outside and back do nothing, so the running sync can be left only through
    // Cancel; in step 2 they close the dialog as OK does.
    AlertDialog(
        onDismissRequest = { if (step == 2) onDismiss() },
        confirmButton = {
            if (step == 1) {
                TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel), color = withTonalAlpha(0.7f)) }
            } else {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok), color = getPalette().accent) }
            }
        },
        title = { Text(stringResource(R.string.sync_in_progress)) },
        text = {
            Column {
                if (message != null) Text(message)
                // The three counts appear only in step 2; the optional message shows in either
                // step, above them.
                if (step == 2) {
                    Text("${stringResource(R.string.grp_live_channels)}: $liveCount")
                    Text("${stringResource(R.string.grp_movies)}: $movieCount")
                    Text("${stringResource(R.string.grp_series)}: $seriesCount")
                }
            }
        },
        containerColor = getPalette().surface,
        titleContentColor = getPalette().textPrimary,
        textContentColor = withTonalAlpha(0.75f),
    )
}

/** Asks whether to reload the movie and series lists after the provider content changed. */
@Composable
fun ProviderRefreshDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    Dialogs.ConfirmDialog(R.string.pl_refresh, R.string.pl_refresh, onConfirm, onDismiss)

/** The movie detail: plot and play / resume. A locked movie goes to [onLockedPlay] instead. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun VodDetailScreen(
    item: Map<String, Any?>,
    state: VodUiState,
    vodViewModel: VodViewModel,
    onLockedPlay: (Map<String, Any?>, Map<String, Any?>?, Boolean) -> Unit,
) {
    // Back clears the selected movie instead of leaving the screen; clearing the selection is what
    // closes the detail.
    BackHandler { vodViewModel.selectMovie(null) }
    val info = state.movieInfo?.get("info") as? Map<*, *>
    // The saved position is read from the "pos" entry. A movie with no saved entry gives 0, so
    // resumePos > 0L below is false and play starts from the beginning.
    val resumePos = vodViewModel.getMoviePosition(item)?.get("pos") ?: 0L
    // Every play path goes through this lock check. A locked movie goes to onLockedPlay with a
    // null episode and the requested resume flag, so it can play after the PIN; otherwise resume
    // picks playMovie over playMovieFromStart.
    val play = { resume: Boolean ->
        if (vodViewModel.authRepo.isItemLocked("movie", item)) onLockedPlay(item, null, resume)
        else if (resume) vodViewModel.playMovie(item) else vodViewModel.playMovieFromStart(item)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getPalette().background),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(item["name"]?.toString() ?: "", color = getPalette().textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Missing info fields become empty strings, so the meta row never gets null.
                MovieMetaRow(info?.get("rating")?.toString().orEmpty(), info?.get("releasedate")?.toString().orEmpty(),
                    info?.get("duration")?.toString().orEmpty(), info?.get("genre")?.toString().orEmpty()).Content(this)
            }
            Text(info?.get("plot")?.toString() ?: "", color = withTonalAlpha(0.75f))
            // With a saved position the play button raises the resume prompt; the trailer opens as the series sheet's does.
            val resumePrompt = remember(item) { mutableStateOf<Any?>(false) }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                MovieActionRow(resumePos > 0L, 1f, resumePrompt, { play(false) }, state.movieTrailerKey, LocalContext.current,
                    vodViewModel.isMovieFavorite(item)) { vodViewModel.toggleMovieFavorite(item) }
            }
            if (resumePrompt.value == true) {
                // Each choice closes the prompt before it plays. The first choice resumes, the
                // second starts over, and the trailing lambda only closes the prompt.
                ResumeDialog(resumePos, { resumePrompt.value = false; play(true) }, { resumePrompt.value = false; play(false) }) {
                    resumePrompt.value = false
                }
            }
        }
        // Drawn after the scrolling column, so the close button stays on top in its corner while
        // the text scrolls under it.
        Box(modifier = Modifier.align(Alignment.TopEnd).padding(12.dp)) {
            ModalCloseButton { vodViewModel.selectMovie(null) }
        }
    }
}

/** The series detail sheet; a locked series sends the episode to [onLockedPlay] instead. */
@Composable
fun SeriesDetailScreen(
    item: Map<String, Any?>,
    state: VodUiState,
    vodViewModel: VodViewModel,
    onLockedPlay: (Map<String, Any?>, Map<String, Any?>?, Boolean) -> Unit,
) {
    // As on the movie detail, back closes the sheet by clearing the selected series.
    BackHandler { vodViewModel.selectSeries(null) }
    // The lock is checked on the series item, not the episode, so a locked series blocks each of
    // its episodes. onLockedPlay gets both, so the chosen episode can still play after the PIN.
    val play = { episode: Map<*, *>, resume: Boolean ->
        @Suppress("UNCHECKED_CAST")
        val ep = episode as Map<String, Any?>
        if (vodViewModel.authRepo.isItemLocked("series", item)) onLockedPlay(item, ep, resume)
        else if (resume) vodViewModel.playSeriesEpisode(ep) else vodViewModel.playSeriesEpisodeFromStart(ep)
    }
    // onPlayEpisode resumes and onPlayEpisodeFromStart restarts. An episode without a saved pos
    // reports 0 to the sheet.
    seriesDetailSheet(
        series = item,
        seriesInfo = state.seriesInfo,
        isLoading = state.seriesInfoLoading,
        isFavorite = vodViewModel.isSeriesFavorite(item),
        trailerKey = state.seriesTrailerKey,
        getEpisodePosition = {
            @Suppress("UNCHECKED_CAST")
            vodViewModel.getEpisodePosition(it as Map<String, Any?>)?.get("pos") ?: 0L
        },
        onFavoriteToggle = { vodViewModel.toggleSeriesFavorite(item) },
        onPlayEpisode = { play(it, true) },
        onPlayEpisodeFromStart = { play(it, false) },
        onDismiss = { vodViewModel.selectSeries(null) },
    )
}

/** Fullscreen archive playback of one programme; the scrub bar seeks within the programme. */
@Composable
fun ArchivePlayerScreen(
    playerManager: PlayerManager,
    channelName: String,
    channelIcon: String,
    programTitle: String,
    programDurationMs: Long,
    positionOffsetMs: Long,
    onSeek: (Long) -> Unit,
    onClose: () -> Unit,
) {
    // Starts at the offset, so the bar shows where in the programme the stream begins before the
    // first poll.
    var positionMs by remember { mutableLongStateOf(positionOffsetMs) }
    // The stream restarts at the programme offset on each seek, so the player position adds to it.
    LaunchedEffect(positionOffsetMs) {
        // Polls every 500 ms while the screen is composed. The loop is cancelled and started again
        // when a seek brings a new offset. Example: an offset of 600000 with the player at 15000
        // gives 615000. With no player, only the offset is shown.
        while (true) {
            positionMs = positionOffsetMs + (playerManager.player?.currentPosition ?: 0L)
            delay(500)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // The PlayerView is created once, with its own controls off because the scrub bar handles
        // seeking. update binds PlayerManager's current player on each recomposition.
        AndroidView(
            factory = { ctx -> PlayerView(ctx).apply { useController = false } },
            update = { it.player = playerManager.player },
            modifier = Modifier.fillMaxSize(),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(16.dp),
        ) {
            Text(channelName, color = Color.White, fontWeight = FontWeight.Bold)
            Text(programTitle, color = Color.White.copy(alpha = 0.8f))
        }
        // Box children are drawn in order, so the title strip, the close button and the scrub bar
        // all sit over the video.
        Box(modifier = Modifier.align(Alignment.TopEnd).padding(12.dp)) {
            ModalCloseButton(onClose)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(16.dp),
        ) {
            // ScrubBar gets the combined position and the programme length. Seeks are not applied
            // here: onSeek passes the target to the caller, and only a new positionOffsetMs
            // restarts the polling.
            ScrubBar(positionMs = positionMs, durationMs = programDurationMs, onSeek = onSeek)
        }
    }
}
