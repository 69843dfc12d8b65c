// Text lines for the Java content lambdas, which cannot pass Text's value-class colour and size arguments.
@file:JvmName("PlainTexts")

package app.player.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SimpleText(text: String) {
    Text(text)
}

/** The player's title line: white, bold, 24sp, padded 20dp across and 12dp down. */
@Composable
fun PlayerTitle(text: String) {
    Text(text, Modifier.padding(horizontal = 20.dp, vertical = 12.dp), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
}
