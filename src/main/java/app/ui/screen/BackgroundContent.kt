/*
 * Returns a composable content lambda for animated content that fills the screen with the
 * background for a URL string: a network image cropped to fill and scaled by the shared
 * Animatable, or a solid color box when the string is empty.
 */
package app.ui.screen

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
import app.image.NetworkImage as UrlImage

fun BackgroundContent(scale: Animatable<Float, *>): @Composable AnimatedContentScope.(String) -> Unit =
    { bgUrl: String ->
        if (bgUrl.isNotEmpty()) {
            // Reading scale.value here means each animation step recomposes the image at the new
            // scale.
            UrlImage(
                bgUrl,
                null,
                Modifier
                    .fillMaxSize()
                    .scale(scale.value),
                ContentScale.Crop,
            )
        } else {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFF0A0A0A)),
            )
        }
    }
