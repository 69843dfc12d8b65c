/*
 * Serves two flows through one invoke, chosen by classId. Channel selection (classId 0) stores the
 * chosen channel, clears info and playback states, stops the player, and launches a listings load
 * whose result is published only if no newer request took a counter number meanwhile. PIN entry
 * (classId 1) checks, sets, disables or resets the parental PIN through AuthRepository according
 * to the current entry step, and updates the error, attempt, status and unlock states.
 */
package app.ui.screen

import app.ui.screen.PinEntryStep as EntryMode
import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import app.player.PlayerManager
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles either a selected channel (first constructor) or an entered parental PIN (second constructor).
 * The channel-selection constructor stores its values in the same slots as the PIN constructor.
 */
class StreamPinHandler private constructor(
    private val classId: Int,
    private val repository: AuthRepository,
    private val wrongPinText: Any?,
    private val pinSetText: Serializable,
    private val pinChangedText: Any?,
    private val pinDisabledText: Any?,
    private val entryMode: MutableState<Any?>,
    private val pinError: MutableState<Any?>,
    private val failedAttempts: MutableState<Any?>,
    private val parentalEnabled: MutableState<Any?>,
    private val statusMessage: MutableState<Any?>,
    private val showStatus: MutableState<Any?>,
    private val pendingPin: MutableState<Any?>,
    private val newPinFlow: MutableState<Any?>,
    private val unlocked: MutableState<Any?>,
) : (Any?) -> Unit {

    /**
     * Slots are filled by position: player goes to wrongPinText, requestCounter to pinSetText,
     * coroutineScope to pinChangedText and streamState to pinDisabledText, then selectedChannel
     * through isLoading fill entryMode through unlocked. invoke must read them back with matching
     * casts.
     */
    constructor(
        player: PlayerManager,
        requestCounter: AtomicInteger,
        coroutineScope: CoroutineScope,
        selectedChannel: MutableState<Any?>,
        overlayVisible: MutableState<Any?>,
        infoText: MutableState<Any?>,
        programInfo: MutableState<Any?>,
        statusText: MutableState<Any?>,
        playbackPosition: MutableState<Any?>,
        playbackDuration: MutableState<Any?>,
        bufferedPosition: MutableState<Any?>,
        isLoading: MutableState<Any?>,
        repository: AuthRepository,
        streamState: MutableState<Any?>,
    ) : this(
        0, repository, player, requestCounter, coroutineScope, streamState, selectedChannel, overlayVisible,
        infoText, programInfo, statusText, playbackPosition, playbackDuration, bufferedPosition, isLoading,
    )

    /**
     * Each parameter lands in its same-named slot; the strings are later shown as pinError or
     * statusMessage.
     */
    constructor(
        repository: AuthRepository,
        wrongPinText: String,
        pinSetText: String,
        pinChangedText: String,
        pinDisabledText: String,
        entryMode: MutableState<Any?>,
        pinError: MutableState<Any?>,
        failedAttempts: MutableState<Any?>,
        parentalEnabled: MutableState<Any?>,
        statusMessage: MutableState<Any?>,
        showStatus: MutableState<Any?>,
        pendingPin: MutableState<Any?>,
        newPinFlow: MutableState<Any?>,
        unlocked: MutableState<Any?>,
    ) : this(
        1, repository, wrongPinText, pinSetText, pinChangedText, pinDisabledText, entryMode, pinError,
        failedAttempts, parentalEnabled, statusMessage, showStatus, pendingPin, newPinFlow, unlocked,
    )

    /**
     * o must be a Map for classId 0 and a String for classId 1; any other type throws
     * ClassCastException.
     */
    override fun invoke(o: Any?) {
        when (classId) {
            0 -> {
                // Channel selection: the slots hold the values passed to the first constructor.
                val selectedChannel = o as Map<*, *>
                val player = wrongPinText as PlayerManager
                val counter = pinSetText as AtomicInteger
                val coroutineScope = pinChangedText as CoroutineScope
                @Suppress("UNCHECKED_CAST")
                val streamState = pinDisabledText as MutableState<Any?>
                // In this flow entryMode is the selectedChannel state and pinError is the overlay
                // flag. The slots that follow clear the info, program and status text and the
                // three playback values.
                entryMode.value = selectedChannel
                pinError.value = false
                player.stopAndReset()
                failedAttempts.value = ""
                parentalEnabled.value = null
                statusMessage.value = ""
                showStatus.value = 0L
                pendingPin.value = 0L
                newPinFlow.value = 0L
                // A channel without stream_id is only selected: the loading flag is not set and
                // nothing is fetched.
                val streamId = selectedChannel["stream_id"]?.toString()
                if (streamId != null) {
                    unlocked.value = true
                    // Each selection takes a fresh number from the shared counter, so
                    // LoadStreamInfo can drop answers to older selections.
                    val requestId = counter.incrementAndGet()
                    coroutineScope.launch {
                        LoadStreamInfo(repository, streamId, requestId, counter, streamState, unlocked)
                    }
                }
            }
            else -> {
                val pinEntry = o as String
                val wrongPin = wrongPinText as String
                // The step is matched by ordinal. Ordinal 1 moves to ENTER_NEW on a correct PIN,
                // ordinals 2, 3, 4 and 6 return to IDLE on success, and any other step ignores the
                // input.
                when ((entryMode.value as EntryMode).ordinal) {
                    1 -> if (repository.checkPin(pinEntry)) {
                        pinError.value = null
                        entryMode.value = EntryMode.ENTER_NEW
                    } else {
                        pinError.value = wrongPin
                        // failedAttempts must hold a Number; for example, 2 becomes 3 while the
                        // step stays unchanged, so another try is possible.
                        failedAttempts.value = (failedAttempts.value as Number).toInt() + 1
                    }
                    2 -> if (repository.setParentalPin(pinEntry)) {
                        parentalEnabled.value = true
                        entryMode.value = EntryMode.IDLE
                        statusMessage.value = pinSetText as String
                        showStatus.value = true
                    } else {
                        // A rejected new PIN leaves the flow through resetFields with the flag set
                        // to true.
                        resetFields(pinError, failedAttempts, pendingPin, newPinFlow, entryMode, true)
                    }
                    // Disabling requires the current PIN; on success parental control is turned
                    // off in both the repository and the UI state.
                    3 -> if (repository.checkPin(pinEntry)) {
                        repository.setParentalEnabled(false)
                        parentalEnabled.value = false
                        entryMode.value = EntryMode.IDLE
                        statusMessage.value = pinDisabledText as String
                        showStatus.value = true
                    } else {
                        pinError.value = wrongPin
                        failedAttempts.value = (failedAttempts.value as Number).toInt() + 1
                    }
                    4 -> if (repository.checkPin(pinEntry)) {
                        pinError.value = null
                        entryMode.value = EntryMode.IDLE
                        // A correct PIN sets unlocked without touching parentalEnabled.
                        unlocked.value = true
                    } else {
                        pinError.value = wrongPin
                        failedAttempts.value = (failedAttempts.value as Number).toInt() + 1
                    }
                    6 -> {
                        val oldPin = pendingPin.value as String?
                        pendingPin.value = null
                        if (oldPin != null && repository.resetParentalWithDeviceKey(oldPin, pinEntry)) {
                            parentalEnabled.value = true
                            entryMode.value = EntryMode.IDLE
                            pinError.value = null
                            statusMessage.value = pinChangedText as String
                            showStatus.value = true
                        } else {
                            // On failure newPinFlow keeps its current value through resetFields,
                            // so it must hold a Boolean here.
                            resetFields(pinError, failedAttempts, pendingPin, newPinFlow, entryMode, newPinFlow.value as Boolean)
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}

/** Loads a channel's listings; only the newest request (requestId == counter) publishes them. */
private suspend fun LoadStreamInfo(
    repository: AuthRepository, streamId: String, requestId: Int, counter: AtomicInteger,
    streamState: MutableState<Any?>, isLoading: MutableState<Any?>,
) {
    repository.fetchEpg(streamId, false)
    // For example, with selections numbered 1 then 2, if the fetch for 1 ends after 2 began, 1 !=
    // 2 and its result is dropped.
    if (requestId == counter.get()) {
        // A missing cache entry publishes an empty list.
        streamState.value = repository.epgCache[streamId] ?: emptyList<Map<String, Any?>>()
        isLoading.value = false
    }
}

/** Leaves PIN entry: error, attempts and the pending PIN are cleared, newPinFlow takes the flag. */
fun resetFields(
    pinError: MutableState<Any?>, failedAttempts: MutableState<Any?>, pendingPin: MutableState<Any?>,
    newPinFlow: MutableState<Any?>, entryMode: MutableState<Any?>, flag: Boolean,
) {
    pinError.value = null
    // Zero is stored as an Int, which the attempt counter later reads back through Number.
    failedAttempts.value = 0
    pendingPin.value = null
    newPinFlow.value = flag
    entryMode.value = EntryMode.IDLE
}
