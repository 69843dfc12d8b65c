/*
 * Draws a dark, rounded card holding two focusable, clickable buttons in one focus group, with the
 * right button showing a gray bar that grows from its left edge. The caller owns the progress
 * value and both callbacks; this code only animates the bar, tracks focus per button for the
 * border highlight, and forwards clicks. A shared FocusRequester links the play button to a
 * one-time coroutine that keeps asking for focus until the request stops throwing, because the
 * button may not be attached on the first frame.
 */
package app.ui2

import com.rallarex.player.R
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import navigation.borderRounded
import navigation.clipRounded

/**
 * "Up Next" card with a cancel button and a play-next button.
 *
 * The play-next button's background fills from left to right as [progress] goes from 0 to 1.
 * When [autoFocus] is set, the play-next button requests focus on first composition.
 */
@Composable
fun NextEpisodePrompt(
  progress: Float, // 0f → 1f, clamped before use
  onCancel: () -> Unit,
  onPlayNext: () -> Unit,
  modifier: Modifier = Modifier,
  autoFocus: Boolean = false,
) {
  // Remembered so the play button's modifier and the focus coroutine hold the same requester
  // across recompositions.
  val requester = remember { FocusRequester() }
  if (autoFocus) {
    // Keyed on Unit, so it runs once while the call stays in composition. If autoFocus later turns
    // true, the effect enters composition and runs then. If it turns false, the effect leaves
    // composition and is cancelled.
    LaunchedEffect(Unit) { requestFocusWithRetry(requester) }
  }
  // The first padding sits outside the clip and background, so it offsets the whole card from the
  // bottom and end edges. The last padding insets the buttons inside the card.
  Box(
    modifier =
      modifier
        .padding(bottom = 120.dp, end = 40.dp)
        .clipRounded(16.dp)
        .background(Color.Black.copy(alpha = 0.85f))
        .borderRounded(16.dp, 1.dp, Color.White.copy(alpha = 0.1f))
        .padding(20.dp),
    contentAlignment = Alignment.TopStart,
  ) {
    // Both buttons sit in one focus group, so focus moves between them as a unit.
    Row(
      modifier = Modifier.focusGroup(),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // ── Cancel button ─────────────────────────────────────────────────────
      var cancelFocused by remember { mutableStateOf(false) }
      // onFocusChanged comes before focusable so it reports that node's focus state, which drives
      // the lighter background and the 2.dp border.
      Box(
        modifier =
          Modifier.clip(RoundedCornerShape(4.dp))
            .background(if (cancelFocused) Color.White.copy(alpha = 0.32f) else Color.White.copy(alpha = 0.2f))
            .borderRounded(
              4.dp,
              if (cancelFocused) 2.dp else 0.dp,
              if (cancelFocused) getPalette().focusBorder else Color.Transparent,
            )
            .onFocusChanged { cancelFocused = it.isFocused }
            .focusable()
            .clickable(onClick = onCancel)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart,
      ) {
        // The button has no fixed size; the 24.dp by 16.dp padding around this text sets it.
        Text(
          stringResource(R.string.next_episode_cancel),
          color = Color.White,
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
        )
      }

      // ── Up Next button with simple fill-bar ───────────────────────────────
      //
      // The button background fills from left to right as `progress` goes 0→1.

      // Fill bar, progress clamped to [0,1]
      val animatedFill by
        animateFloatAsState(
          targetValue = progress.coerceIn(0f, 1f),
          animationSpec = tween(durationMillis = 500, easing = LinearEasing),
          label = "nextEpFill",
        )
      // Drives the border only: 2.dp in the palette focus color when focused, 0.dp and transparent
      // otherwise.
      var playFocused by remember { mutableStateOf(false) }
      // The fixed 180.dp width gives the fill a known scale: an animatedFill of 0.5 makes the gray
      // bar 90.dp wide.
      Box(
        modifier =
          Modifier.height(52.dp)
            .width(180.dp)
            .clipRounded(4.dp)
            .background(Color.White)
            .borderRounded(4.dp, if (playFocused) 2.dp else 0.dp, if (playFocused) getPalette().focusBorder else Color.Transparent)
            .focusRequester(requester)
            .onFocusChanged { playFocused = it.isFocused }
            .focusable()
            .clickable(onClick = onPlayNext),
        contentAlignment = Alignment.TopStart,
      ) {
        // Drawn before the Row, so it sits under the icon and label. Each change in progress
        // glides linearly over 500 ms rather than jumping.
        Box(
          modifier =
            Modifier.fillMaxHeight().fillMaxWidth(fraction = animatedFill).align(Alignment.CenterStart).background(Color.Gray.copy(alpha = 0.4f))
        )

        // Label + icon
        Row(
          modifier = Modifier.fillMaxSize(),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // No content description, since the text beside it already names the action.
          Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(28.dp), tint = Color.Black)
          Spacer(Modifier.width(8.dp))
          Text(stringResource(R.string.next_episode_play_up_next), color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
      }
    }
  }
}

/** Asks for focus until the requester is attached, at most 10 times, 50 ms apart. */
internal suspend fun requestFocusWithRetry(requester: FocusRequester) {
    // After ten failed attempts it returns quietly, leaving focus wherever it was.
    repeat(10) {
        // Success here means only that requestFocus did not throw, such as when the requester is
        // not yet attached; its return value is not checked.
        if (runCatching { requester.requestFocus() }.isSuccess) return
        // A failed attempt is followed by this wait, including the tenth, so the loop waits at
        // most 500 ms in total.
        kotlinx.coroutines.delay(50)
    }
}
