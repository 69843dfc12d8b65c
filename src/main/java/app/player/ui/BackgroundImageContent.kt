/*
 * Draws a full-size backdrop for an animated content transition keyed by a background URL. A
 * non-empty URL shows a cropped network image scaled by a shared animatable, and an empty URL
 * shows a solid colour fill instead.
 */
package app.player.ui

import app.ui.support.ComposableFunction2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.image.NetworkImage

internal class BackgroundImageContent(val scaleAnimatable: Animatable<Float, *>) : ComposableFunction2<AnimatedContentScope, String>() {
    @Composable
    override fun Content(receiver: AnimatedContentScope, bgUrl: String) {
        if (bgUrl.length > 0) {
            // Reading scaleAnimatable.value during composition makes the image's scale follow the
            // animation as it runs, and Crop fills the area without letterboxing.
            NetworkImage(
                model = bgUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().scale(scaleAnimatable.value),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(Modifier.fillMaxSize().background(Color(4278848010L)))
        }
    }
}
