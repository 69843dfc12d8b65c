package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import com.rallarex.player.R

// Buttons, tags and the resume prompt of the TV movie detail sheet.

/** Button of the detail sheets and prompts; a primary or active one is filled with the accent. */
@Composable
fun modalButton(
    text: String,
    icon: ImageVector,
    isPrimary: Boolean,
    active: Boolean = false,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    var focused by remember { mutableStateOf(false) }
    val palette = getPalette()
    val filled = isPrimary || active
    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) palette.textPrimary else if (filled) palette.accent else withTonalAlpha(0.08f))
            .border(1.dp, if (focused) palette.textPrimary else withTonalAlpha(0.12f), RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val content = if (focused) Color.Black else if (filled) palette.onAccent else palette.textPrimary
        Icon(icon, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(text, color = content, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** Main play button: the accent fill grows with the watched fraction (0..1). */
@Composable
fun modalButtonWithProgress(
    text: String,
    icon: ImageVector,
    fill: Float,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    var focused by remember { mutableStateOf(false) }
    val palette = getPalette()
    Box(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) palette.textPrimary else withTonalAlpha(0.08f))
            .border(1.dp, if (focused) palette.textPrimary else palette.accent, RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
    ) {
        if (fill > 0f) {
            Box(Modifier.matchParentSize()) {
                Box(Modifier.fillMaxHeight().fillMaxWidth(fill.coerceIn(0f, 1f)).background(palette.accent.copy(alpha = if (focused) 0.35f else 0.5f)))
            }
        }
        Row(Modifier.padding(horizontal = 18.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            val content = if (focused) Color.Black else palette.textPrimary
            Icon(icon, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(text, color = content, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}

/** Round close button in a sheet's corner. */
@Composable
fun modalCloseButton(onClose: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Box(
        Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(if (focused) getPalette().textPrimary else withTonalAlpha(0.1f))
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClose() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close), tint = if (focused) Color.Black else getPalette().textPrimary, modifier = Modifier.size(18.dp))
    }
}

/** Small info tag (rating, year, duration…) with an optional leading icon. */
@Composable
fun TagLet(text: String, color: Color, icon: ImageVector? = null) {
    Row(
        Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(withTonalAlpha(0.06f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(12.dp))
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = color, fontSize = 11.sp)
    }
}

/** Asks whether a movie resumes at positionMs or starts over. */
@Composable
fun ResumeDialog(positionMs: Long, onResume: () -> Unit, onRestart: () -> Unit, onDismiss: () -> Unit) {
    val resumeFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { resumeFocus.requestFocus() } }
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).clickable { onDismiss() },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .fillMaxWidth(0.4f)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF141414))
                .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(16.dp))
                .focusGroup()
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.resume_dialog_title), color = getPalette().textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.resume_dialog_message, formatDuration(positionMs)), color = withTonalAlpha(0.5f), fontSize = 12.sp)
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                modalButton(stringResource(R.string.resume), Icons.Filled.PlayArrow, true, onClick = onResume, focusRequester = resumeFocus)
                modalButton(stringResource(R.string.modal_replay), Icons.Filled.Replay, false, onClick = onRestart)
            }
        }
    }
}
