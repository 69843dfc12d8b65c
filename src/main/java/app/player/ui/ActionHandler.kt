/*
 * Routes one callback type to eight branches picked by an integer kind fixed in each constructor:
 * timeshift archive playback, two parental PIN checks, casting a VOD with its subtitle,
 * tap-to-seek, PIN setup steps, volume picking and seeking inside an archive. Each constructor
 * stores its arguments into the same six untyped slots in its own order, and invoke casts every
 * slot back to the type that constructor put there. A handler must be invoked with the argument
 * type its kind expects, or those casts throw ClassCastException. Results reach the UI only
 * through writes to the Compose states held in the slots.
 */
package app.player.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.auth.AuthRepository
import app.auth.OnlineSubtitle
import app.auth.XtreamRepository
import app.cast.DlnaDevice
import app.player.OnlineSubtitleState
import app.player.PlaybackControls
import app.player.PlayerManager
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel
import navigation.setIncrementedValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared callback for several player screens; [kind] selects the action:
 * 0 plays an archived program, 1 and the default kind check a parental PIN,
 * 2 casts the current VOD, 3 seeks by tapping a screen half, 4 starts a PIN step,
 * 5 picks a value from a list, 6 seeks inside an archived program.
 */
class ActionHandler : (Any?) -> Unit {
    /**
     * Fixed per constructor; the two constructors with an id parameter take it from there, so one
     * layout serves kind 1 and the default branch, and another serves kinds 3 and 5.
     */
    val kind: Int
    /**
     * Holds whatever the branch casts first: a repository, a view model, a PointerInputScope for
     * kind 3, or a list of Float volume levels for kind 5.
     */
    val viewModel: Any?
    val flagState: MutableState<Any?>
    /**
     * Meaning depends on kind: kind 6 reads the program start in milliseconds from it, kind 5
     * writes a FocusRequester into it, and kinds 0, 1, 3 and the default branch write a Boolean to
     * it.
     */
    val valueState: MutableState<Any?>
    /**
     * Typed Any? because some kinds keep a plain String here, such as the cast title or the
     * back-seek label, while others keep a MutableState that invoke casts before writing.
     */
    val timeState: Any?
    val sourceState: Any?
    val extraState: Any?

    constructor(vm: AuthRepository, shownState: MutableState<Any?>, pinErrorState: MutableState<Any?>, currentPinInputState: MutableState<Any?>, pinInputState: MutableState<Any?>, pinModeState: MutableState<Any?>) {
        // Kind 4 wiring: the five states are later handed unchanged to PinSettings.setPinPurpose.
        kind = 4
        this.viewModel = vm
        this.flagState = shownState
        this.valueState = pinErrorState
        this.timeState = currentPinInputState
        this.sourceState = pinInputState
        this.extraState = pinModeState
    }

    constructor(vm: XtreamRepository, player: PlayerManager, streamIdState: MutableState<Any?>, startMsState: MutableState<Any?>, durationMsState: MutableState<Any?>, offsetState: MutableState<Any?>) {
        // Kind 6 wiring: the player goes into extraState and the offset state into sourceState,
        // where the seek branch writes the clamped offset.
        kind = 6
        this.viewModel = vm
        this.extraState = player
        this.flagState = streamIdState
        this.valueState = startMsState
        this.timeState = durationMsState
        this.sourceState = offsetState
    }

    constructor(vm: XtreamRepository, hls: HomeViewModel, onProgramSelected: PlayerManager, channelState: MutableState<Any?>, showLivePlayer: MutableState<Any?>, startState: MutableState<Any?>) {
        // Kind 0 wiring: the HomeViewModel lands in sourceState and flagState holds the selected
        // channel map whose stream_id the archive branch needs.
        kind = 0
        this.viewModel = vm
        this.sourceState = hls
        this.extraState = onProgramSelected
        this.flagState = channelState
        this.valueState = showLivePlayer
        this.timeState = startState
    }

    constructor(owner: androidx.lifecycle.ViewModel, errorMessage: String, pendingState: MutableState<Any?>, shownState: MutableState<Any?>, pinErrorState: MutableState<Any?>, attemptsState: MutableState<Any?>, id: Int) {
        // The branch casts owner to LiveTvViewModel for kind 1 and to the other VodViewModel type
        // in the default branch, so a mismatched owner only fails when invoked.
        kind = id
        this.viewModel = owner
        this.sourceState = errorMessage
        this.flagState = pendingState
        this.valueState = shownState
        this.timeState = pinErrorState
        this.extraState = attemptsState
    }

    constructor(viewModel: VodViewModel, showPickDeviceState: MutableState<Any?>, state: State<Any?>, context: Context, title: String, castState: MutableState<Any?>) {
        // Kind 2 wiring: state must hold an OnlineSubtitleState, and title is a plain String
        // stored in timeState.
        kind = 2
        this.viewModel = viewModel
        this.flagState = showPickDeviceState
        this.sourceState = state
        this.extraState = context
        this.timeState = title
        this.valueState = castState
    }

    constructor(target: Any?, controls: PlaybackControls, action: Any?, alternative: Any?, labelState: MutableState<Any?>, shownState: MutableState<Any?>, id: Int) {
        // Target is a PointerInputScope for kind 3 and a List<Float?> for kind 5; action and
        // alternative are the forward and back labels for 3 but a callback and a FocusRequester
        // for 5.
        kind = id
        this.viewModel = target
        this.sourceState = controls
        this.extraState = action
        this.timeState = alternative
        this.flagState = labelState
        this.valueState = shownState
    }

    /**
     * The argument type varies with kind: a program map, a PIN string, a DlnaDevice, a tap Offset,
     * a Boolean, a list index or a position in milliseconds.
     */
    override fun invoke(it: Any?) {
        when (this.kind) {
            0 -> {
                val availableVm = this.viewModel as XtreamRepository
                val hls = this.sourceState as HomeViewModel
                val onProgramSelected = this.extraState as PlayerManager
                val prog = it as Map<String, Any?>
                // The channel map comes from flagState; without a stream_id the tap does nothing.
                val program = flagState.value as Map<String, Any?>?
                val sid = program?.get("stream_id")?.toString()
                if (sid != null) {
                    // Any parse failure, including a missing start or end that falls back to an
                    // empty string, throws and is swallowed by the empty catch, so the tap is
                    // ignored.
                    try {
                        // SimpleDateFormat parses these EPG times in the device's default time
                        // zone.
                        val sdfIn = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        val startCal = sdfIn.parse(prog["start"]?.toString() ?: "")
                        val endCal = sdfIn.parse(prog["end"]?.toString() ?: "")
                        if (startCal != null && endCal != null) {
                            // Example: start 20:00:00 and end 21:30:00 give 5,400,000 ms, which
                            // divides to 90 whole minutes; integer division drops leftover
                            // seconds.
                            val durationMs = endCal.getTime() - startCal.getTime()
                            val durationMins = (durationMs / 60000).toInt()
                            // The start is reformatted to the yyyy-MM-dd:HH-mm pattern that
                            // buildTimeshiftUrl receives along with the minute count and stream
                            // id.
                            val startStr = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(startCal)
                            val url = availableVm.buildTimeshiftUrl(durationMins, sid, startStr)
                            // Archive position fields on hls are reset before playback so the new
                            // program starts at offset 0; the media id is the stream id prefixed
                            // with archive_.
                            hls.archiveStreamId = sid
                            hls.archiveProgramStartMs = startCal.getTime()
                            hls.archivePositionOffsetMs = 0L
                            onProgramSelected.playVodAt(0L, url, "archive_" + sid)
                            valueState.value = true
                            hls.archiveProgramTitle = com.rallarex.player.phone.ui.screen.decodeBase64(prog["title"]?.toString() ?: "")
                            hls.archiveChannelName = (flagState.value as Map<String, Any?>?)?.get("name")?.toString() ?: ""
                            hls.archiveChannelIcon = (flagState.value as Map<String, Any?>?)?.get("stream_icon")?.toString() ?: ""
                            // The stored duration is clamped at zero, so an end earlier than the
                            // start records 0 ms here.
                            hls.archiveProgramDurationMs = durationMs.coerceAtLeast(0L)
                            (timeState as MutableState<Any?>).value = prog["start"]?.toString()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            1 -> {
                val defaultLayer = this.viewModel as LiveTvViewModel
                val shownState = it as String
                // Correct PIN: unlock and open the pending category if one is set, then hide the
                // dialog by writing false to valueState.
                if (defaultLayer.authRepo.checkPin(shownState)) {
                    val pendingCategory = flagState.value as String?
                    if (pendingCategory != null) {
                        defaultLayer.authRepo.unlockCategory(pendingCategory)
                        defaultLayer.selectCategory(pendingCategory)
                    }
                    valueState.value = false
                } else {
                    (timeState as MutableState<Any?>).value = this.sourceState as String
                    // After the error text is shown, the attempt counter in extraState goes to
                    // setIncrementedValue with a step of 1, and the dialog stays open.
                    val error = this.extraState as MutableState<Any?>
                    setIncrementedValue(error.value as Number, 1, error)
                }
            }
            2 -> {
                val device = it as DlnaDevice
                // The device picker closes first, even when there is no current VOD URL and
                // nothing else happens.
                flagState.value = false
                val vm = this.viewModel as VodViewModel
                val sourceUrl = vm.currentVodUrl()
                if (sourceUrl != null) {
                    val onlineSubsState = this.sourceState as State<Any?>
                    val state = onlineSubsState.value as OnlineSubtitleState
                    // The active subtitle is the search result whose fileId matches activeId; no
                    // match leaves selectedSub null.
                    val selectedSub: OnlineSubtitle? = state.results.find { sub -> sub.fileId == (onlineSubsState.value as OnlineSubtitleState).activeId }
                    // Local playback stops before any subtitle download starts, and the position
                    // it returns is passed into the callback.
                    val positionMs = vm.stopForCast()
                    val callback = DownloadCallback(this.extraState as Context, device, sourceUrl, this.timeState as String, positionMs, selectedSub, vm, this.valueState)
                    // With a subtitle, the callback is handed to the download as its completion
                    // handler; without one it runs at once with null, so both cases end in the
                    // same callback.
                    if (selectedSub != null) {
                        vm.onlineSubtitles.download(selectedSub, callback as (java.io.File?) -> Unit)
                    } else {
                        callback.invoke(null)
                    }
                }
            }
            3 -> {
                // A tap on the left half seeks back, on the right half forward
                val seekMs = if ((it as Offset).x < (this.viewModel as PointerInputScope).size.width / 2) -10000L else 10000L
                (this.sourceState as PlaybackControls).seekBy(seekMs)
                // Example: on a 1080 px wide area the midpoint is 540, so x = 300 seeks by -10,000
                // ms and shows the timeState label, while x = 700 seeks by +10,000 ms and shows
                // the extraState label; true in valueState reveals it.
                flagState.value = (if (seekMs > 0L) this.extraState else this.timeState) as String
                valueState.value = true
            }
            4 -> {
                val enabled = it as Boolean
                val vm = this.viewModel as AuthRepository
                val shownState = flagState
                val pinErrorState = valueState
                val currentPinInputState = this.timeState as MutableState<Any?>
                val pinInputState = this.sourceState as MutableState<Any?>
                val pinModeState = this.extraState as MutableState<Any?>
                // Enabling leads to the current-PIN verification step, disabling to the disable
                // verification step; both reuse the same five states.
                if (enabled) {
                    PinSettings.setPinPurpose(vm, shownState, pinErrorState, currentPinInputState, pinInputState, pinModeState, PinStep.VERIFY_CURRENT)
                } else {
                    PinSettings.setPinPurpose(vm, shownState, pinErrorState, currentPinInputState, pinInputState, pinModeState, PinStep.VERIFY_FOR_DISABLE)
                }
            }
            5 -> {
                // The argument indexes the Float list; an index out of range or a null entry falls
                // back to volume 1.0f.
                val shownState = (this.viewModel as List<Float?>).getOrNull(it as Int)
                (this.sourceState as PlaybackControls).setVolume(shownState ?: 1.0f)
                // After the volume is set the picker is hidden, the extra callback runs, and then
                // the FocusRequester from timeState is written to valueState.
                flagState.value = false
                (this.extraState as () -> Any?).invoke()
                valueState.value = timeState as FocusRequester
            }
            6 -> {
                val positionMs = it as Long
                val streamId = flagState.value as String?
                val startMs = (valueState.value as Number).toLong()
                val endMs = ((timeState as MutableState<Any?>).value as Number).toLong()
                // The seek is skipped unless a stream id is set and both stored times are
                // positive.
                if (!streamId.isNullOrBlank() && startMs > 0L && endMs > 0L) {
                    // The value read as endMs acts as the program length measured from startMs: it
                    // caps the offset and yields the remaining time.
                    val offset = positionMs.coerceIn(0L, endMs)
                    val absEpoch = startMs + offset
                    val remainingMs = (endMs - offset).coerceAtLeast(60000L)
                    // Remaining time is at least one minute and rounds up to whole minutes.
                    // Example: length 3,600,000 and position 1,530,000 leave 2,070,000 ms, which
                    // becomes 35 minutes; position 3,590,000 leaves 10,000, raised to 60,000,
                    // giving 1 minute.
                    val durationMins = ((remainingMs + 60000L - 1L) / 60000L).toInt()
                    val safeDuration = if (durationMins < 1) 1 else durationMins
                    // The new request starts at the program start plus the clamped offset,
                    // formatted in the device's default time zone.
                    val timeStartStr = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(Date(absEpoch))
                    val url = (this.viewModel as XtreamRepository).buildTimeshiftUrl(safeDuration, streamId, timeStartStr)
                    (this.sourceState as MutableState<Any?>).value = offset
                    (this.extraState as PlayerManager).playVod(url, "archive_$streamId")
                }
            }
            else -> {
                val showSubtitleOptions = it as String
                val vm = this.viewModel as com.rallarex.player.ui.viewmodel.VodViewModel
                // Default branch: the same PIN flow as kind 1, but for a pending movie whose
                // category id is resolved from the movie map before unlocking.
                if (vm.authRepo.checkPin(showSubtitleOptions)) {
                    val pendingMovie = flagState.value as Map<String, Any?>?
                    val catId = pendingMovie?.let { movie -> vm.authRepo.resolveCategoryId("movie", movie) }
                    if (catId != null) {
                        vm.authRepo.unlockCategory(catId)
                    }
                    // The dialog is hidden before playback, then the movie is read from flagState
                    // again and played if it is still set.
                    valueState.value = false
                    val unlockedMovie = flagState.value as Map<String, Any?>?
                    if (unlockedMovie != null) {
                        vm.playMovie(unlockedMovie)
                    }
                } else {
                    (timeState as MutableState<Any?>).value = this.sourceState as String
                    // Wrong PIN: the same error text and attempt counter update as kind 1.
                    val error = this.extraState as MutableState<Any?>
                    setIncrementedValue(error.value as Number, 1, error)
                }
            }
        }
    }
}
