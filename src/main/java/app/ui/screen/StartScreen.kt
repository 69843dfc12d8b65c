/*
 * Renders the TV start screen from one StartViewModel state: the device card on the left, the
 * playlist column on the right, and layers above them for an open in progress, open errors,
 * notices and VPN failures. User actions in this file go back to the view model as calls (select,
 * open, cancel, refresh, dismiss, retry), and the screen redraws only from the state it emits.
 * Once state.listOpened turns true, the caller's callback runs and the screen shrinks to a bare
 * background. In the active list column, focus starts on the selected or first card, and a card
 * that gains focus selects itself, so D-pad movement alone keeps the selection in step.
 */
package app.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.auth.Playlist
import app.player.ui.DeviceCard
import app.player.ui.ListsSection
import app.player.ui.RefreshButton
import app.theme2.palette
import app.theme2.withTonalAlpha
import app.ui2.ParticleBackground
import app.vod.DeviceStatus
import app.vpn.CompositionLocals
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.StartViewModel

/**
 * TV start screen: the device card beside the playlists, driven by the D-pad. Focusing a list
 * selects it and OK opens it; onListOpened runs once the opened list is ready to load.
 */
@Composable
fun StartScreen(onListOpened: () -> Unit, model: StartViewModel?) {
    // A passed-in model wins; only when it is null does the Hilt-provided StartViewModel get used.
    val vm = model ?: viewModel<StartViewModel>()
    val state by vm.state.collectAsState()
    val bridge = CompositionLocals.playerBridge.current

    // Keyed on listOpened, so onListOpened runs on the composition where the flag becomes true,
    // including the first one, and not again while it stays true.
    LaunchedEffect(state.listOpened) {
        if (state.listOpened) onListOpened()
    }
    // The early return comes after the effect so the effect is still registered; with an opened
    // list nothing interactive is drawn, only the background.
    if (state.listOpened) {
        Box(Modifier.fillMaxSize().background(palette.background))
        return
    }

    // Back cancels an open in progress
    BackHandler(enabled = state.openingListId != null) { vm.cancelOpen() }

    // Children are drawn in order, so the open overlay covers the lists and the dialogs come after
    // it.
    Box(Modifier.fillMaxSize().background(palette.background)) {
        ParticleBackground()
        Row(Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp)) {
            Column(
                Modifier.fillMaxHeight().weight(1f).padding(end = 32.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                DeviceCard(state)
            }
            // The list column has a fixed 460dp width; the device card column takes whatever width
            // is left.
            Column(
                Modifier.fillMaxHeight().width(460.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // The non-empty check is also a precondition of TvListsSection, whose
                // lists.first() would throw on an empty list.
                if (state.phase == DeviceStatus.ACTIVE && state.lists.isNotEmpty()) {
                    TvListsSection(state.lists, state.selectedListId, state.offline, state.refreshing, vm)
                } else {
                    ListsSection(state, vm)
                }
            }
        }

        // Back and the Cancel text both call cancelOpen; both are active only while an id is being
        // opened.
        if (state.openingListId != null) {
            Box(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center,
            ) {
                val cancelRequester = remember { FocusRequester() }
                // Runs once each time the overlay enters composition, moving D-pad focus onto
                // Cancel; runCatching keeps a failed focus request from throwing out of the
                // effect.
                LaunchedEffect(Unit) { runCatching { cancelRequester.requestFocus() } }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(Modifier.size(36.dp), color = palette.accent, strokeWidth = 3.dp)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        stringResource(R.string.pl_loading_loading),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                        letterSpacing = 2.sp,
                    )
                    // Falls back to an empty name when the id is not among the loaded lists, and a
                    // blank name hides the line and its spacer.
                    val listName = state.lists.find { it.id == state.openingListId }?.name ?: ""
                    if (listName.isNotBlank()) {
                        Spacer(Modifier.height(6.dp))
                        Text(listName, fontSize = 13.sp, color = Color.White.copy(alpha = 0.6f))
                    }
                    bridge.OpenProgress(false, Modifier.padding(top = 10.dp))
                    Spacer(Modifier.height(18.dp))
                    // Local to the overlay, so it starts false each time the overlay appears and
                    // only tints Cancel while it holds focus.
                    var cancelFocused by remember { mutableStateOf(false) }
                    Text(
                        stringResource(R.string.cancel),
                        modifier = Modifier.clip(RoundedCornerShape(10.dp))
                            .background(if (cancelFocused) palette.accent.copy(alpha = 0.25f) else Color.Transparent)
                            .focusRequester(cancelRequester)
                            .onFocusChanged { cancelFocused = it.isFocused }
                            .clickable { vm.cancelOpen() }
                            .padding(horizontal = 18.dp, vertical = 10.dp),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White.copy(alpha = 0.7f),
                        letterSpacing = 1.sp,
                    )
                }
            }
        }

        // Copied to a local so the null check smart-casts it for Text, which a read through the
        // delegated state would not allow.
        val openErr = state.openError
        if (openErr != null) {
            // Dismissing by the outside request and by OK calls the same method, so both clear the
            // error the same way.
            AlertDialog(
                onDismissRequest = vm::dismissOpenError,
                confirmButton = {
                    TextButton(onClick = vm::dismissOpenError) {
                        Text(stringResource(R.string.pl_ok), color = palette.accent, fontWeight = FontWeight.Bold)
                    }
                },
                title = { Text(stringResource(R.string.pl_oops)) },
                text = { Text(openErr) },
                containerColor = palette.surface,
                titleContentColor = palette.textPrimary,
                textContentColor = withTonalAlpha(0.75f),
            )
        }

        val notice = state.noticeMessage
        if (notice != null) {
            AlertDialog(
                onDismissRequest = vm::dismissNotice,
                confirmButton = {
                    TextButton(onClick = vm::dismissNotice) {
                        Text(stringResource(R.string.pl_ok), color = palette.accent, fontWeight = FontWeight.Bold)
                    }
                },
                title = { Text(stringResource(R.string.pl_notice)) },
                text = { Text(notice) },
                containerColor = palette.surface,
                titleContentColor = palette.textPrimary,
                textContentColor = withTonalAlpha(0.75f),
            )
        }

        // Callbacks are passed by position in the order retry, continue without VPN, dismiss.
        state.vpnFailure?.let { failure ->
            bridge.VpnFailureDialog(
                failure.message,
                { vm.retryVpn() },
                { vm.continueWithoutVpn() },
                { vm.dismissVpnFailure() },
            )
        }
    }
}

/** The playlists of an active device; the selected list (or the first) takes focus on entry. */
@Composable
private fun TvListsSection(
    lists: List<Playlist>,
    selectedListId: Int?,
    offline: Boolean,
    refreshing: Boolean,
    vm: StartViewModel,
) {
    // Uses the selected id only if it is among the lists: ids [3, 7, 9] with selection 7 give 7,
    // while selection 5 or null gives 3.
    val focusId = lists.firstOrNull { it.id == selectedListId }?.id ?: lists.first().id
    val requester = remember { FocusRequester() }
    // Focusing that card triggers its onFocusChanged, which calls selectList, so entering the
    // section also selects the focused list.
    LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    Column(Modifier.fillMaxWidth()) {
        Text(
            stringResource(R.string.pl_lists),
            fontSize = 11.sp, fontWeight = FontWeight.Black,
            color = palette.accent, letterSpacing = 2.sp,
        )
        Spacer(Modifier.height(4.dp))
        // Offline picks one cached-data hint; otherwise the network-issue hint is shown.
        Text(
            if (offline) stringResource(R.string.pl_offline_cached_hint)
            else stringResource(R.string.pl_network_issue_cached),
            fontSize = 12.sp,
            color = withTonalAlpha(0.5f),
        )
        Spacer(Modifier.height(12.dp))
        // Weight with fill = false lets the list shrink to its content yet never take more than
        // the remaining height, so the refresh button below stays on screen.
        LazyColumn(Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are keyed by id, so a card keeps its remembered focus flag when the list
            // changes; ids must be unique, as LazyColumn rejects duplicate keys.
            items(lists, key = { it.id }) { list ->
                val selected = list.id == selectedListId
                // Only the card chosen as focusId carries the requester; the others get a plain
                // Box.
                Box(if (list.id == focusId) Modifier.focusRequester(requester) else Modifier) {
                    // The selected flag is passed for both isSelected and isFocused, so the
                    // selected card keeps an accent border even after focus moves away.
                    ListCard(list, selected, selected, { vm.selectList(list.id) }, { vm.openList(list) })
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // Shows the refreshing flag and asks the view model to reload.
        RefreshButton(refreshing, { vm.refresh() })
    }
}

/** One playlist row: gaining focus selects it (onSelect), OK opens it (onOpen). */
@Composable
fun ListCard(
    list: Playlist,
    isSelected: Boolean,
    isFocused: Boolean,
    onSelect: () -> Unit,
    onOpen: () -> Unit,
) {
    // Tracks real focus of this row; isFocused from the caller only adds highlighting, it does not
    // move focus.
    var focused by remember { mutableStateOf(false) }
    // Color follows highlighted, but the 2dp border width follows real focus alone, so a card that
    // is only selected keeps the 1dp border.
    val highlighted = focused || isFocused
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (isSelected) palette.accent.copy(alpha = 0.1f) else withTonalAlpha(0.03f))
            .border(
                if (focused) 2.dp else 1.dp,
                if (highlighted) palette.accent.copy(alpha = 0.5f) else withTonalAlpha(0.08f),
                RoundedCornerShape(14.dp),
            )
            .onFocusChanged {
                // onFocusChanged sits before clickable in the chain, so it sees the focus of the
                // clickable's focus target.
                focused = it.isFocused
                // Only gaining focus selects; losing it just clears the flag, so the selection
                // stays on the last focused list.
                if (it.isFocused) onSelect()
            }
            .clickable { onOpen() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Xtream lists get the TV icon, others the list icon; the icon has no content description.
        Icon(
            if (list.isXtream) Icons.Default.Tv else Icons.AutoMirrored.Filled.List,
            null,
            tint = if (highlighted) palette.accent else withTonalAlpha(0.45f),
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(list.name, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = palette.textPrimary, maxLines = 1)
            // The hint tells Xtream lists apart from the others, matching the icon choice above.
            Text(
                if (list.isXtream) stringResource(R.string.pl_tap_login) else stringResource(R.string.pl_tap_load),
                fontSize = 11.sp,
                color = withTonalAlpha(0.45f),
            )
        }
        // The play icon is always accent-tinted, whatever the focus or selection.
        Icon(Icons.Default.PlayCircle, null, tint = palette.accent, modifier = Modifier.size(24.dp))
    }
}
