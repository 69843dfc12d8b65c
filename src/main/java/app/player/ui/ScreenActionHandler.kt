/*
 * Bundles several screen callbacks into one Function1: an integer kind chooses which branch invoke
 * runs and how the untyped owner, payload, extra and two state holders are cast. The secondary
 * constructors fix the kind at 8, 5, 7 or 4 and move their typed arguments into the primary slots.
 * A caller of the primary constructor must pass objects matching that kind's casts, or invoke
 * throws ClassCastException. Kinds 0, 1 and 6 check a PIN for a live channel, kind 4 registers a
 * back listener and returns a disposable, and the rest update dialog and selection state.
 */
package app.player.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.auth.AuthRepository
import app.core.UiLayoutManager
import app.player.PlaybackControls
import app.ui.screen.ContentKind
import app.ui.screen.HomeScreenComponents
import app.ui2.ServerOptions as CodeOptions
import app.vod.EpgUiState
import app.ui2.submitPassword
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.EpgViewModel
import navigation.setIncrementedValue

/** Screen callbacks selected by [kind]. */
internal class ScreenActionHandler(
    private val owner: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val flagState: MutableState<*>,
    private val valueState: MutableState<*>,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Builds the default branch for choosing a code option, with the repository as owner and
     * payload as the action run when differsFromInUse is true.
     */
    constructor(
        owner: AuthRepository,
        payload: () -> Unit,
        flagState: MutableState<*>,
        valueState: MutableState<*>,
        extra: MutableState<*>
    ) : this(owner, payload, extra, flagState, valueState, 8)

    constructor(
        flagState: MutableState<*>,
        valueState: MutableState<*>,
        owner: MutableState<*>,
        payload: MutableState<*>,
        extra: MutableState<*>
    ) : this(owner, payload, extra, flagState, valueState, 5)

    /**
     * Builds kind 7: extra is the current layout name and owner the context passed to
     * UiLayoutManager.
     */
    constructor(
        extra: String,
        owner: Context,
        flagState: MutableState<*>,
        valueState: MutableState<*>,
        payload: MutableState<*>
    ) : this(owner, payload, extra, flagState, valueState, 7)

    /**
     * Builds kind 4: owner registers the back listener, and extra holds the EPG UI state read on
     * each back press.
     */
    constructor(
        owner: Function1<*, *>,
        payload: EpgViewModel,
        flagState: MutableState<*>,
        extra: State<*>,
        valueState: MutableState<*>
    ) : this(owner, payload, extra, flagState, valueState, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        val flag = flagState as MutableState<Any?>
        val state = valueState as MutableState<Any?>
        return when (kind) {
            0 -> {
                val vm = owner as LiveTvViewModel
                val pin = p as String
                // On a correct PIN the channel's live category is unlocked if it resolves, the
                // error is cleared and the channel selected; otherwise extra becomes the error
                // text and the count in valueState goes up by one.
                if (vm.authRepo.checkPin(pin)) {
                    val map = payload as Map<String, Any?>
                    vm.authRepo.resolveCategoryId("live", map)?.let { vm.authRepo.unlockCategory(it) }
                    flag.value = null
                    vm.clearPinRequired()
                    vm.selectChannel(map)
                } else {
                    flag.value = extra as String?
                    setIncrementedValue(state.value as Number, 1, state)
                }
                Unit
            }
            // Same flow as kind 0, except the attempt counter must be a MutableIntState, updated
            // through intValue.
            1 -> {
                val vm = owner as LiveTvViewModel
                val pin = p as String
                if (vm.authRepo.checkPin(pin)) {
                    val map = payload as Map<String, Any?>
                    vm.authRepo.resolveCategoryId("live", map)?.let { vm.authRepo.unlockCategory(it) }
                    flag.value = null
                    vm.clearPinRequired()
                    vm.selectChannel(map)
                } else {
                    flag.value = extra as String?
                    val counter = valueState as MutableIntState
                    counter.intValue = counter.intValue + 1
                }
                Unit
            }
            2 -> {
                submitPassword(
                    flagState as MutableState<String>,
                    valueState as MutableState<Boolean>,
                    owner as FocusRequester,
                    payload as SoftwareKeyboardController?,
                    extra as (String) -> Boolean
                )
                Unit
            }
            3 -> {
                val vm = owner as PlaybackControls
                // An index out of range gives null from getOrNull and selects no track, but the
                // dialog is still closed, payload run and the focus target stored.
                val track = vm.getAudioTracks().getOrNull(p as Int)
                if (track != null) vm.selectAudioTrack(track.groupIndex, track.trackIndex)
                flag.value = false
                (payload as () -> Unit).invoke()
                state.value = extra as FocusRequester?
                Unit
            }
            4 -> {
                val listener = {
                    // Back closes the PIN dialog first, then the open program, keeping its start as
                    // the focus key to return to.
                    val program = (extra as State<EpgUiState>).value.selectedProgram
                    when {
                        flag.value == true -> { flag.value = false; true }
                        program != null -> { state.value = program["start"]?.toString(); (payload as EpgViewModel).dismissProgram(); true }
                        else -> false
                    }
                }
                // The listener is handed to register when the effect starts, and dispose calls
                // register with null.
                val register = owner as (Any?) -> Any?
                register(listener)
                object : DisposableEffectResult {
                    override fun dispose() {
                        register(null)
                    }
                }
            }
            5 -> {
                val tab = p as ContentKind
                HomeScreenComponents.setBooleanState(valueState, false)
                emptySet<ContentKind>().contains(tab)
                // Choosing ARCHIVE while flag is false sets payload to true instead of switching;
                // any other tab, or ARCHIVE with flag true, is stored in extra.
                if (tab == ContentKind.ARCHIVE && !(flag.value as Boolean)) {
                    (payload as MutableState<Any?>).value = true
                } else {
                    (extra as MutableState<Any?>).value = tab
                }
                Unit
            }
            // Same PIN flow as kind 0, using the LiveTvViewModel from the ui.viewmodel package.
            6 -> {
                val vm = owner as com.rallarex.player.ui.viewmodel.LiveTvViewModel
                val pin = p as String
                if (vm.authRepo.checkPin(pin)) {
                    val map = payload as Map<String, Any?>
                    vm.authRepo.resolveCategoryId("live", map)?.let { vm.authRepo.unlockCategory(it) }
                    flag.value = null
                    vm.clearPinRequired()
                    vm.selectChannel(map)
                } else {
                    flag.value = extra as String?
                    setIncrementedValue(state.value as Number, 1, state)
                }
                Unit
            }
            7 -> {
                val layout = p as String
                flag.value = false
                // Picking the layout already named in extra only sets payload to true; any other
                // layout sets valueState to true and applies the mode through the context.
                if (layout != extra) {
                    state.value = true
                    UiLayoutManager.applyMode(owner as Context, layout)
                } else {
                    (payload as MutableState<Any?>).value = true
                }
                Unit
            }
            else -> {
                val code = p as String
                flag.value = false
                // The "auto" entry is stored as no code at all.
                var selected: String? = null
                if (code != "\u0000auto") {
                    selected = code
                }
                val repo = owner as AuthRepository
                repo.reportListProblem(selected)
                // If differsFromInUse returns true the payload action runs; otherwise the options
                // are replaced with selected as the code in use, and extra is set to true.
                if ((state.value as CodeOptions).differsFromInUse(code)) {
                    (payload as () -> Unit).invoke()
                } else {
                    state.value = (state.value as CodeOptions).withInUse(selected)
                    (extra as MutableState<Any?>).value = true
                }
                Unit
            }
        }
    }
}
