/*
 * Draws a full-screen PIN entry dialog as Compose UI: a dimmed backdrop, a card with title and
 * subtitle, an optional error line, four PIN indicator boxes and a numpad. The constructor
 * supplies the text, the callbacks and the shared pin state, and Content reads pin.value to decide
 * which boxes look filled. Digit keys only call onDigit, so this class never adds characters to
 * pin itself. Backspace is the one key that writes pin.value here. Taps on the backdrop call
 * onDismiss, and the focus requester is attached to the "1" key.
 */
package app.ui2

import app.ui.support.ComposableFunction0

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme2.onColorFor
import app.theme2.palette
import app.theme2.withTonalAlpha

/** Core PIN dialog layout — dots, error message, 3×4 numpad, forgot PIN button */
class PinDialogContent(
  val onDismiss: () -> Unit,
  val subtitle: String,
  val errorMessage: String?,
  val onForgot: (() -> Unit)?,
  val pin: MutableState<String>,
  val focusRequester: FocusRequester,
  val onDigit: (String) -> Unit,
) : ComposableFunction0() {

  /**
   * Because pin is a MutableState read during composition, any change to pin.value recomposes this
   * content and redraws the indicator boxes.
   */
  @Composable
  override fun Content() {
    // These locals are captured by the pointerInput and key lambdas. The backdrop uses
    // pointerInput(Unit), whose key never changes, so its tap detector is not restarted on
    // recomposition and keeps calling the onDismissLatest it captured first.
    val onDismissLatest = onDismiss
    val pinLatest = pin
    val onDigitLatest = onDigit

    // full-screen overlay — dark backdrop, tap dismisses
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.Black.copy(alpha = 0.75f))
        .pointerInput(Unit) { detectTapGestures { onDismissLatest() } },
      contentAlignment = Alignment.Center,
    ) {

      // dialog card
      Column(
        modifier = Modifier
          .width(240.dp)
          .clip(RoundedCornerShape(18.dp))
          .background(onColorFor(0xFF101015).copy(alpha = 0.94f))
          .border(1.dp, withTonalAlpha(0.1f), RoundedCornerShape(18.dp))
          // Absorb taps inside card — prevents dismiss-on-tap-inside
          .pointerInput(Unit) { detectTapGestures { } }
          .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {

        // header row — lock icon + title
        Row(
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // A null contentDescription marks the lock icon as decorative, leaving the title text to
          // describe the dialog.
          Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = palette.accent,
          )
          Spacer(Modifier.width(6.dp))
          Text(
            stringResource(R.string.pin_dialog_title),
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold,
            color = palette.textPrimary,
          )
        }
        Spacer(Modifier.height(2.dp))

        // subtitle text
        Text(
          subtitle,
          fontSize = 10.sp,
          color = withTonalAlpha(0.54f),
        )

        // error message, if any
        if (errorMessage != null) {
          // This spacer appears only together with the error text, so the layout gains no extra
          // gap when errorMessage is null.
          Spacer(Modifier.height(2.dp))
          Text(
            errorMessage,
            fontSize = 10.sp,
            color = Color(0xFFFF5252),
          )
        }
        Spacer(Modifier.height(8.dp))

        // PIN dot indicators — 4 boxes, filled dot per entered digit
        Row(
          modifier = Modifier,
          horizontalArrangement = Arrangement.Center,
        ) {
          // The range is fixed at four boxes whatever the PIN length. For example, with pin "12",
          // boxes 0 and 1 are filled and box 2 is active. With four or more digits, every box is
          // filled and none is active.
          for (i in 0..3) {
            val filled = i < pinLatest.value.length
            val isActive = i == pinLatest.value.length
            // The active box gets a 2dp accent border, and the other boxes get a 1dp border.
            // Filled boxes use a stronger tonal border and an accent-tinted background, while
            // empty boxes use a dark translucent one.
            Box(
              modifier = Modifier
                .padding(horizontal = 4.dp)
                .size(36.dp, 38.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                  if (filled) palette.accent.copy(alpha = 0.1f) else onColorFor(0xFF000000).copy(alpha = 0.3f)
                )
                .border(
                  if (isActive) 2.dp else 1.dp,
                  if (isActive) palette.accent
                  else if (filled) withTonalAlpha(0.4f) else withTonalAlpha(0.1f),
                  RoundedCornerShape(10.dp)
                ),
              contentAlignment = Alignment.Center,
            ) {
              // Only filled boxes show the dot, so the digits themselves are never displayed.
              if (filled) {
                // Filled dot
                Text("●", fontSize = 16.sp, color = palette.accent, fontWeight = FontWeight.Black)
              }
            }
          }
        }

        Spacer(Modifier.height(8.dp))

        // 3×4 numpad — digits, backspace and an empty slot
        val numpadRows = listOf(
          listOf("1", "2", "3"),
          listOf("4", "5", "6"),
          listOf("7", "8", "9"),
          listOf("⌫", "0", ""),  // "" = spacer, "⌫" = backspace
        )

        Column(
          verticalArrangement = Arrangement.spacedBy(4.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          // rowIndex is used only to pick out the first key for focus.
          numpadRows.forEachIndexed { rowIndex, row ->
            Row(
              verticalAlignment = Alignment.Top,
              horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
              row.forEachIndexed { keyIndex, key ->
                if (key.isEmpty()) {
                  // A 48dp spacer takes the blank slot so the last row keeps three columns.
                  Spacer(Modifier.size(48.dp))
                } else {
                  val isBackspace = key == "⌫"
                  // the first key receives the dialog's focus requester
                  val keyFocusReq = if (rowIndex == 0 && keyIndex == 0) focusRequester else null
                  // Backspace on an empty PIN is harmless because dropLast(1) on "" returns "", so
                  // the value stays empty. Because pin is written here while digits go through
                  // onDigit, the caller's state and this lambda both change pin.value.
                  NumpadKey(
                    label = key,
                    isBackspace = isBackspace,
                    focusRequester = keyFocusReq,
                    onClick = {
                      // backspace edits the PIN directly; other keys go to the callback
                      if (key == "⌫") pinLatest.value = pinLatest.value.dropLast(1) else onDigitLatest(key)
                    },
                  )
                }
              }
            }
          }
        }

        // forgot PIN button — only when a handler is given
        if (onForgot != null) {
          Spacer(Modifier.height(8.dp))
          // This branch relies on onForgot being a non-null val at this point, so the button
          // always receives a real handler.
          ForgotPinButton(onForgot = onForgot)
        }
      }
    }
  }
}
