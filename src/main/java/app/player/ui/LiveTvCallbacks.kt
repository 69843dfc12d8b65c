/*
 * Packs many small live TV callbacks into one function object. An integer kind, fixed at
 * construction, picks the branch invoke runs. The three untyped slots target, state and extra are
 * cast back to whatever that branch expects, and so is the invoke argument. If kind, slots and
 * argument disagree, a cast throws at call time. The branches cover seeking, channel selection,
 * DLNA casting, track list rows, slider drags, lifecycle observation, theme choice, video surface
 * and aspect setup, focus tracking and image state mapping. Most branches return Unit; kind 5
 * returns a disposer and kind 9 returns an image state.
 */
package app.player.ui

import android.content.Context
import android.view.TextureView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.cast.CastManager
import app.cast.DlnaDevice
import app.core.ThemeUtil
import coil.compose.AsyncImagePainter.State.Error as ImageErrorState
import coil.compose.AsyncImagePainter.State.Loading as ImageLoadingState
import coil.compose.AsyncImagePainter.State as ImageState
import coil.request.NullRequestDataException as NullDataException
import app.player.AspectMode
import app.player.PlayerManager
import app.ui.screen.ContentKind
import app.ui.screen.HomeScreenComponents
import com.rallarex.player.phone.viewmodel.LiveTvViewModel

class LiveTvCallbacks : (Any?) -> Any? {

    /**
     * The constructors at 260, 267 and 288 fix kinds 7, 8 and 3; the two four-argument
     * constructors take the kind from the caller.
     */
    private val kind: Int
    private val target: Any?
    private val state: Any?
    private val extra: Any?

    constructor(playerManager: PlayerManager, player: ExoPlayer, aspectMode: State<AspectMode>) {
        this.kind = 7
        this.extra = playerManager
        this.target = player
        this.state = aspectMode
    }

    constructor(focused: MutableState<Boolean>, firstIndex: MutableIntState, secondIndex: MutableIntState) {
        this.kind = 8
        this.state = focused
        this.target = firstIndex
        this.extra = secondIndex
    }

    /**
     * Kotlin picks this overload over the next one when the second argument is a MutableState, and
     * it stores the arguments in the order target, state, extra.
     */
    constructor(target: Any?, state: MutableState<*>, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.state = state
        this.extra = extra
    }

    /**
     * Unlike the overload above, this one stores the second argument in extra and the third in
     * state, so the overload that gets picked decides which slot each value lands in.
     */
    constructor(target: Any?, extra: Any?, state: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.extra = extra
        this.state = state
    }

    /**
     * Kind 3: items go to extra, the saved track list to state and the row callback to target.
     */
    constructor(items: List<*>, savedState: ArrayList<*>, onItem: (Map<String, Any?>) -> Unit) {
        this.kind = 3
        this.extra = items
        this.state = savedState
        this.target = onItem
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Seek: the position is clamped to zero through the total duration. With a total of
            // 60000, a value of 75000 seeks to 60000 and -500 seeks to 0; a negative total clamps
            // everything to 0. A non-null target replaces the direct seek, and exceptions from
            // seekTo are ignored.
            0 -> {
                val pm = extra as PlayerManager
                val targetPos = value as Long
                val totalDur = ((state as MutableState<*>).value as Number).toLong()

                val targetMs = targetPos.coerceIn(0L, totalDur.coerceAtLeast(0L))
                val interceptor = target as ((Long) -> Unit)?

                if (interceptor != null) {
                    interceptor(targetMs)
                } else {
                    try {
                        pm.player?.seekTo(targetMs)
                    } catch (_: Exception) {
                    }
                }
            }

            // Selects the channel, switches the content mode to LIVE, then closes the drawer flag.
            1 -> {
                val ch = value as Map<String, Any?>
                val vm = target as LiveTvViewModel
                vm.selectChannel(ch)

                val mode = state as MutableState<ContentMode>
                mode.value = ContentMode.LIVE

                val showDrawer = extra as MutableState<Boolean>

                showDrawer.value = false
            }

            // The flag is cleared first, so it closes even when no channel is available to cast.
            // Local playback stops before casting starts and resumes only when CastManager.start
            // reports failure.
            2 -> {
                val device = value as DlnaDevice
                val context = extra as Context
                val rm = state as MutableState<Boolean>
                rm.value = false
                val vm = target as LiveTvViewModel
                val ch = vm.currentChannelForCast()
                if (ch != null) {
                    val url = ch.first as String
                    val title = ch.second as String
                    vm.stopForCast()
                    val started = CastManager.start(context, device, url, title, true, 0L, null, null)
                    if (!started) {
                        vm.resumeAfterCast()
                    }
                }
            }

            // The argument is the list scope. One row is registered per item, and each row renders
            // TrackListItem with its index, the item list, the saved tracks and the callback.
            3 -> {
                val listState = value as LazyListScope
                val items = extra as List<*>

                listState.items(
                    count = items.size,
                    itemContent = { index -> TrackListItem(
                        index, items as List<Int>,
                        state as ArrayList<TrackItem>,
                        target as (Int) -> Unit
                    ) }
                )
            }

            // Clamps the drag position, so 1.3 becomes 1. It stores the position, marks the drag
            // as active, then calls the target.
            4 -> {
                val progress = (value as Float).coerceIn(0f, 1f)
                val showSlider = state as MutableState<Float>
                showSlider.value = progress
                val dragging = extra as MutableState<Boolean>
                dragging.value = true
                val onSeek = target as () -> Unit
                onSeek()
            }

            // Registers a LifecycleCallbacks observer built from the context and state on the
            // owner's lifecycle. It returns an EffectDisposer holding the same owner and observer.
            5 -> {
                val observer = LifecycleCallbacks(extra as Context, state as MutableState<Any?>, 0)
                val owner = target as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                return EffectDisposer(owner, observer, 2)
            }

            // Closes the flag, saves the theme through ThemeUtil, then shows the chosen mode in
            // the chip state.
            6 -> {
                val mode = value as String
                val effect = state as MutableState<Boolean>
                effect.value = false
                ThemeUtil.saveTheme(target as Context, mode)
                val chip = extra as MutableState<String>
                chip.value = mode
            }

            7 -> {
                val playerManager = extra as PlayerManager
                val player = target as ExoPlayer
                val aspectMode = state as State<AspectMode>
                val view = value as AspectRatioFrameLayout
                val tv = view.getChildAt(0) as? TextureView
                // The texture view is bound only when the first child is a TextureView and the
                // manager's current player is this same instance, so a player that has since been
                // replaced is not attached.
                if (tv != null && playerManager.exoPlayer === player) {
                    player.setVideoTextureView(tv)
                }

                val originalAspect = playerManager.videoAspectRatio

                // FIT, FILL and WIDE keep the video's own ratio and differ only in resize mode.
                // ZOOM_4_3 and ZOOM_16_9 force a ratio of about 1.333 or 1.778.
                when (aspectMode.value) {
                    AspectMode.FIT -> {
                        view.setAspectRatio(originalAspect)
                        view.setResizeMode(0)
                    }

                    AspectMode.FILL -> {
                        view.setAspectRatio(originalAspect)
                        view.setResizeMode(4)
                    }

                    AspectMode.WIDE -> {
                        view.setAspectRatio(originalAspect)
                        view.setResizeMode(3)
                    }

                    AspectMode.ZOOM_4_3 -> {
                        view.setAspectRatio(4f / 3f)
                        view.setResizeMode(0)
                    }

                    AspectMode.ZOOM_16_9 -> {
                        view.setAspectRatio(16f / 9f)
                        view.setResizeMode(0)
                    }
                }
            }

            // Mirrors focus into state. On losing focus, both index states reset to 0.
            8 -> {
                val focusState = value as FocusState
                val isFocused = focusState.isFocused
                val focused = state as MutableState<Boolean>
                focused.value = isFocused

                if (!focusState.isFocused) {
                    (target as MutableIntState).intValue = 0
                    (extra as MutableIntState).intValue = 0
                }
            }

            9 -> {
                // Swaps in the placeholder, error or fallback painter for the image state.
                var imageState = value as ImageState
                if (imageState is ImageLoadingState) {
                    val placeholder = target as Painter?
                    if (placeholder != null) {
                        imageState = ImageLoadingState(placeholder)
                    }
                } else if (imageState is ImageErrorState) {
                    val result = imageState.result
                    // NullRequestDataException means the request had no data, so the fallback
                    // painter is used instead of the error painter. States other than loading and
                    // error pass through unchanged.
                    if (result.throwable is NullDataException) {
                        val fallback = extra as Painter?
                        if (fallback != null) {
                            imageState = ImageErrorState(fallback, result)
                        }
                    } else {
                        val error = state as Painter?
                        if (error != null) {
                            imageState = ImageErrorState(error, result)
                        }
                    }
                }
                return imageState
            }

            else -> {
                val ch = value as Map<String, Any?>
                val vm = target as com.rallarex.player.ui.viewmodel.LiveTvViewModel
                vm.selectChannel(ch)

                val mode = state as MutableState<ContentKind>
                mode.value = ContentKind.LIVE

                val showCatDrawer = extra as MutableState<Boolean>

                HomeScreenComponents.setBooleanState(showCatDrawer, false)
            }
        }
        // Every branch except kinds 5 and 9 ends here with Unit.
        return Unit
    }
}
