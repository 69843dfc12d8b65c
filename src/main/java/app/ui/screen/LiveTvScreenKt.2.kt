package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette

// Channel list panel: a heading above a lazy list of channels, with effects for
// the initial focus and the initial scroll position.
@Composable
fun ChannelList(
    channels: List<app.manager.AppSessionManager.ChannelStream>,
    title: String,
    favorites: Set<Long>,
    onChannelClickById: (Long) -> Unit,
    onChannelLongClick: ((Long) -> Unit)?,
    onDpadToPlaylistPanel: () -> Unit,
    playlistFocusRequester: FocusRequester,
    categoryNames: Map<String, String>,
    isPanelActive: Boolean,
    onFirstItemFocused: () -> Unit,
    onPlayPrevious: (Long) -> Unit,
    onPlayNext: (Long) -> Unit,
    modifier: Modifier,
) {
    val listState = rememberLazyListState()

    // remember keeps one requester across recompositions, so the effect and the first row share
    // it.
    val focusRequester = remember { FocusRequester() }

    if (isPanelActive) {
        // The effect sits inside the if, so it leaves composition while the panel is inactive and
        // runs again each time the panel becomes active, re-requesting focus on the first row.
        LaunchedEffect(Unit) {
            // The first item may not be attached yet, in which case requestFocus throws
            runCatching { focusRequester.requestFocus() }
            // This runs even when requestFocus failed, because runCatching swallows the exception.
            onFirstItemFocused()
        }
    }

    // Keyed on Unit, so this runs only on first composition. Later changes to title or channels do
    // not scroll the list back. A blank title or an empty list skips the scroll.
    LaunchedEffect(Unit) {
        if (title.isNotBlank() && channels.isNotEmpty()) listState.animateScrollToItem(0)
    }

    val labelColor = getPalette().labelColor
    Column(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.4f))
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(2131821080),
            color = labelColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        )

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 4.dp),
        ) {
            // Only index 0 receives focusRequester, so the focus effect can target only the first
            // row.
            itemsIndexed(channels) { index, channel ->
                ChannelItem(
                    channel = channel,
                    selectedTitle = title,
                    categoryNames = categoryNames,
                    favorites = favorites,
                    playlistFocusRequester = playlistFocusRequester,
                    isPanelActive = isPanelActive,
                    focusRequester = if (index == 0) focusRequester else null,
                    onDpadToPlaylistPanel = onDpadToPlaylistPanel,
                    onClick = onChannelClickById,
                    onPlayPrevious = onPlayPrevious,
                    onPlayNext = onPlayNext,
                    onLongClick = onChannelLongClick,
                )
            }
        }
    }
}
