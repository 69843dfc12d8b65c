package app.ui.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.theme2.palette
import app.theme2.whiteAlpha
import app.ui2.CupertinoIcon
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ChannelItem(
    channel: Map<String, Any?>,
    selected: Boolean,
    favorite: Boolean,
    subtitle: String,
    requester: FocusRequester?,
    onClick: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onLongClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    val p = palette()
    val scope = rememberCoroutineScope()
    var longPressJob by remember { mutableStateOf<Job?>(null) }
    var didLong by remember { mutableStateOf(false) }

    // A missing or null name or icon becomes an empty string rather than "null".
    val name = channel["name"]?.toString() ?: ""
    val iconUrl = channel["stream_icon"]?.toString() ?: ""
    val heartColor by animateColorAsState(if (favorite) Color(0xFFF44336) else whiteAlpha(0.24f), tween(300), label = "heartColor")
    val heartScale by animateFloatAsState(1f, tween(200), label = "heartScale")

    val chBg by animateColorAsState(
        if (selected) whiteAlpha(0.06f) else Color.Transparent,
        tween(150, easing = EaseOut), label = "chBg"
    )
    val chBorder by animateColorAsState(
        if (focused) p.accent else if (selected) p.accent.copy(0.3f) else Color.Transparent,
        tween(150, easing = EaseOut), label = "chBorder"
    )

    Row(Modifier.fillMaxWidth()
        .padding(bottom = 2.dp)
        .clipRounded(8.dp)
        .background(chBg).borderRounded(8.dp, if (focused) 2.dp else 1.dp, chBorder)
        .let { m -> if (requester != null) m.focusRequester(requester) else m }
        .onFocusChanged { fs -> focused = fs.isFocused; onFocusChange(fs) }
        .focusable()
        .onKeyEvent { ev ->
            if (!isSelectKey(ev)) return@onKeyEvent false
            when (ev.type) {
                KeyEventType.KeyDown -> {
                    // A held select key triggers the long click once the delay elapses
                    if (longPressJob == null) {
                        didLong = false
                        longPressJob = scope.launch {
                            delay(550)
                            // Set before onLongClick so the matching KeyUp knows not to also fire
                            // onClick.
                            didLong = true
                            onLongClick()
                        }
                    }
                    // Both KeyDown and KeyUp of the select key are consumed so the select key does
                    // nothing else on this row.
                    true
                }
                KeyEventType.KeyUp -> {
                    // Releasing before 550 ms cancels the pending long click; clearing the job
                    // lets the next press start a new timer.
                    longPressJob?.cancel()
                    longPressJob = null
                    // A press fires either onClick or onLongClick, never both.
                    if (!didLong) onClick()
                    true
                }
                else -> false
            }
        }
        .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = if (iconUrl.isEmpty()) null else iconUrl,
            contentDescription = name,
            modifier = Modifier.size(24.dp).clipRounded(4.dp),
            placeholder = painterResource(2131230723),
            error = painterResource(2131230723),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.width(8.dp))
        // Weight 1 takes the leftover width, keeping the heart pinned at the row's end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val nameColor = when { focused -> p.textPrimary; selected -> p.textPrimary; else -> whiteAlpha(0.6f) }
            Text(text = name, color = nameColor, fontSize = 12.sp, fontWeight = if (focused || selected) FontWeight.Bold else FontWeight.Normal, maxLines = 1,
                 overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
                 softWrap = !focused,
                 modifier = if (focused) Modifier.basicMarquee() else Modifier)
            // Faint subtitle below the channel name
            if (subtitle.isNotEmpty()) {
                val subColor = whiteAlpha(0.25f)
                Text(text = subtitle, color = subColor, fontSize = 10.sp, maxLines = 1,
                     overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
                     softWrap = !focused,
                     modifier = if (focused) Modifier.basicMarquee() else Modifier)
            }
        }
        // Favorite heart glyph
        val heartCp = if (favorite) "\uf443" else "\uf442"
        CupertinoIcon(heartCp, modifier = Modifier.scale(heartScale), tint = heartColor, size = 14.dp)
    }
}
