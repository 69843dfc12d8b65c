/*
 * Builds a small dialog kit in Compose that is driven by focus. VariantDialog hosts its content in
 * a Popup that takes focus, and the button, title and text composables share the palette and app
 * font so the pieces of a dialog match. Each button tracks its own focus state to set its scale,
 * fill and border, and sends both clicks and key events to the same onClick. The second button
 * overload maps the update dialog's parameters onto the first.
 */
package app.vpn

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.theme2.appFontFamily
import app.theme2.withTonalAlpha as onSurface
import app.theme2.palette
import navigation.borderRounded
import navigation.clipRounded

/**
 * Clicks outside the Popup never dismiss it, so a back press routed through dismiss is the only
 * way out. The lambda is remembered against both parameters, so a new callback or a changed flag
 * replaces it.
 */
@Composable
fun VariantDialog(
    onDismissRequest: () -> Unit,
    dismissOnBack:    Boolean = true,
    content:          @Composable ColumnScope.() -> Unit,
) {
    // Dismissal is forwarded only while back-dismissal is allowed.
    val dismiss = remember(dismissOnBack, onDismissRequest) {
        { if (dismissOnBack) onDismissRequest() }
    }
    Popup(
        onDismissRequest = dismiss,
        properties = PopupProperties(
            focusable               = true,
            dismissOnBackPress      = dismissOnBack,
            dismissOnClickOutside   = false,
        ),
    ) {
        // The layout receives the raw onDismissRequest, not the gated dismiss lambda.
        VariantDialogLayout(dismissOnBack, onDismissRequest, content)
    }
}

/**
 * The enabled flag only chooses colors; clickEnabled decides whether clicks and the key listener
 * fire, so a button drawn as disabled can still act.
 */
@Composable
fun VariantDialogButton(
    label:    String,
    enabled:  Boolean,
    requester: FocusRequester = remember { FocusRequester() },
    clickEnabled: Boolean = true,
    onClick:  () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // A focused button grows to 1.04 times its size over 150 ms and shrinks back when focus
    // leaves.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.04f else 1f,
        animationSpec = tween(150),
        label = "dlgBtnScale",
    )

    // The fill checks enabled before focus: an enabled but unfocused button uses primary at 0.7
    // alpha, while a disabled but focused one gets the 0.15 tonal shade.
    val bg = when {
        enabled && focused -> palette.primary
        enabled            -> palette.primary.copy(alpha = 0.7f)
        focused            -> onSurface(0.15f)
        else               -> onSurface(0.06f)
    }
    val textColor = if (enabled) palette.onPrimary else onSurface(0.9f)
    // For the border, focus takes priority over enabled, and the border widens from 1 dp to 2 dp
    // while the button is focused.
    val borderColor = when {
        focused -> palette.foreground
        enabled -> palette.primary
        else    -> onSurface(0.15f)
    }

    // Scale comes first so the background, border and touch area all grow together. clipRounded
    // comes before background so the fill follows the 12 dp corners, and padding comes last so it
    // sits inside the clickable, bordered area.
    Box(
        modifier = Modifier
            .scale(scale)
            .fillMaxWidth()
            .clipRounded(12.dp)
            .background(bg)
            .borderRounded(12.dp, (if (focused) 2 else 1).dp, borderColor)
            .focusRequester(requester)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .onKeyEvent(ConfirmKeyListener(clickEnabled, onClick))
            .clickable(enabled = clickEnabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text          = label,
            color         = textColor,
            fontSize      = 13.sp,
            fontWeight    = FontWeight.Black,
            fontFamily    = appFontFamily,
            letterSpacing = 0.5.sp,
            textAlign     = TextAlign.Center,
        )
    }
}

/** The update dialog's form: the default button is the filled one, and a null requester gets its own. */
@Composable
fun VariantDialogButton(
    focusRequester: FocusRequester?,
    text:     String,
    onClick:  () -> Unit,
    isDefault: Boolean,
    isDestructive: Boolean,
) {
    // isDefault becomes enabled, so only the default button is filled, while clickEnabled keeps
    // its default, so every button in this form stays clickable.
    VariantDialogButton(label = text, enabled = isDefault, requester = focusRequester ?: remember { FocusRequester() }, onClick = onClick)
}

@Composable
fun VariantDialogTitle(text: String) {
    Text(
        text       = text,
        color      = palette.foreground,
        fontSize   = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily,
        textAlign  = TextAlign.Center,
    )
}

/**
 * Body text defaults to the tonal color at 0.7 alpha and stays centered to match the title.
 */
@Composable
@JvmName("VariantDialogText")
fun VariantDialogText(text: String, color: Color = onSurface(0.7f)) {
    Text(
        text       = text,
        color      = color,
        fontSize   = 13.sp,
        fontFamily = appFontFamily,
        textAlign  = TextAlign.Center,
    )
}
