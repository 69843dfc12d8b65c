/*
 * Draws the VPN error dialog and the VPN connection status badge in Compose. The dialog requests
 * focus once when shown and routes its three actions to retry, continue-without-VPN and dismiss
 * callbacks. The badge maps a ConnectionState to a color and a string resource, shows nothing when
 * the state is OFF, pulses its alpha while connecting, and is laid out either as a small stacked
 * icon with a fixed label or as a tinted rounded pill with the full status text.
 */
package app.vpn

import com.rallarex.player.R
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.appFontFamily
import app.ui2.requestFocusWithRetry

private val colorAccent = Color(0xFF22C55E)
private val colorWarning = Color(0xFFFBBF24)
val colorError = Color(0xFFFF5252)

@Composable
fun VpnErrorDialog(
    message: String,
    onRetry: () -> Unit,
    onContinueWithout: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The Unit key runs the focus request when the dialog enters composition, not on every
    // recomposition; it is retried until the dialog's content holds the requester.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { requestFocusWithRetry(focusRequester) }
    VariantDialog(onDismissRequest = onDismiss) {
        // VpnErrorDialogContent returns a composable that is invoked at once; onDismiss serves
        // both as the dialog's dismiss request and as the tertiary action, so both paths run the
        // same callback.
        VpnErrorDialogContent(
            focusRequester  = focusRequester,
            text            = message,
            confirmAction   = onRetry,
            secondaryAction = onContinueWithout,
            tertiaryAction  = onDismiss,
        )()
    }
}

@Composable
fun VpnStatusIndicator(status: ConnectionState, stacked: Boolean, modifier: Modifier) {
    // Returning before any composable call means the OFF state emits no layout at all, not an
    // empty slot.
    if (status == ConnectionState.OFF) return

    // Every state other than CONNECTED and CONNECTING, once OFF has returned, gets the error color
    // and the not-connected text.
    val color = when (status) {
        ConnectionState.CONNECTED  -> colorAccent
        ConnectionState.CONNECTING -> colorWarning
        else                       -> colorError
    }
    val msg = when (status) {
        ConnectionState.CONNECTED  -> stringResource(R.string.vpn_connected)
        ConnectionState.CONNECTING -> stringResource(R.string.vpn_connecting)
        else                       -> stringResource(R.string.vpn_not_connected)
    }

    // The transition exists only while CONNECTING, so it starts fresh at 0.45 each time that state
    // is entered; alpha then rises to 1 over 900 ms and falls back, one full pulse taking 1800 ms.
    // Other states use a steady 1.
    val alpha = if (status == ConnectionState.CONNECTING) {
        val transition = rememberInfiniteTransition(label = "vpnPulse")
        val alpha2 by transition.animateFloat(
            initialValue = 0.45f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 900, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "vpnPulseAlpha"
        )
        alpha2
    } else {
        1f
    }

    if (stacked) {
        // The visible label is only VPN, so the status message is given to accessibility services
        // as the column's content description.
        Column(
            modifier = modifier.semantics(mergeDescendants = false) { contentDescription = msg },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = Icons.Filled.Shield,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = color.copy(alpha = alpha),
            )
            Text(
                "VPN",
                color = color.copy(alpha = alpha),
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
            )
        }
    } else {
        // Clip comes before background so the 12% tint is rounded, and padding comes after it so
        // the tint also covers the padding around the content.
        val mod = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 8.dp, vertical = 3.dp)
        Row(mod, verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Filled.Shield,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = color.copy(alpha = alpha),
            )
            Spacer(Modifier.width(5.dp))
            // Unlike the icon, the text keeps the full color and does not pulse.
            Text(
                msg,
                color = color,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                maxLines = 1,
            )
        }
    }
}
