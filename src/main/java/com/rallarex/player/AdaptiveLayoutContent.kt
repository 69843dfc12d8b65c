/*
 * Composes the app's root content with a density adapted to the window. It reads the window size
 * class and configuration, derives a scaled Density, and provides it, along with the size class
 * and the activity's vpnController, to MainActivityContent. On TV the content is placed in a
 * centered, clipped 960x540 dp canvas scaled by tvCanvasScale; on other devices it fills the
 * window.
 */
package com.rallarex.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.vpn.CompositionLocals
import window.LocalWindowSize
import kotlin.math.min

internal class AdaptiveLayoutContent(private val activity: MainActivity) {

	@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
	@Composable
	fun invoke() {
		val windowSizeClass = calculateWindowSizeClass(activity)
		val compactWidth = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact

		val configuration = LocalConfiguration.current
		val baseDensity = LocalDensity.current

		val adaptiveDensity = if (activity.isTv) {
			// TV density follows tvCanvasScale for the current screen size.
			val tvScale = activity.tvCanvasScale(configuration.screenWidthDp, configuration.screenHeightDp)
			// On TV the font scale is capped at 1, while layout density follows the canvas scale.
			Density(baseDensity.density * tvScale, baseDensity.fontScale.coerceAtMost(1f))
		} else {
			// Scale against an 800x380 dp reference, bounded by a range that depends on the width class.
			val scale = min(configuration.screenWidthDp / 800f, configuration.screenHeightDp / 380f)
			// Example: a compact 400x800 dp screen gives min(0.5, 2.1) = 0.5, which is raised to
			// 0.85; a wide 1000x600 dp screen gives 1.25, which is capped at 1.0. The font scale
			// also grows with boundedScale, but its multiplier is never below 0.9.
			val range = if (compactWidth) Pair(0.85f, 1.6f) else Pair(0.95f, 1.0f)
			val boundedScale = scale.coerceIn(range.first, range.second)
			Density(baseDensity.density * boundedScale, baseDensity.fontScale * boundedScale.coerceAtLeast(0.9f))
		}

		if (activity.isTv) {
			// A 960x540 canvas scaled by tvCanvasScale, centered on black and clipped to its bounds.
			val tvScale = activity.tvCanvasScale(configuration.screenWidthDp, configuration.screenHeightDp)
			Box(modifier = Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
				// requiredSize is measured in the outer, unmodified density; only content inside
				// the provider sees adaptiveDensity.
				Box(
					modifier = Modifier
						.requiredSize((960f * tvScale).dp, (tvScale * 540f).dp)
						.clipToBounds(),
					contentAlignment = Alignment.TopStart
				) {
					CompositionLocalProvider(
						LocalDensity provides adaptiveDensity,
						LocalWindowSize provides windowSizeClass,
						CompositionLocals.LocalTheme provides activity.vpnController
					) { MainActivityContent() }
				}
			}
		} else {
			// Outside TV, the content fills the window directly and receives the same three
			// provided locals.
			CompositionLocalProvider(
				LocalDensity provides adaptiveDensity,
				LocalWindowSize provides windowSizeClass,
				CompositionLocals.LocalTheme provides activity.vpnController
			) { MainActivityContent() }
		}
	}

}
