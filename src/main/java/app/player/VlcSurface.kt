/*
 * Three VlcSurfaceCallback objects, tagged 0, 1 and 2, act as the AndroidView factory, the
 * size-change listener and the release hook. Each is cast to the function type its slot expects.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.viewinterop.AndroidView
import android.content.Context
import androidx.compose.ui.unit.IntSize
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Compose-wrapper a VLC render-felületéhez: a nézet létrehozása, a méretváltozás
 * és a felszabadítás a controllerhez fut.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun VlcSurface(
    controller: VlcController,
    modifier: Modifier,
) {
    // Each callback is remembered per controller, so recomposition reuses the same instances and
    // new ones appear only when the controller changes.
    AndroidView(
        factory = remember(controller) { VlcSurfaceCallback(controller, 0) } as (Context) -> VLCVideoLayout,
        modifier = modifier
            .background(Color.Black)
            .onSizeChanged(remember(controller) { VlcSurfaceCallback(controller, 1) } as (IntSize) -> Unit),
        onRelease = remember(controller) { VlcSurfaceCallback(controller, 2) } as (VLCVideoLayout) -> Unit,
    )
}
