/*
 * One Function1 serves many callbacks: kind picks the branch, first and second are values fixed at
 * construction, and p1 is the argument of each call. Each branch casts these to its own types, so
 * kind must match what was passed in. Branches either return a value or change state and
 * preferences, then fall through to Unit.
 */
package app.auth

import android.content.SharedPreferences
import android.util.Log
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.lifecycle.LifecycleOwner
import app.cast.CastManager
import app.core.ToastHelper
import app.player.PlaybackControls
import app.player.PlayerManager
import app.player.ui.EffectDisposer
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider
import app.ui.actions.ViewActionCallback
import app.ui.screen.ContentKind
import app.ui.screen.ContentSlotLambda
import app.ui.screen.MultiLambda
import app.ui2.EdgePosition
import app.vod.StartUiState
import app.vpn.StateObserver
import app.vpn.WebAppUpdater
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import java.io.File

class SwitchLambda(val first: Any?, val second: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Compares the map's value under key first, as text, with second, and a missing key
            // against a null second gives true. Example: {"id"=7} with first "id" and second "7"
            // returns true.
            0 -> return (p1 as Map<*, *>)[first as String]?.toString() == second as String?
            1 -> return EffectDisposer(first as PlayerManager, second as HomeViewModel, 0)
            2 -> return if ((p1 as String) !in (first as Set<*>)) (second as LiveTvViewModel).getCategoryChannelCount(p1) else 0
            3 -> { (first as (String, ViewActionCallback) -> Unit).invoke(p1 as String, ViewActionCallback(second as AuthRepository, (p1 as String), 6)) }
            4 -> {
                val index = p1 as Int
                val list = first as SnapshotStateList<Map<*, *>?>
                val selectedIdx = second as MutableIntState
                list[index] = null
                if (selectedIdx.intValue == index) {
                    // The slot is cleared rather than removed so the other indexes stay stable. A
                    // cleared selection moves to the first non-null slot, or to -1 when none is
                    // left.
                    selectedIdx.intValue = list.indexOfFirst { it != null }
                }
            }
            5 -> {
                // A null file does nothing. Otherwise the artwork loads, the language is shown
                // through ToastHelper, and the flag goes false.
                val file = p1 as File?
                if (file != null) { CastManager.loadArtwork(file, (first as OnlineSubtitle).fileId); ToastHelper.showLocalizedLabel((first as OnlineSubtitle).language); (second as MutableState<Boolean>).value = false }
            }
            6 -> { (first as PlaybackControls).seekTo(p1 as Long); (second as MutableState<Boolean>).value = true }
            7 -> {
                val position = first as EdgePosition
                val progress = second as State<Number>
                p1 as GraphicsLayerScope
                // Shifts the layer up by the progress value for BOTTOM and left for END, and any
                // other position stays at zero. Example: progress 24 at BOTTOM gives translationY
                // -24 and translationX 0.
                p1.translationY = if (position == EdgePosition.BOTTOM) -progress.value.toFloat() else 0f
                p1.translationX = if (position == EdgePosition.END) -progress.value.toFloat() else 0f
            }
            8 -> { (p1 as FocusProperties).up = first as FocusRequester; (p1 as FocusProperties).down = second as FocusRequester }
            9 -> {
                val list = first as ArrayList<String?>
                val channelIndex = p1 as Int
                val epgKey = list[channelIndex]
                // Turns a channel index into the index stored for its key, and a null key or a key
                // missing from the map returns the original index.
                return if (epgKey != null) { val map = second as HashMap<String, Int>; map[epgKey] ?: p1 } else p1
            }
            10 -> {
                val viewModel = first as com.rallarex.player.ui.viewmodel.HomeViewModel
                val isEnabled = (p1 as Boolean)
                viewModel.soundService.enabled = isEnabled
                viewModel.soundService.prefs.edit().putBoolean("tv_sound_enabled", isEnabled).apply()
                Log.i("TvSound", "Sound ${if (isEnabled) "enabled" else "disabled"}")
                (second as MutableState<Boolean>).value = p1 as Boolean
            }
            11 -> {
                val currentItem = first as ContentKind
                val selectedItem = second as MutableState<String?>
                val isFocused = p1 as Boolean
                // Losing focus clears the selection only while it still names this item, so a loss
                // reported after another item took focus does not wipe that item's selection.
                if (isFocused) { selectedItem.value = currentItem.name } else if (selectedItem.value == currentItem.name) { selectedItem.value = null }
            }
            12 -> return if ((p1 as String) !in (first as Set<*>)) (second as com.rallarex.player.ui.viewmodel.LiveTvViewModel).getCategoryChannelCount(p1) else 0
            // This branch and the next both update the visible state first, then store the same
            // value with apply(), which writes in the background.
            13 -> { (second as MutableState<Boolean>).value = p1 as Boolean; (first as AuthRepository).prefs.edit().putBoolean("tv_focus_preview_enabled", (p1 as Boolean)).apply() }
            14 -> { (second as MutableState<Boolean>).value = p1 as Boolean; (first as SharedPreferences).edit().putBoolean("setting_auto_next_episode", (p1 as Boolean)).apply() }
            // Adds one lazy item per entry of the start state's lists, and each item is keyed and
            // typed from that same list.
            15 -> {
                val stateItem = first as StartUiState
                val lists = stateItem.lists
                (p1 as LazyListScope).items(count = lists.size, key = ItemKeyProvider(MultiLambda(3), lists, 25), contentType = SwitchFunction(lists, 25), itemContent = composableLambdaInstance(-632812321, true, ContentSlotLambda(lists, stateItem, second as StartViewModel, 0)) as @Composable LazyItemScope.(Int) -> Unit)
            }
            else -> {
                // Any kind not listed above lands here: the observer joins the owner's lifecycle,
                // and the returned disposer holds both.
                val observer = StateObserver(second as WebAppUpdater, 0)
                val owner = first as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                return EffectDisposer(owner, observer, 4)
            }
        }
        return Unit
    }
}
