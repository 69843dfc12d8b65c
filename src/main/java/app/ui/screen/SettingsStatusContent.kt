/*
 * Draws a blocking status overlay for a settings login and loading flow, driven by the shared
 * stepIndex. Steps 1 and 2 show progress. Step 3 shows success or the error text, plus counts of
 * live, VOD and series streams taken from the AuthRepository. The same MutableState objects are
 * handed to SettingsKeyHandler, which swallows keys while a step shows. On a key press at step 3
 * the handler sets the step to 0 and clears the Job and error states, so recomposition removes the
 * result view.
 */
package app.ui.screen

import kotlinx.coroutines.Job
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AuthRepository
import app.theme2.getPalette
import com.rallarex.player.R

/**
 * Full-screen scrim with a centred column: a spinner for steps 1 and 2, the
 * result and the stream counts for step 3, nothing for any other step.
 */
class SettingsStatusContent(
    private val context: Context,
    private val stepIndex: MutableIntState,
    private val statusState: MutableState<Job?>,
    private val errorMessage: MutableState<String?>,
    private val summary: AuthRepository,
) {
    @Composable operator fun invoke() {
        // Keyed on context only, so the handler survives recompositions. It holds the state
        // objects rather than their values, so it sees the current step whenever a key arrives.
        val focus = remember(context) {
            SettingsKeyHandler(stepIndex, context, statusState, errorMessage)
        }
        // onPreviewKeyEvent runs before the focused child receives the event, so the scrim can
        // hold back keys from the screen beneath it while it shows.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.85f))
                .onPreviewKeyEvent(focus),
            contentAlignment = Alignment.Center,
        ) {
            // A step outside 1..3, such as the 0 set on dismissal, matches no branch and leaves
            // the Box empty apart from its dark background.
            when (stepIndex.intValue) {
                1 -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp),
                        color = getPalette().accent,
                        strokeWidth = 3.dp,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.settings_status_logging_in),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp,
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(text = stringResource(R.string.settings_btn_loading), color = Color.White.copy(alpha = 0.4f), fontSize = 12.sp)
                }
                // Same spinner layout as step 1 with a different title, plus a faint hint line
                // under the loading text.
                2 -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp),
                        color = getPalette().accent,
                        strokeWidth = 3.dp,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.load_status_lbl),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp,
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(text = stringResource(R.string.settings_btn_loading), color = Color.White.copy(alpha = 0.4f), fontSize = 12.sp)
                    Spacer(modifier = Modifier.height(14.dp))
                    Text(
                        text = stringResource(R.string.loading_first_launch_hint),
                        color = Color.White.copy(alpha = 0.25f),
                        fontSize = 11.sp,
                    )
                }
                3 -> Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    // A null error means success and shows the check mark and done texts.
                    // Otherwise the orange mark and the message itself are shown, capped at 420 dp
                    // wide and centred.
                    val err = errorMessage.value
                    if (err == null) {
                        Text("✓", color = Color(0xFF4CAF50), fontSize = 32.sp)
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(text = stringResource(R.string.settings_status_done), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                        Text(text = stringResource(R.string.settings_paths_msg), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                    } else {
                        Text("!", color = Color(0xFFFF9800), fontSize = 32.sp)
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(text = err, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.widthIn(max = 420.dp), textAlign = TextAlign.Center)
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Sizes are read from the repository at composition time. Each count both
                    // selects the plural form and is passed as its format argument. For 1 live, 0
                    // VOD and 25 series streams, the three phrases are joined with spaced middle
                    // dots into one line.
                    val lv = summary.liveStreams.size
                    val vo = summary.vodStreams.size
                    val se = summary.seriesStreams.size
                    val counts = pluralStringResource(R.plurals.settings_paths_live, lv, lv) +
                        "  ·  " + pluralStringResource(R.plurals.settings_paths_vod, vo, vo) +
                        "  ·  " + pluralStringResource(R.plurals.settings_paths_series, se, se)
                    Text(text = counts, color = Color.White.copy(alpha = 0.5f), fontSize = 13.sp)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(text = stringResource(R.string.settings_reopen_label), color = Color.White.copy(alpha = 0.25f), fontSize = 11.sp)
                }
            }
        }
    }
}

/**
 * Key handler of the status scrim: while a step shows, every key stays with the scrim. On the
 * result step a key press closes it and clears the status and error texts.
 */
private class SettingsKeyHandler(
    private val stepIndex: MutableIntState,
    private val context: Context,
    private val statusState: MutableState<Job?>,
    private val errorMessage: MutableState<String?>,
) : (KeyEvent) -> Boolean {
    /**
     * The step is read once, before any reset. So the key-down that closes the result still
     * returns true and is consumed, while its key-up then sees step 0 and returns false, as every
     * key does while no step shows.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val step = stepIndex.intValue
        // Key-up events at step 3 are consumed without closing the result. Closing resets the step
        // to 0 and drops the Job reference and the error, so the next run starts with no leftover
        // message.
        if (step == 3 && event.type == KeyEventType.KeyDown) {
            stepIndex.intValue = 0
            statusState.value = null
            errorMessage.value = null
        }
        return step in 1..3
    }
}
