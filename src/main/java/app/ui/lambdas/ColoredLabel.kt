/*
 * Shows a tinted copy icon that puts a string on the system clipboard as plain text when tapped.
 * The same label is used for the icon's content description and for the clip's label.
 */
package app.ui.lambdas

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** A small copy glyph in [color] that puts [text] on the clipboard under [label]. */
@Composable
fun ColoredLabel(text: String, label: String, color: Color, modifier: Modifier = Modifier) {
    // The context is captured during composition, because the click lambda runs outside
    // composition and cannot read LocalContext.
    val context = LocalContext.current
    // Order of the modifiers: clip before clickable rounds the ripple. Padding after clickable
    // makes the touch area the 16dp icon plus 4dp on each side, 24dp in all.
    Icon(
        Icons.Filled.ContentCopy,
        contentDescription = label,
        tint = color,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable {
                // The cast assumes the clipboard service is a ClipboardManager. Each tap replaces
                // the current primary clip.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
            }
            .padding(4.dp)
            .size(16.dp),
    )
}
