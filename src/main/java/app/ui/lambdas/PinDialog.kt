/*
 * Draws a modal four-digit PIN entry overlay over a dimmed backdrop, with a title, a subtitle, an
 * optional error line, four digit slots, a numeric keypad and an optional forgot-PIN link. The
 * typed digits live in one remembered string state inside pinDialog: keypad taps change it, and
 * the digit slots redraw from its length. Once the fourth digit is typed, the whole string goes to
 * onPinEntered. Dismissal goes through onDismiss, either from the system back gesture or a tap on
 * the backdrop. numpadKey draws each key, and its selected flag marks the backspace key.
 */
package app.ui.lambdas

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme2.getPalette
import app.theme2.onColorFor
import app.theme2.withTonalAlpha

// Single keypad button; the backspace key shows an icon and an accent tint instead of its label
@Composable
internal fun numpadKey(text: String, selected: Boolean, onClick: () -> Unit) {
    // When selected, the key gets a faint primary-tinted fill and border; every other key uses the
    // neutral tonal colours, with the border a little stronger than the fill.
    val bg = if (selected) getPalette().primary.copy(alpha = 0.2f) else withTonalAlpha(0.08f)
    val border = if (selected) getPalette().primary.copy(alpha = 0.4f) else withTonalAlpha(0.1f)
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .border(1.dp, border, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // When selected, the text argument is not drawn at all, so the key's visible content and
        // its accessibility label come only from the icon and the string resource.
        if (selected) Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = stringResource(R.string.desc_backspace), modifier = Modifier.size(20.dp), tint = withTonalAlpha(0.8f))
        else Text(text = text, color = getPalette().onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

// ── PIN dialog
@Composable
fun pinDialog(subtitle: String, error: String?, length: Int, onPinEntered: (String) -> Unit, onDismiss: () -> Unit, onForgotPin: (() -> Unit)? = null) {
    // The state is remembered with length as its key, so a new length value throws away any typed
    // digits and starts again from an empty string. The slot count and the digit limit below are
    // fixed at 4 and do not read length.
    val pin = remember(length) { mutableStateOf("") }
    // Takes over the system back action while the dialog is composed, so back closes the dialog
    // instead of leaving the screen.
    BackHandler { onDismiss() }
    // The full-screen backdrop closes the dialog when tapped; indication = null turns off the
    // ripple on this large area.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.75f)).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.width(260.dp).clip(RoundedCornerShape(18.dp)).background(onColorFor(0xFF151515)).border(1.dp, withTonalAlpha(0.1f), RoundedCornerShape(18.dp))
                // Swallows taps so they don't reach the dismissing backdrop
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {})
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Icon(Icons.Filled.Lock, contentDescription = null, modifier = Modifier.size(16.dp), tint = getPalette().primary)
                Spacer(Modifier.width(6.dp))
                Text(text = stringResource(R.string.pin_enter_title), color = getPalette().onSurface, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
            }
            Spacer(Modifier.height(3.dp))
            Text(text = subtitle, color = withTonalAlpha(0.54f), fontSize = 10.sp)
            // The error line and its spacer take up space only when an error is passed in, so the
            // layout below moves down only in that case.
            if (error != null) { Spacer(Modifier.height(3.dp)); Text(text = error, color = Color(0xFFFF5252), fontSize = 10.sp) }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // Slot i counts as filled when i is less than the PIN length, and the slot at
                // index length is the active one. For example, with "12" slots 0 and 1 show a dot,
                // slot 2 gets the thick primary border and slot 3 is empty. At length 4 no slot is
                // active.
                repeat(4) { i ->
                    val filled = i < pin.value.length; val active = i == pin.value.length
                    val containerColor = if (filled) getPalette().primary else onColorFor(0xFF000000)
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .size(36.dp, 38.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(containerColor.copy(alpha = if (filled) 0.1f else 0.3f))
                            .border(
                                if (active) 2.dp else 1.dp,
                                if (active) getPalette().primary else if (filled) withTonalAlpha(0.4f) else withTonalAlpha(0.1f),
                                RoundedCornerShape(10.dp)
                            ),
                        contentAlignment = Alignment.Center,
                    ) { if (filled) Text("●", color = getPalette().primary, fontSize = 16.sp, fontWeight = FontWeight.Black) }
                }
            }
            Spacer(Modifier.height(10.dp))
            val spacedBy = Arrangement.spacedBy(6.dp)
            // The keypad is laid out as rows of labels. The empty label at the bottom right
            // becomes a 52dp spacer, so 0 stays in the middle column and backspace sits at the
            // bottom left.
            listOf(listOf("1","2","3"), listOf("4","5","6"), listOf("7","8","9"), listOf("⌫","0","")).let { rows ->
                Column(verticalArrangement = spacedBy, horizontalAlignment = Alignment.Start) {
                    rows.forEach { row ->
                        Row(horizontalArrangement = spacedBy, verticalAlignment = Alignment.Top) {
                            row.forEach { key ->
                                if (key.isEmpty()) Spacer(Modifier.size(52.dp))
                                else numpadKey(text = key, selected = key == "⌫", onClick = {
                                    when (key) {
                                        "⌫" -> {
                                            // Removes the last digit and does nothing on an empty
                                            // PIN, so the string never goes below zero characters.
                                            if (pin.value.isNotEmpty()) pin.let { s -> val sv = s.value; s.value = sv.dropLast(1) }
                                        }
                                        else -> {
                                            // A digit is added only while fewer than four are
                                            // typed. Reaching four calls onPinEntered once with
                                            // the full string, for example "123" plus "4" gives
                                            // "1234". The state is not cleared afterwards, so more
                                            // digit taps do nothing until backspace is used or the
                                            // length key changes.
                                            if (pin.value.length < 4) pin.let { s -> val sv = s.value; val np = sv + key; s.value = np; if (np.length == 4) onPinEntered(np) }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
            // The forgot link and its spacer are drawn only when a callback is given.
            if (onForgotPin != null) {
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onForgotPin).padding(horizontal = 12.dp, vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) { Text(text = stringResource(R.string.pin_dialog_forgot), color = withTonalAlpha(0.6f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold) }
            }
        }
    }
}
