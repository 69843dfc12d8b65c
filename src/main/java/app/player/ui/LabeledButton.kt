package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.theme2.withTonalAlpha

/** A button with an icon, a label and a subtitle line under it, drawn at [alpha] (ComposeRelay restarts it). */
@Composable
fun labeledIconButton(label: String, subtitle: String, icon: ImageVector, alpha: Float, onClick: () -> Unit) {
    Row(
        Modifier
            .alpha(alpha)
            .clip(RoundedCornerShape(10.dp))
            .background(withTonalAlpha(0.06f))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = getPalette().textPrimary, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        Column {
            Text(label, color = getPalette().textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(subtitle, color = withTonalAlpha(0.6f), fontSize = 11.sp, maxLines = 1)
        }
    }
}
