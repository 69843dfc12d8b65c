/*
 * Packs many unrelated screen callbacks into one function object. The constructor stores four
 * untyped values plus a kind, and invoke casts both its argument and those values to the types the
 * chosen branch expects. The branches fill lazy lists, apply subtitle or server choices, watch the
 * system brightness setting, handle a notification toggle, set focus neighbours and dismiss an
 * archive warning. A kind that does not match its captured values fails only at call time with a
 * ClassCastException, so whoever creates the object must pass the values in the order its branch
 * reads them.
 */
package app.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Window
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.auth.AuthRepository
import app.auth.SwitchLambda
import app.cast.CastManager
import app.cast.CastState
import app.core.ExpiryReminder
import app.core.ToastHelper
import app.player.PlaybackControls
import app.player.SubtitleTrack
import app.ui.NoOpCallback
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider
import app.ui.screen.ContentKind as ContentMode
import app.player.ui.ContentMode as ListMode
import app.ui2.LabeledValue
import app.ui2.OnlineSubtitleRow
import app.ui2.ServerOptions
import app.ui2.TrackItemComposable
import app.player.ui.LazyListItemContent as ItemRowContent
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel
import com.rallarex.player.ui.viewmodel.HomeViewModel as TvHomeViewModel

/**
 * Callback shared by several screens; [kind] selects which body runs, and the four captured
 * values are interpreted by that body.
 */
class ScreenCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Takes the two MutableState values in third and fourth place and passes them on as second and
     * third. Callers can list them last, while the branches still read them as second and third.
     */
    constructor(first: Any?, fourth: Any?, second: MutableState<*>, third: MutableState<*>, kind: Int) :
        this(first, second, third, fourth, kind)

    /**
     * This constructor takes third and fourth before the single MutableState, and stores that
     * state as second.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, second: MutableState<*>, kind: Int) :
        this(first, second, third, fourth, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            // Kind 1: p1 is the LazyListScope. First is the list, second a String state, third a
            // Set and fourth the row callback, and all four go to the row content.
            val scope = p1 as LazyListScope
            val keyMapper = NoOpCallback(14)
            val list = first as List<Any?>
            val size = list.size
            val key =
                SwitchFunction(keyMapper, list, 10)
            // The key mapper and the content-type provider share mode 10, so both read the list
            // the same way.
            val contentType = ItemKeyProvider(list, 10)

            val state = second as MutableState<String>
            val set = third as Set<*>
            val callback = fourth as (Any?) -> Unit
            scope.items(
                size,
                key as (Int) -> Any,
                contentType,
                composableLambdaInstance(
                    -632812321, true,
                    ItemRowContent(list, set, callback, state),
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
            Unit
        }

        2 -> {
            // Kind 2: p1 is a menu position, where 0 means no subtitle and n means the track at
            // index n − 1 of third. Whatever is chosen, the Boolean state in second is set false
            // at the end.
            val i = p1 as Int
            val v = first as PlaybackControls
            if (i == 0) {
                // Choosing 0 pauses playback and passes null to showOptionalError.
                v.pause()
                ToastHelper.showOptionalError(null)
            } else {
                v.play()
                // Example: p1 = 3 selects third[2] and shows the label of fourth[2], so the two
                // lists must line up entry for entry. A position past the end of third selects
                // nothing, though playback has already resumed.
                val index = i - 1
                val sub = (third as List<SubtitleTrack>).getOrNull(index)
                if (sub != null) {
                    v.selectSubtitleTrack(sub.groupIndex, sub.trackIndex)
                    ToastHelper.showOptionalError((fourth as ArrayList<LabeledValue>)[index].label)
                }
            }
            (second as MutableState<Boolean>).value = false
            Unit
        }

        3 -> {
            // Kind 3: a main-looper Handler is passed to BrightnessObserver together with the
            // window, the context and both states.
            val handler = Handler(Looper.getMainLooper())
            val state = second as MutableState<*>
            val state1 = third as MutableState<*>
            val window = fourth as Window
            val context = first as Context
            val observer = BrightnessObserver(window, context, state, state1, handler)
            val resolver = context.getContentResolver()
            val uri = Settings.System.getUriFor("screen_brightness")
            // notifyForDescendants is false, so only changes to this exact settings URI are
            // reported.
            resolver.registerContentObserver(uri, false, observer)
            // This EffectDisposer, built from the same context and observer, is the branch's
            // return value.
            EffectDisposer(context, observer, 1)
        }

        4 -> {
            // Kind 4: p1 is a position in the online-subtitle rows, where 0 means none. First is
            // the cast state whose subtitleId marks the active subtitle, second a Boolean state,
            // third the rows and fourth the VodViewModel.
            val i = p1 as Int
            val v = third as ArrayList<OnlineSubtitleRow>
            val w = first as CastState
            val byK: MutableState<Boolean> = second as MutableState<Boolean>
            val active = w.subtitleId
            // Position 0 calls loadArtwork(null, null) and showOptionalError(null) only when a
            // subtitle is active, then sets the state false either way.
            if (i == 0) {
                if (active != null) {
                    CastManager.loadArtwork(null, null)
                    ToastHelper.showOptionalError(null)
                }
                byK.value = false
            } else {
                // Example: p1 = 2 reads row 1. If that row is missing or has no subtitle, nothing
                // happens and the state is left as it was.
                val row = v.getOrNull(i - 1)
                val sub = row?.subtitle
                if (sub != null) {
                    // Picking the subtitle whose fileId matches the active one only sets the state
                    // false. Otherwise the subtitle is downloaded, and its result goes to a
                    // SwitchLambda built from the subtitle and the same state.
                    if (active != null && sub.fileId == active) {
                        byK.value = false
                    } else {
                        (fourth as VodViewModel).onlineSubtitles.download(sub) { SwitchLambda(sub, byK, 5)(it) }
                    }
                }
            }
            Unit
        }

        5 -> {
            // Kind 5: p1 is the requested on/off value. The permission check runs first, and its
            // result is stored in second whatever was requested.
            val enabled = p1 as Boolean
            val context = first as Context
            val granted =
                ExpiryReminder.canPostNotifications(context)
            val state = second as MutableState<Boolean>
            state.value = granted
            // Expiry notifications are switched on only when p1 is true and permission is granted,
            // and then third is toasted. Every other case, including p1 false, toasts fourth.
            // Example: p1 true without permission leaves the state false and shows fourth.
            if (enabled && state.value) {
                ExpiryReminder.setExpiryNotifyEnabled(context, true)
                ToastHelper.showToast(context, third as String)
            } else {
                ToastHelper.showToast(context, fourth as String)
            }
            Unit
        }

        6 -> {
            val i = p1 as String
            (second as MutableState<Boolean>).value = false
            val store = third as MutableState<ServerOptions>
            // That one special value is reported to reportListProblem as a null id; every other
            // string is reported as given.
            val id: String? = if (i == "\u0000auto") null else i
            (first as AuthRepository).reportListProblem(id)
            // differsFromInUse receives the raw p1, not the mapped id. When it returns true,
            // fourth is invoked and store is left unchanged. Otherwise store is replaced by
            // withInUse(id).
            if (store.value.differsFromInUse(i)) {
                (fourth as () -> Unit).invoke()
            } else {
                store.value = store.value.withInUse(id)
            }
            Unit
        }

        7 -> {
            // Kind 7: fills the FocusProperties from four optional FocusRequesters in the order
            // down, up, left, right. A null value leaves that direction untouched.
            val properties = p1 as FocusProperties
            val down = first as FocusRequester?
            if (down != null) properties.down = down
            val up = second as FocusRequester?
            if (up != null) properties.up = up
            val left = third as FocusRequester?
            if (left != null) properties.left = left
            val right = fourth as FocusRequester?
            if (right != null) properties.right = right
            Unit
        }

        8 -> {
            // Kind 8: registers one track row per entry of the Int list in first. No key or
            // content type is given, so rows are keyed by position. TrackItemComposable receives
            // both lists, the requester and the callback.
            val scope = p1 as LazyListScope
            val list = first as List<Int>
            val size = list.size
            val list1 = second as ArrayList<app.ui2.TrackItem>
            val requester = third as FocusRequester
            val callback = fourth as (Any?) -> Unit
            scope.items(
                size,
                itemContent = composableLambdaInstance(
                    1579136382,
                    true,
                    TrackItemComposable(list, list1, requester, callback),
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
            Unit
        }

        9 -> {
            val scope = p1 as LazyListScope
            // Kind 9 has the same shape as kind 1 but uses mode 14. Its row content gets a String
            // and a FocusRequester in place of the Set and the state.
            val keyMapper = ChannelKeyMapper(6)
            val list = first as List<Any?>
            val size = list.size
            val key =
                SwitchFunction(keyMapper, list, 14)
            val contentType = ItemKeyProvider(list, 14)
            val requester = third as FocusRequester
            val callback = fourth as (Any?) -> Unit
            val text = second as String
            scope.items(
                size,
                key as (Int) -> Any,
                contentType,
                composableLambdaInstance(
                    -1091073711,
                    true,
                    ItemRowContent(list, text, requester, callback),
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
            Unit
        }

        0 -> {
            // Kind 0: p1 true stores hide_epg_warning_phone and sets second true. In every case
            // third is set false and fourth switches to ARCHIVE.
            val hideWarning = p1 as Boolean
            if (hideWarning) {
                (first as HomeViewModel).prefs.edit().putBoolean("hide_epg_warning_phone", true).apply()
                (second as MutableState<Boolean>).value = true
            }
            (third as MutableState<Boolean>).value = false
            (fourth as MutableState<ListMode>).value = ListMode.ARCHIVE
            Unit
        }

        else -> {
            // Does the same as kind 0 with the other HomeViewModel, the hide_epg_warning_tv key
            // and the ContentKind enum, for any kind not matched above.
            val hideWarning = p1 as Boolean
            if (hideWarning) {
                (first as TvHomeViewModel).prefs.edit().putBoolean("hide_epg_warning_tv", true).apply()
                (second as MutableState<Boolean>).value = true
            }
            (third as MutableState<Boolean>).value = false
            (fourth as MutableState<ContentMode>).value = ContentMode.ARCHIVE
            Unit
        }
    }
}
