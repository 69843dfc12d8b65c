/*
 * Gathers many small callbacks behind one function type. Each instance holds a target and an
 * integer kind, and every invoke casts the target and the argument to the types that kind expects,
 * then runs one branch. Some branches return Unit and some return a value. Kinds 4, 5 and 7 return
 * a DisposableEffectResult whose dispose resets view or window state.
 */
package app.player.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.auth.AuthRepository
import app.core.ExpiryReminder
import app.player.PlaybackControls
import app.vpn.OpenVpnController as ResultCallback
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.SettingsViewModel

/** Small single-argument callbacks on [target], selected by [kind]; the one-argument constructor wraps a plain action. */
internal class InvokeAction(private val target: Any?, private val kind: Int) : (Any?) -> Any? {

    /**
     * Kind 17 matches no branch, so invoke falls to the else case and calls the wrapped action,
     * ignoring the argument.
     */
    constructor(action: () -> Any?) : this(action, 17)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> run { (target as MutableFloatState).floatValue = 0f; Unit }
        1 -> { if (p as Boolean) ExpiryReminder.setExpiryNotifyEnabled(target as Context, true); Unit }
        2 -> { (p as Long).let { (target as HomeViewModel).archiveSeekTo(it) }; Unit }
        3 -> (target as AuthRepository).isItemLocked("live", p as Map<String, Any?>)
        // Keeps the view's screen on while the effect is active and turns it off again on dispose.
        4 -> {
            val view = target as View
            view.keepScreenOn = true
            object : DisposableEffectResult {
                override fun dispose() {
                    view.keepScreenOn = false
                }
            }
        }
        5 -> {
            val window = target as Window
            object : DisposableEffectResult {
                override fun dispose() {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
        6 -> { (target as SettingsViewModel).setAutoPlayNextEpisode(p as Boolean); Unit }
        7 -> {
            val w = (target as Activity?)?.window
            // The previous soft input mode is captured before the change so dispose can put it
            // back; with a null activity nothing is changed or restored.
            val prev = w?.attributes?.softInputMode
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            object : DisposableEffectResult {
                override fun dispose() {
                    if (w != null && prev != null) w.setSoftInputMode(prev)
                }
            }
        }
        8 -> (target as Map<*, *>)[p as String] as String?
        9 -> run { (target as PlaybackControls).seekTo(p as Long); Unit }
        10 -> run {
            (p as GraphicsLayerScope).translationY = ((target as Animatable<*, *>).value as Number).toFloat() * 40f
            Unit
        }
        11 -> run { (p as DrawScope).drawRect(brush = target as Brush); Unit }
        // Passes null as the first argument and reports whether the launched activity returned
        // RESULT_OK.
        13 -> { (target as ResultCallback).completeConnect(null, (p as ActivityResult).resultCode == Activity.RESULT_OK); Unit }
        // Kinds 14 and 15 turn elements and map entries into text, writing a placeholder instead
        // of recursing when an element, key or value is the collection itself.
        14 -> if (p === target as AbstractCollection<*>) "(this Collection)" else p.toString()
        15 -> {
            val entry = p as Map.Entry<*, *>
            val map = target as AbstractMap<*, *>
            val builder = StringBuilder()
            val key = entry.key
            val keyed = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
            val value = entry.value
            keyed.append(if (value !== map) value.toString() else "(this Map)").toString()
        }
        16 -> (target as kotlin.text.MatchGroupCollection)[p as Int]
        else -> (target as () -> Any?).invoke()
    }
}
