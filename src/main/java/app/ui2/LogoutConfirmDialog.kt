/*
 * Shows a logout confirmation dialog that is not held to the platform's default dialog width,
 * along with the buttons it uses. LogoutConfirmDialog creates one FocusRequester, asks for focus
 * once on entry, and hands that requester and both callbacks to the dialog content.
 * LogoutDialogButton keeps its own focus flag and animates its background and border colours from
 * that flag and its destructive style. Each button runs onClick from both a click and a key
 * selection.
 */
package app.ui2

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.player.KeySelectHandler
import app.theme2.getPalette
import app.theme2.onColorFor
import app.theme2.withTonalAlpha
import navigation.borderRounded
import navigation.clipRounded
import androidx.compose.ui.focus.onFocusChanged

@Composable
fun LogoutConfirmDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
	val focusRequester = remember { FocusRequester() }

	// Keyed on Unit, so the focus request runs once when the dialog enters composition, not on
	// every recomposition.
	LaunchedEffect(Unit) {
		requestFocusWithRetry(focusRequester)
	}

	Dialog(
		onDismissRequest = onDismiss,
		properties = DialogProperties(
			usePlatformDefaultWidth = false,
			decorFitsSystemWindows = false,
		),
	) {
		// Cancel is wired to onDismiss, so the cancel action and a dismiss request end the same
		// way.
		LogoutConfirmDialogContent(
			focusRequester = focusRequester,
			onCancel = onDismiss,
			onConfirm = onConfirm,
		)
	}
}

@Composable
fun LogoutDialogButton(
	text: String,
	isDestructive: Boolean,
	onClick: () -> Unit,
	modifier: Modifier,
	focusRequester: FocusRequester? = null,
) {
	// Set by onFocusChanged below, and it drives every colour choice in this button.
	var isFocused by remember { mutableStateOf(false) }
	val error = 0xFFFF5252

	// Branches are checked in order, so focus wins over style. A focused destructive button gets
	// the solid error colour, while an unfocused one gets it at 0.15 alpha. Changes animate over
	// 150 ms.
	val bgColor by animateColorAsState(
		targetValue = when {
			isFocused && isDestructive -> Color(error)
			isFocused -> getPalette().textPrimary
			isDestructive -> Color(error).copy(alpha = 0.15f)
			else -> withTonalAlpha(0.08f)
		},
		animationSpec = tween(150),
		label = "logoutBtnBg",
	)
	// Uses the same order as the background but stronger unfocused alphas (0.3 against 0.15, and
	// 0.12 against 0.08), so the edge stays visible.
	val borderColor by animateColorAsState(
		targetValue = when {
			isFocused && isDestructive -> Color(error)
			isFocused -> getPalette().textPrimary
			isDestructive -> Color(error).copy(alpha = 0.3f)
			else -> withTonalAlpha(0.12f)
		},
		animationSpec = tween(150),
		label = "logoutBtnBorder",
	)

	// The focus requester and focus observer sit before focusable so they see this node's focus.
	// Padding comes last, so the background and border also cover the padded area.
	val focusMod = modifier
		.clipRounded(12f)
		.background(bgColor)
		.borderRounded(12f, if (isFocused) 2.dp else 1.dp, borderColor)
		.then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
		.onFocusChanged { isFocused = it.isFocused }
		.onPreviewKeyEvent(KeySelectHandler(onSelect = { onClick() }))
		.focusable()
		.clickable(onClick = onClick)
		.padding(vertical = 14.dp)

	Box(
		modifier = focusMod,
		contentAlignment = Alignment.Center,
	) {
		Text(
			text = text,
			color = when {
				isFocused && !isDestructive -> onColorFor(0xFF000000)
				isFocused -> Color.White
				else -> getPalette().textPrimary
			},
			fontSize = 14.sp,
			fontWeight = FontWeight.Bold,
		)
	}
}
