/*
 * Builds a PIN entry dialog from Compose pieces that respond to both touch and remote-control
 * select keys. PinDialog owns the typed PIN as a string state tied to resetTrigger. After each
 * reset it moves focus to the first keypad key, and it hosts the body either in a focusable popup
 * or inline. The body appends digits through a callback and submits once four are present.
 * NumpadKey and ForgotPinButton each track their own focus flag to restyle themselves, and each
 * sends clicks and select key events to the same callback.
 */
@file:JvmName("PinDialogComponents")
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.R
import app.core.UiLayoutManager
import app.player.KeySelectHandler
import app.theme2.getPalette
import app.theme2.onColorFor
import app.theme2.withTonalAlpha

/**
 * A small text button that shows an accent border and tinted background only while focused; a
 * click and a select key event both call onForgot.
 */
@Composable
fun ForgotPinButton(onForgot: () -> Unit) {
    // Local focus flag, written by onFocusChanged and read by the background, border and text
    // colour below.
    var isFocused by remember { mutableStateOf(false) }

    // Padding comes last in the chain, so it sits inside the clipped and bordered area; when
    // unfocused the border is zero width and transparent.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFocused) withTonalAlpha(0.08f) else Color.Transparent)
            .border(
                if (isFocused) 1.dp else 0.dp,
                if (isFocused) getPalette().accent else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent(KeySelectHandler(onSelect = onForgot))
            .focusable()
            .clickable(onClick = onForgot)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            stringResource(R.string.forget_pin_prompt),
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            color = if (isFocused) getPalette().accent else withTonalAlpha(0.6f)
        )
    }
}

/**
 * One 48 dp keypad key that draws either the backspace icon or the digit label, never both. The
 * focusRequester is attached only when one is passed, so a caller can pick a single key to receive
 * initial focus.
 */
@Composable
fun NumpadKey(
    label: String,
    isBackspace: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // A focused key fills with accent for backspace and textPrimary for a digit, while an
    // unfocused key gets a faint tonal tint; each change fades over 150 ms with EaseOut instead of
    // snapping.
    val bg = animateColorAsState(
        if (isFocused && isBackspace) getPalette().accent
        else if (isFocused) getPalette().textPrimary
        else withTonalAlpha(.08f),
        animationSpec = tween(150, easing = EaseOut),
        label = "numBg"
    )
    // Border colour follows the same three cases as the fill, with a 0.1 tint instead of 0.08 when
    // unfocused, and its width grows from 1 dp to 2 dp on focus.
    val border = animateColorAsState(
        if (isFocused && isBackspace) getPalette().accent
        else if (isFocused) getPalette().textPrimary
        else withTonalAlpha(.1f),
        animationSpec = tween(150, easing = EaseOut),
        label = "numBorder"
    )

    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bg.value)
            .border(if (isFocused) 2.dp else 1.dp, border.value, RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent(KeySelectHandler(onSelect = onClick))
            .focusable()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (isBackspace) {
            Icon(
                Icons.AutoMirrored.Filled.Backspace,
                contentDescription = stringResource(R.string.backspace),
                modifier = Modifier.size(20.dp),
                tint = if (isFocused) getPalette().onAccent else withTonalAlpha(0.6f)
            )
        } else {
            // When focused, the digit colour comes from onColorFor applied to opaque black, not
            // from the focused fill colour.
            Text(
                label,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = if (isFocused) onColorFor(0xFF000000) else getPalette().textPrimary
            )
        }
    }
}

/**
 * Changing resetTrigger, for example from 0 to 1, clears the typed digits and refocuses the first
 * key, while title, error and onForgot pass straight through to the body.
 */
@Composable
fun PinDialog(
    title: String?,
    error: String?,
    resetTrigger: Int,
    onPinEntered: (String) -> Unit,
    onDismiss: () -> Unit,
    onForgot: (() -> Unit)? = null
) {
    // Keying remember on resetTrigger creates a fresh empty state on each change, so going from 2
    // to 3 turns a half-typed "57" back into "".
    val inputState = remember(resetTrigger) { mutableStateOf("") }
    val firstFocusRequester = remember { FocusRequester() }

    // Runs on first composition and again on every resetTrigger change.
    LaunchedEffect(resetTrigger) {
        // The short wait gives the requester time to attach to its key, because requestFocus
        // throws when nothing is attached yet.
        kotlinx.coroutines.delay(100)
        // A failed focus request is swallowed, so the dialog still appears, just without initial
        // focus.
        try {
            firstFocusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }

    val context = LocalContext.current
    // The device type is checked once per context rather than on every recomposition.
    val isTv = remember(context) { UiLayoutManager.isTelevision(context) }

    // On TV the dialog runs in a focusable popup; elsewhere it is drawn inline and back dismisses it.
    if (isTv) {
        // Clicks outside do not dismiss; only a back press reaches onDismissRequest.
        Popup(
            onDismissRequest = onDismiss,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = false
            )
        ) {
            PinDialogContent(
                onDismiss = onDismiss,
                title = title,
                error = error,
                onForgot = onForgot,
                inputState = inputState,
                firstFocusRequester = firstFocusRequester,
                onSubmit = onPinEntered
            )
        }
    } else {
        // Sends system back to onDismiss for as long as this branch stays composed.
        BackHandler(onBack = onDismiss)
        PinDialogContent(
            onDismiss = onDismiss,
            title = title,
            error = error,
            onForgot = onForgot,
            inputState = inputState,
            firstFocusRequester = firstFocusRequester,
            onSubmit = onPinEntered
        )
    }
}

/** The dialog body for a PIN typed into [inputState]; digits past four are ignored and the fourth submits it. */
@Composable
private fun PinDialogContent(
    onDismiss: () -> Unit,
    title: String?,
    error: String?,
    onForgot: (() -> Unit)?,
    inputState: MutableState<String>,
    firstFocusRequester: FocusRequester,
    onSubmit: (String) -> Unit
) {
    // Forwards to the PinDialogContent form that takes subtitle, pin and onDigit, and renders it
    // through Content(); a null title becomes an empty subtitle.
    PinDialogContent(
        onDismiss = onDismiss,
        subtitle = title.orEmpty(),
        errorMessage = error,
        onForgot = onForgot,
        pin = inputState,
        focusRequester = firstFocusRequester,
        onDigit = { digit ->
            if (inputState.value.length < 4) {
                inputState.value += digit
                // Worked example: "123" plus "4" becomes "1234" and calls onSubmit once, after
                // which the length guard keeps the state at "1234" until resetTrigger changes.
                if (inputState.value.length == 4) onSubmit(inputState.value)
            }
        }
    ).Content()
}
