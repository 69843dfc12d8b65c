package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Requests focus after a short delay when the flag is set; failures are ignored.
suspend fun delayedFocusRequest(isFirstDesktopLoad: MutableState<Boolean>, focusRequester: FocusRequester): Unit {
  if (isFirstDesktopLoad.value) {
    delay(50)
    // Exceptions from requestFocus are swallowed, so the caller gets no sign that focus failed.
    try {
      focusRequester.requestFocus()
    } catch (ignored: Exception) {
    }
  }
}
