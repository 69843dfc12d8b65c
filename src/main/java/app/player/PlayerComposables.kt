/*
 * Draws the player area in Compose: a black box that reports its window bounds to the player
 * manager, then either an audio visualizer or two stacked Android views, a texture-view video
 * surface inside an aspect-ratio frame and a subtitle view. Both Android views are keyed to the
 * active player, so a new player instance rebuilds them, attaching the texture and a video-size
 * listener in the factory and detaching them on release. Later children draw on top, so the black
 * cover and the buffering spinner overlay the video.
 */
package app.player

import android.graphics.Rect
import android.view.TextureView
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import android.content.Context
import androidx.media3.ui.SubtitleView
import app.player.ui.LiveTvCallbacks
import app.player.ui.PlayerViewFactory
import app.theme2.getPalette
import app.ui2.AudioVisualizer

/**
 * Covers the casts of the update callback and the subtitle view factory to function types below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PlayerSurface(
    playerManager: PlayerManager,
    modifier: Modifier,
    showBuffering: Boolean = true,
    audioOnly: Boolean = false
) {
    val state by playerManager.uiState.collectAsState()
    val resizeMode = playerManager.resizeModeState.collectAsState()
    val currentPlayer by playerManager.playerState.collectAsState()
    // Creates a player when the state flow holds none yet, so the views below have one to attach
    // to.
    val activePlayer = currentPlayer ?: playerManager.getOrCreatePlayer()

    Box(modifier = modifier
        .background(Color.Black)
        .onGloballyPositioned { coordinates ->
            val bounds = coordinates.boundsInWindow()
            // Bounds are in window coordinates, with fractional pixels truncated toward zero by
            // toInt.
            playerManager.videoBounds = Rect(
                bounds.left.toInt(),
                bounds.top.toInt(),
                bounds.right.toInt(),
                bounds.bottom.toInt()
            )
        },
        contentAlignment = Alignment.TopStart
    ) {
        if (audioOnly) {
            AudioVisualizer(
                active = state.isPlaying,
                modifier = Modifier.fillMaxSize()
            )
        }
        // Recreate the video view whenever the player instance changes
        if (!audioOnly) key(activePlayer) {
            AndroidView(
                factory = { context ->
                    AspectRatioFrameLayout(context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(android.graphics.Color.BLACK)

                        val surfaceView = TextureView(context).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                            keepScreenOn = true
                        }
                        // The factory runs once per key, so the texture and listener are attached
                        // to this player instance only.
                        activePlayer.setVideoTextureView(surfaceView)
                        addView(surfaceView)

                        val videoListener = VideoSizeListener(playerManager, this)
                        // Kept in the tag so onRelease can find and remove this same listener
                        // object.
                        tag = videoListener
                        activePlayer.addListener(videoListener)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                onRelease = { layout ->
                    if (playerManager.player === activePlayer) {
                        // Relies on the texture view being the first child added in the factory;
                        // this cleanup runs only while the manager still holds this player,
                        // otherwise nothing is detached.
                        val surfaceView = layout.getChildAt(0) as? TextureView
                        if (surfaceView != null) {
                            activePlayer.clearVideoTextureView(surfaceView)
                        }
                        val listener = layout.tag as? Player.Listener
                        if (listener != null) {
                            activePlayer.removeListener(listener)
                        }
                    }
                },
                update = LiveTvCallbacks(
                    playerManager,
                    activePlayer,
                    resizeMode
                ) as (AspectRatioFrameLayout) -> Unit
            )
        }

        // Subtitle overlay (always on top of video)
        if (!audioOnly) key(activePlayer) {
            AndroidView(
                factory = PlayerViewFactory(
                    activePlayer,
                    2
                ) as (Context) -> SubtitleView,
                modifier = Modifier.fillMaxSize(),
                onRelease = { view ->
                    if (playerManager.player === activePlayer) {
                        val listener = view.tag as? Player.Listener
                        if (listener != null) {
                            activePlayer.removeListener(listener)
                        }
                    }
                }
            )
        }

        // Drawn after the Android views, so this black box hides the video while the surface is
        // hidden or after an error.
        if (!state.surfaceVisible || state.hasError) {
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
            )
        }

        // The spinner appears only when the caller allows it and the player reports buffering.
        if (showBuffering && state.isBuffering) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp),
                color = getPalette().accent,
                strokeWidth = 3.dp
            )
        }
    }
}
