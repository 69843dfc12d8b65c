package app.ui.screen

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay
import navigation.incrementIntState

// Increments the counter every 50 ms until the coroutine is cancelled.
suspend fun periodicIncrementJob(tickState: MutableIntState): Unit {
  // Only cancellation of the calling coroutine ends this loop.
  while (true) {
    delay(50)
    tickState.incrementIntState(1)
  }
}
