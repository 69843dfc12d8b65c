/*
 * Builds the phone start screen in Jetpack Compose from the StartUiState that StartViewModel
 * exposes. Each emission of the model's state redraws a device card and a playlist section,
 * stacked in one column in portrait or placed side by side in landscape. Taps and back presses go
 * back to the model through calls such as openList, refresh, cancelOpen and the dismiss functions,
 * and the next state shows the result. While openingListId is set, a full-screen overlay covers
 * the content, and error, notice and VPN-failure dialogs appear whenever their fields are
 * non-null. Once listOpened turns true, the caller's onListOpened runs and only a plain background
 * is drawn.
 */
package app.player.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Refresh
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.auth.Playlist
import app.theme2.palette
import app.theme2.withTonalAlpha
import app.ui2.ParticleBackground
import app.ui.lambdas.ColoredLabel
import app.ui.status.playerStatusColor
import app.ui.status.playerStatusLabel
import app.vod.DeviceStatus
import app.vod.StartUiState
import app.vpn.CompositionLocals
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.StartViewModel

@Composable
fun PhoneStartScreen(
    onListOpened: () -> Unit,
    model: StartViewModel = viewModel(),
) {
    // collectAsState recomposes this function on every new value of model.state, so everything
    // below is derived from that one snapshot.
    val state by model.state.collectAsState()
    // The bridge comes from a composition local, and only its OpenProgress and VpnFailureDialog
    // composables are used here.
    val bridge = CompositionLocals.playerBridge.current

    // Re-evaluated whenever the line flag changes
    LaunchedEffect(state.listOpened) {
        // Because the callback runs inside the effect and not in the composition body, it fires
        // once for each change of the flag to true, not on every recomposition while the flag
        // stays true.
        if (state.listOpened) onListOpened()
    }

    if (state.listOpened) {
        // Only the plain background while the line flag is set
        Box(Modifier.fillMaxSize().background(palette.background))
        // Returning here also skips the BackHandler, the loading overlay and all dialogs, so a
        // pending error or notice is not shown while the flag is set.
        return
    }

    // Back dismisses while a list is being opened
    BackHandler(enabled = state.openingListId != null) { model.cancelOpen() }

    // Children of this Box are drawn in order: particles, layout, loading overlay, then dialogs.
    // Later children sit on top, which is what lets the overlay cover the layout.
    Box(Modifier.fillMaxSize().background(palette.background)) {
        // Particle background
        ParticleBackground()

        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // maxWidth and maxHeight are the constraints BoxWithConstraints passes in, measured in
            // dp.
            val deviceW = maxWidth
            // Landscape (wider than tall) or tablet (wider than 840dp) → two-column layout
            val isLandscape = deviceW > maxHeight || deviceW > 840.dp
            // Landscape panel width = deviceW × 0.602, clamped 370–460dp
            val panelWidth = (deviceW * 0.602f).coerceIn(370.dp, 460.dp)

            // Worked cases: a 412×915dp phone is portrait, because 412 is neither above 915 nor
            // above 840. An 800×1280 tablet held upright is also portrait, since 800 is not above
            // 840. A 900×400 screen is landscape, and its panel is 900×0.602 = 541.8dp, clamped
            // down to 460. A 560×320 screen gives 337.1dp, raised to 370.
            if (!isLandscape) {
                // ━━━ Portrait — tightly centered column ━━━
                Column(
                    modifier            = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The portrait order puts the device card above the lists, and the whole
                    // column is centred vertically in the available height.
                    DeviceCard(state)
                    Spacer(Modifier.height(10.dp))
                    ListsSection(state, model)
                    Spacer(Modifier.height(12.dp))
                }
            } else {
                // ━━━ Landscape — two full-height panels, no gaps ━━━
                Row(Modifier.fillMaxSize()) {
                    // ── Left panel: device card ──
                    Column(
                        modifier              = Modifier.fillMaxHeight()
                            .weight(1f)
                            .padding(horizontal = 24.dp),
                        horizontalAlignment   = Alignment.CenterHorizontally,
                        verticalArrangement   = Arrangement.Center,
                    ) {
                        // The left column has weight 1f, so it takes whatever width the fixed
                        // right panel leaves. On a 900dp wide screen that is 900 − 460 = 440dp,
                        // minus 48dp of padding.
                        DeviceCard(state)
                    }

                    // ── Right panel: Playlists — fillMaxHeight, centered ──
                    Column(
                        modifier            = Modifier.fillMaxHeight()
                            .width(panelWidth)
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // The right panel is panelWidth wide, and its 20dp side padding leaves
                        // panelWidth − 40dp for the list cards.
                        ListsSection(state, model)
                    }
                }
            }
        }

        // ── Open-list loading overlay: spinner, blocks all interaction while a list is being opened.
        if (state.openingListId != null) {
            // The empty click handler swallows taps so they never reach the layout underneath.
            // indication = null keeps a ripple from appearing, and the interaction source is
            // remembered so one instance lasts across recompositions.
            Box(
                Modifier.fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication        = null,
                    ) { /* consume tap events, prevent passthrough */ },
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(
                        modifier    = Modifier.size(36.dp),
                        color       = palette.accent,
                        strokeWidth = 3.dp,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        stringResource(R.string.pl_loading_loading),
                        fontSize      = 14.sp,
                        fontWeight    = FontWeight.Bold,
                        color         = Color.White,
                        letterSpacing = 2.sp,
                    )
                    // If the id is not in the current lists, entry is null and the name falls back
                    // to an empty string. A blank name then skips the name row along with its
                    // spacer.
                    val entry = state.lists.find { it.id == state.openingListId }
                    val listName = entry?.name ?: ""
                    if (listName.isNotBlank()) {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            listName,
                            fontSize  = 13.sp,
                            color     = Color.White.copy(alpha = 0.6f),
                        )
                    }
                    // OpenProgress is drawn below the name, with 10dp of top padding applied
                    // through the modifier it receives.
                    bridge.OpenProgress(false, Modifier.padding(top = 10.dp))
                    Spacer(Modifier.height(18.dp))
                    // Tapping here calls the same cancelOpen as the back handler. clip comes
                    // before clickable so the ripple follows the rounded corners, and the padding
                    // after clickable widens the tappable area.
                    Text(
                        stringResource(R.string.cancel),
                        modifier      = Modifier.clip(RoundedCornerShape(10.dp))
                            .clickable { model.cancelOpen() }
                            .padding(horizontal = 18.dp, vertical = 10.dp),
                        fontSize      = 12.sp,
                        fontWeight    = FontWeight.Bold,
                        color         = Color.White.copy(alpha = 0.7f),
                        letterSpacing = 1.sp,
                    )
                }
            }
        }

        // Error dialog when openError is set
        val openErr = state.openError
        // openErr is copied into a local so the smart cast to non-null works inside the lambdas.
        // Both a dismiss request and the OK button call dismissOpenError, and the dialog stays up
        // until the model clears openError.
        if (openErr != null) {
            AlertDialog(
                onDismissRequest = model::dismissOpenError,
                confirmButton    = {
                    TextButton(onClick = model::dismissOpenError) {
                        Text(stringResource(R.string.pl_ok), color = palette.accent, fontWeight = FontWeight.Bold)
                    }
                },
                title            = { Text(stringResource(R.string.pl_oops)) },
                text             = { Text(openErr) },
                containerColor = palette.surface,
                titleContentColor = palette.textPrimary,
                textContentColor  = withTonalAlpha(0.75f),
            )
        }

        // Informational dialog: OK only dismisses it.
        val dialogMessage = state.noticeMessage
        // This works like the error dialog, with its own field and dismiss call. Because each
        // field is checked on its own, both dialogs are composed when both are set.
        if (dialogMessage != null) {
            AlertDialog(
                onDismissRequest = model::dismissNotice,
                confirmButton    = {
                    TextButton(onClick = model::dismissNotice) {
                        Text(stringResource(R.string.pl_ok), color = palette.accent, fontWeight = FontWeight.Bold)
                    }
                },
                title            = { Text(stringResource(R.string.pl_notice)) },
                text             = { Text(dialogMessage) },
                containerColor = palette.surface,
                titleContentColor = palette.textPrimary,
                textContentColor  = withTonalAlpha(0.75f),
            )
        }

        // VPN failure dialog with retry / reload / exit actions
        state.vpnFailure?.let { failure ->
            bridge.VpnFailureDialog(
                failure.message,
                { model.retryVpn() },
                { model.continueWithoutVpn() },
                { model.dismissVpnFailure() },
            )
        }
    }
}

// ── Device Card ──
@Composable
fun DeviceCard(v: StartUiState) {
    // info may be null. In that case the key row shows a dash, and the null is passed on unchanged
    // to playerStatusLabel and playerStatusColor.
    val info = v.info
    // Only EXPIRED counts as locked here. Every other phase takes the status-label branch below.
    val isLocked = v.phase == DeviceStatus.EXPIRED

    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(withTonalAlpha(0.04f))
            .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(18.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // ifBlank also swaps a whitespace-only MAC for the dash, not just an empty one.
        DeviceValue(stringResource(R.string.pl_current_mac_address),
            v.mac.ifBlank { "—" })
        DeviceValue(
            stringResource(R.string.pl_info_key),
            info?.key ?: "—",
        )

        // Lock message
        if (isLocked) {
            // This red is a fixed ARGB value and does not follow the palette.
            Text(
                text = stringResource(R.string.pl_device_locked_short),
                fontSize = 14.sp, fontWeight = FontWeight.Bold,
                color = Color(0xFFFF5252),
            )
        } else {
            // Player status label, when there is one
            val playerLabel = playerStatusLabel(info)
            // When playerStatusLabel returns null, only the status line is dropped; the ready text
            // below is still shown.
            if (playerLabel != null) {
                Text(
                    playerLabel, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    color = playerStatusColor(info, palette.accent),
                )
            }
            Text(
                stringResource(R.string.pl_player_ready), fontSize = 12.sp,
                color = withTonalAlpha(0.6f),
            )
        }
    }
}

// Small uppercase label above a single-line value, followed by a label widget for the value.
@Composable
fun DeviceValue(label: String, value: String, modifier: Modifier = Modifier) {
    // The label is always uppercased for display, whatever case the caller passes in.
    Column(modifier, horizontalAlignment = Alignment.Start) {
        Text(label.uppercase(), fontSize = 10.sp, fontWeight = FontWeight.Bold,
            color = withTonalAlpha(0.5f), letterSpacing = 1.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f, fill = false) lets the value take at most the width left over, so a long
            // value is cut at one line instead of pushing the spacer and ColoredLabel out of the
            // row.
            Text(value, fontSize = 20.sp, fontWeight = FontWeight.Black, color = palette.textPrimary,
                letterSpacing = 1.sp, maxLines = 1, modifier = Modifier.weight(1f, fill = false))
            Spacer(Modifier.width(4.dp))
            // ColoredLabel receives the raw value and label together with the accent colour.
            ColoredLabel(value, label, palette.accent)
        }
    }
}

// ── Playlists ──
@Composable
fun ListsSection(v: StartUiState, model: StartViewModel) {
    // This when is a statement, so any phase value other than the four branches below renders
    // nothing.
    when (v.phase) {
        // While syncing, only a spinner and the scanning text are shown, with nothing to tap.
        DeviceStatus.SYNCING -> {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = palette.accent,
                    strokeWidth = 2.5.dp,
                )
                Spacer(Modifier.height(10.dp))
                Text(stringResource(R.string.pl_scanning), fontSize = 13.sp,
                    color = withTonalAlpha(0.6f))
            }
        }

        DeviceStatus.ACTIVE -> {
            val lists = v.lists
            // With no lists, the section offers a refresh. While refreshing, button is null and
            // retry is true, so MessageWithButton shows a spinner and ignores taps.
            if (lists.isEmpty()) {
                MessageWithButton(
                    stringResource(R.string.pl_no_playlists),
                    stringResource(R.string.pl_player_ready),
                    button = if (v.refreshing) null else stringResource(R.string.pl_refresh),
                    retry = v.refreshing,
                    onRetry = { model.refresh() },
                )
            } else {
                Column(Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.pl_lists),
                        fontSize = 11.sp, fontWeight = FontWeight.Black,
                        color = palette.accent, letterSpacing = 2.sp)
                    Spacer(Modifier.height(4.dp))
                    // The offline flag picks which of two hint strings appears above the cards.
                    Text(
                        if (v.offline) stringResource(R.string.pl_offline_cached_hint)
                        else stringResource(R.string.pl_network_issue_cached),
                        fontSize = 12.sp,
                        color = withTonalAlpha(0.5f)
                    )
                    Spacer(Modifier.height(12.dp))
                    for (list in lists) {
                        // Selection is matched by id, so a null selectedListId highlights no card.
                        // A tap hands the whole Playlist to openList, which sets openingListId for
                        // the overlay above.
                        val isSelected = v.selectedListId == list.id
                        ListCard(
                            list = list,
                            isSelected = isSelected,
                            onClick = { model.openList(list) },
                        )
                        Spacer(Modifier.height(8.dp))
                    }
                    // The refresh button always follows the last card and greys into a spinner
                    // using the same refreshing flag.
                    RefreshButton(v.refreshing, { model.refresh() })
                }
            }
        }

        DeviceStatus.ERROR -> {
            // A null errorMessage becomes an empty string, and MessageWithButton then leaves out
            // the submessage line and its spacer.
            MessageWithButton(
                message = stringResource(R.string.pl_oops),
                submessage = v.errorMessage ?: "",
                button = if (v.refreshing) null else stringResource(R.string.pl_retry),
                retry = v.refreshing,
                onRetry = { model.refresh() },
            )
        }

        // Even on an expired device, refresh stays available below the lock icon and the contact
        // message.
        DeviceStatus.EXPIRED -> {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Filled.Lock, null,
                    tint = withTonalAlpha(0.5f),
                    modifier = Modifier.size(36.dp))
                Spacer(Modifier.height(10.dp))
                MessageWithButton(
                    stringResource(R.string.pl_device_locked_short),
                    stringResource(R.string.pl_contact_reseller),
                    button = if (v.refreshing) null else stringResource(R.string.pl_refresh),
                    retry = v.refreshing,
                    onRetry = { model.refresh() },
                )
            }
        }
    }
}

// ── List card ──
@Composable
fun ListCard(
    list: Playlist,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters here. clip before background and clickable keeps the fill and ripple
    // inside the 14dp corners, and padding after clickable makes the whole card, padding included,
    // respond to taps.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (isSelected) palette.accent.copy(alpha = 0.1f) else withTonalAlpha(0.03f))
            .border(
                1.dp,
                if (isSelected) palette.accent.copy(alpha = 0.5f) else withTonalAlpha(0.08f),
                RoundedCornerShape(14.dp),
            )
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // isXtream chooses both the leading icon and the subtitle string below, so the two always
        // agree.
        Icon(
            if (list.isXtream) Icons.Default.Tv
            else Icons.AutoMirrored.Filled.List,
            null,
            tint = if (isSelected) palette.accent else withTonalAlpha(0.45f),
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(list.name,
                fontSize = 14.sp, fontWeight = FontWeight.Bold,
                color = palette.textPrimary,
                maxLines = 1)
            Text(
                if (list.isXtream) stringResource(R.string.pl_tap_login)
                else stringResource(R.string.pl_tap_load),
                fontSize = 11.sp,
                color = withTonalAlpha(0.45f),
            )
        }
        Icon(Icons.Default.PlayCircle, null,
            tint = palette.accent,
            modifier = Modifier.size(24.dp))
    }
}

// ── Message + button — Ready/Error state ──
@Composable
fun MessageWithButton(
    message: String,
    submessage: String,
    button: String?,
    retry: Boolean,
    onRetry: () -> Unit,
) {
    // The button box shows its text only when button is non-null and retry is false; otherwise it
    // shows a spinner. Taps are turned off by retry alone.
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message,
            fontSize = 16.sp, fontWeight = FontWeight.Bold,
            color = palette.textPrimary,
            textAlign = TextAlign.Center)
        if (submessage.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(submessage, fontSize = 12.sp,
                color = withTonalAlpha(0.6f),
                textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(16.dp))
        // Brush.linearGradient with no offsets runs from the top-left corner to the bottom-right
        // of the box, going from accent to accentVariant.
        Box(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Brush.linearGradient(listOf(
                    palette.accent,
                    palette.accentVariant,
                )))
                .clickable(enabled = !retry) { onRetry() }
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (button != null && !retry) {
                Text(button, fontSize = 14.sp, fontWeight = FontWeight.Black,
                    color = palette.onAccent, letterSpacing = 1.sp)
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = palette.onAccent,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

// ── Refresh button ──
@Composable
fun RefreshButton(retry: Boolean, onRetry: () -> Unit) {
    // While retry is true, taps are disabled and a spinner replaces the refresh icon and label.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .border(1.dp, withTonalAlpha(0.15f), RoundedCornerShape(14.dp))
            .clickable(enabled = !retry) { onRetry() }
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (retry) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = palette.accent,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(Icons.Filled.Refresh, null,
                tint = palette.accent,
                modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.pl_refresh),
                fontSize = 13.sp, fontWeight = FontWeight.Black,
                color = palette.textPrimary,
                letterSpacing = 1.sp)
        }
    }
}
