package app.player.ui

import app.ui.support.ComposableFunction2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.withTonalAlpha as whiteAlpha
import com.rallarex.player.phone.R

/** Fixed items of the season list: the empty-season note and the gap after an expanded season. */
object SeasonListSlots {
    val empty: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.no_episodes), color = whiteAlpha(0.45f), fontSize = 13.sp, modifier = Modifier.padding(vertical = 8.dp))
    }
    val spacer: @Composable LazyItemScope.() -> Unit = { SeriesSpacerItem(this) }
}

/**
 * One episode row of an expanded season. A saved position opens the resume choice through the two
 * states; otherwise the episode plays at once.
 */
@Suppress("UNCHECKED_CAST")
class EpisodeItemContent(
    private val episodes: List<*>,
    private val getEpisodePosition: (Any?) -> Any?,
    private val onPlayEpisode: (Any?) -> Any?,
    private val resumePosition: MutableState<*>,
    private val resumeEpisode: MutableState<*>,
    private val variant: Int,
) : ComposableFunction2<LazyItemScope, Int>() {
    @Composable
    override fun Content(scope: LazyItemScope, index: Int) {
        val episode = episodes[index] as? Map<*, *> ?: emptyMap<Any, Any>()
        episodeItem(
            episode = episode,
            positionMs = getEpisodePosition(episode) as Long,
            durationMs = ((episode["info"] as? Map<*, *>)?.let { it["duration_secs"] as? Number }?.toLong() ?: 0) * 1000,
            onClick = {
                val position = getEpisodePosition(episode) as Long
                if (position > 0) {
                    // The position is stored first: setting the episode is what opens the dialog.
                    (resumePosition as MutableState<Long>).value = position
                    (resumeEpisode as MutableState<Map<*, *>?>).value = episode
                } else {
                    onPlayEpisode(episode)
                }
            },
        )
    }
}
