/*
 * Routes one callback type to three actions picked by a kind fixed in each constructor: selecting
 * a live channel and loading its EPG in the background, confirming a parental PIN before playing a
 * movie or episode, and starting timeshift playback of an archived program. Each constructor
 * stores its arguments into shared slots in its own order, and invoke casts every slot back to
 * what that constructor put there. Kind 0 tags each EPG load with a number from a shared
 * AtomicInteger, and kind 2 records the archive's stream id, start, duration and a zero offset in
 * states for later use.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth.AuthRepository
import app.auth.XtreamRepository
import app.epg.state.VodUiState as SeriesDetailState
import app.player.PlayerManager
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel
import navigation.setIncrementedValue
import com.rallarex.player.phone.ui.screen.decodeBase64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared callback; [kind] selects the action:
 * 0 selects a channel and starts loading its EPG, 1 checks a parental PIN before
 * playing a movie or episode, 2 starts playback of an archived program.
 */
class ArchiveAndPlayHandler : (Any?) -> Unit {
    /**
     * Fixed by the constructor: 2 for the archive player, 0 for channel selection, 1 for the
     * PIN-gated play.
     */
    val kind: Int
    /**
     * An XtreamRepository for kind 2 and a HomeViewModel for kinds 0 and 1.
     */
    val viewModel: Any?
    val player: Any?
    val channelState: MutableState<Any?>
    /**
     * Holds the archive flag for kind 0, the pending episode for kind 1 and the archive stream id
     * for kind 2.
     */
    val streamIdState: MutableState<Any?>
    /**
     * Holds the archive program state for kind 0, which clears it, the play-from-start flag for
     * kind 1 and the archive start in epoch milliseconds for kind 2.
     */
    val startState: MutableState<Any?>
    /**
     * Holds the loading flag for kind 0, PIN dialog visibility for kind 1 and the archive duration
     * in milliseconds for kind 2.
     */
    val durationState: MutableState<Any?>
    /**
     * Holds the EPG list for kind 0, the PIN error text for kind 1 and the playback offset for
     * kind 2.
     */
    val offsetState: MutableState<Any?>
    /**
     * Typed Any? since it holds an AtomicInteger for kind 0, the error message String for kind 1
     * and a MutableState for kind 2.
     */
    val archiveShownState: Any?
    val titleState: Any?
    val startTextState: Any?

    constructor(
        client: XtreamRepository,
        playerManager: PlayerManager,
        channelState: MutableState<Any?>,
        streamIdState: MutableState<Any?>,
        startState: MutableState<Any?>,
        durationState: MutableState<Any?>,
        offsetState: MutableState<Any?>,
        archiveShownState: MutableState<Any?>,
        titleState: MutableState<Any?>,
        startTextState: MutableState<Any?>
    ) {
        // Kind 2 wiring: the three trailing states receive the archive overlay flag, the program
        // title and the raw start text.
        kind = 2
        this.viewModel = client
        this.player = playerManager
        this.channelState = channelState
        this.streamIdState = streamIdState
        this.startState = startState
        this.durationState = durationState
        this.offsetState = offsetState
        this.archiveShownState = archiveShownState
        this.titleState = titleState
        this.startTextState = startTextState
    }

    constructor(
        playerManager: PlayerManager,
        home: HomeViewModel,
        requestCounter: AtomicInteger,
        scope: CoroutineScope,
        channelState: MutableState<Any?>,
        archiveFlagState: MutableState<Any?>,
        archiveState: MutableState<Any?>,
        loadingState: MutableState<Any?>,
        repository: AuthRepository,
        epgState: MutableState<Any?>
    ) {
        // Kind 0 wiring: the request counter and coroutine scope go into archiveShownState and
        // titleState, and the repository into startTextState.
        kind = 0
        this.player = playerManager
        this.viewModel = home
        this.archiveShownState = requestCounter
        this.titleState = scope
        this.channelState = channelState
        this.streamIdState = archiveFlagState
        this.startState = archiveState
        this.durationState = loadingState
        this.startTextState = repository
        this.offsetState = epgState
    }

    constructor(
        home: HomeViewModel,
        vod: VodViewModel,
        errorMessage: String,
        movieState: MutableState<Any?>,
        episodeState: MutableState<Any?>,
        fromStartState: MutableState<Any?>,
        seriesState: State<Any?>,
        pinShownState: MutableState<Any?>,
        pinErrorState: MutableState<Any?>,
        attemptsState: MutableState<Any?>
    ) {
        // Kind 1 wiring: the error message is a plain String in archiveShownState, and seriesState
        // is read-only.
        kind = 1
        this.viewModel = home
        this.player = vod
        this.archiveShownState = errorMessage
        this.channelState = movieState
        this.streamIdState = episodeState
        this.startState = fromStartState
        this.titleState = seriesState
        this.durationState = pinShownState
        this.offsetState = pinErrorState
        this.startTextState = attemptsState
    }

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val channel = it as Map<String, Any?>
                // Selecting a channel clears the archive flag, stops playback, resets archive
                // playback on the view model and clears the archive state before any EPG load.
                channelState.value = channel
                streamIdState.value = false
                (player as PlayerManager).stop()
                (viewModel as HomeViewModel).archiveResetPlayback()
                startState.value = null
                val streamId = channel["stream_id"]?.toString()
                // A channel without a stream_id is still selected but gets no EPG load, and the
                // loading flag is left untouched.
                if (streamId != null) {
                    val loadingState = durationState
                    loadingState.value = true
                    val counter = archiveShownState as AtomicInteger
                    // Only the newest request may publish its result
                    val requestId = counter.incrementAndGet()
                    // The loader gets its request id and the same counter; a quick second tap
                    // moves the counter from 1 to 2, leaving the first request outdated.
                    val loader = CategoryLoader(startTextState as AuthRepository, streamId, requestId, counter, offsetState as MutableState<List<Map<String, Any?>>>, loadingState as MutableState<Boolean>)
                    (titleState as CoroutineScope).launch(block = loader)
                }
            }
            1 -> {
                val pin = it as String
                val home = viewModel as HomeViewModel
                // Correct PIN: unlock the category of the pending movie, or, if there is none,
                // that of the selected series for a pending episode.
                if (home.authRepo.checkPin(pin)) {
                    val movieState = channelState
                    val movie = movieState.value as Map<String, Any?>?
                    val episodeState = streamIdState
                    val episode = episodeState.value as Map<String, Any?>?
                    val fromStart = startState.value as Boolean
                    if (movie != null) {
                        val catId = home.authRepo.resolveCategoryId("movie", movie)
                        if (catId != null) {
                            home.authRepo.unlockCategory(catId)
                        }
                    } else if (episode != null) {
                        // An episode's category is resolved from the selected series in the detail
                        // state, not from the episode map.
                        val series = ((titleState as State<Any?>).value as SeriesDetailState).selectedSeries
                        if (series != null) {
                            val catId = home.authRepo.resolveCategoryId("series", series)
                            if (catId != null) {
                                home.authRepo.unlockCategory(catId)
                            }
                        }
                    }
                    // The PIN dialog is hidden, then a movie takes precedence over an episode, and
                    // the from-start flag picks which play method runs.
                    durationState.value = false
                    val vod = player as VodViewModel
                    if (movie != null) {
                        if (fromStart) {
                            vod.playMovieFromStart(movie)
                        } else {
                            vod.playMovie(movie)
                        }
                    } else if (episode != null) {
                        if (fromStart) {
                            vod.playSeriesEpisodeFromStart(episode)
                        } else {
                            vod.playSeriesEpisode(episode)
                        }
                    }
                    // Both pending items are cleared after a correct PIN, whether or not anything
                    // was played.
                    movieState.value = null
                    episodeState.value = null
                } else {
                    // Wrong PIN: the error text is shown and the attempt counter goes to
                    // setIncrementedValue with a step of 1; the pending items stay set for another
                    // try.
                    offsetState.value = archiveShownState as String
                    val attemptsState = startTextState as MutableState<Any?>
                    setIncrementedValue(attemptsState.value as Number, 1, attemptsState)
                }
            }
            else -> {
                // Kind 2 reads the stream id from the selected channel in channelState and ignores
                // the program when there is none.
                val client = viewModel as XtreamRepository
                val playerManager = player as PlayerManager
                val shownState = archiveShownState as MutableState<Any?>
                val programTitleState = titleState as MutableState<Any?>
                val programStartState = startTextState as MutableState<Any?>
                val prog = it as Map<String, Any?>
                val sid = (channelState.value as Map<String, Any?>?)?.get("stream_id")?.toString()
                if (sid != null) {
                    // Unparseable or missing start and end times throw inside the try and are
                    // dropped without feedback.
                    try {
                        val sdfIn = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        val startDate = sdfIn.parse(prog["start"]?.toString() ?: "")
                        val endDate = sdfIn.parse(prog["end"]?.toString() ?: "")
                        if (startDate != null && endDate != null) {
                            // Example: 06:00:00 to 06:45:00 is 2,700,000 ms, 45 minutes for the
                            // URL; the stored duration is clamped at zero.
                            val durationMs = endDate.getTime() - startDate.getTime()
                            val durationMins = (durationMs / 60000).toInt()
                            val startStr = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(startDate)
                            val url = client.buildTimeshiftUrl(durationMins, sid, startStr)
                            // Archive states are set before playVod, with the offset reset to 0
                            // because playback begins at the program start.
                            streamIdState.value = sid
                            startState.value = startDate.getTime()
                            durationState.value = durationMs.coerceAtLeast(0L)
                            offsetState.value = 0L
                            playerManager.playVod(url, "archive_" + sid)
                            // The overlay flag, decoded title and original start text are
                            // published after playback is requested.
                            shownState.value = true
                            programTitleState.value = decodeBase64(prog["title"]?.toString() ?: "")
                            programStartState.value = prog["start"]?.toString()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
