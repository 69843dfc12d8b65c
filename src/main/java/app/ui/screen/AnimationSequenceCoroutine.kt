/*
 * Drives a timed intro by writing target values into Compose state holders in four steps.
 * AnimationSequenceCoroutine reorders its arguments onto the private sequence's parameters. So its
 * statusAlpha is written as fadeInTitle in the first step, titleLetterSpacing becomes 8 as
 * scaleRing, and progress ends at 0.22 as panelScale.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun animationSequence(
    context: Context,
    fadeInLogo: MutableFloatState,
    fadeInTitle: MutableFloatState,
    scaleBadge: MutableFloatState,
    scaleRing: MutableFloatState,
    fadeInSubtitle: MutableFloatState,
    statusText: MutableState<String>,
    fadeInPanel: MutableFloatState,
    panelScale: MutableFloatState,
    panelVisible: MutableState<Boolean>,
) {
    // Waits of 200, 500, 600 and 200 ms put the last writes about 1.5 s after the call; cancelling
    // the coroutine during a delay stops the remaining steps.
    delay(200)
    fadeInLogo.floatValue = 1f
    fadeInTitle.floatValue = 1f
    delay(500)
    scaleBadge.floatValue = 1f
    scaleRing.floatValue = 8f
    delay(600)
    fadeInSubtitle.floatValue = 1f
    delay(200)
    statusText.value = context.getString(com.rallarex.player.R.string.verifying_subscription)
    fadeInPanel.floatValue = 1f
    panelScale.floatValue = 0.22f
    panelVisible.value = true
}

/** The preloader's intro: logo, title spacing and title, then the loader with the first status text and progress. */
suspend fun AnimationSequenceCoroutine(
    context: Context,
    logoAlpha: MutableFloatState,
    logoScale: MutableFloatState,
    titleAlpha: MutableFloatState,
    titleLetterSpacing: MutableFloatState,
    loaderAlpha: MutableFloatState,
    statusText: MutableState<String>,
    statusAlpha: MutableFloatState,
    progress: MutableFloatState,
    introDone: MutableState<Boolean>,
) = animationSequence(context, logoAlpha, statusAlpha, logoScale, titleLetterSpacing, titleAlpha, statusText, loaderAlpha, progress, introDone)
