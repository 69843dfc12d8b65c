package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import components.PinDialog
import app.theme2.AppThemeKt

@Composable
fun LiveTvScreen(
    model: LiveTvViewModel = viewModel(),
    onChannelLockedClick: (Boolean) -> Unit,
    onNavigateToFavorites: ((() -> Unit)?) -> Unit
) {
    val uiState       by model.state.collectAsState()
    // Read so the screen recomposes when the live TV version changes
    val liveTvVersion = model.authRepo.liveTvVersion.collectAsState().value

    val pinLocked = model.authRepo.prefs.getBoolean("tv_focus_preview_enabled", true)
    val focusPreviewEnabled = remember(pinLocked) {
        model.authRepo.prefs.getBoolean("tv_focus_preview_enabled", true)
    }

    // PIN state
    var showPinDialog    by remember { mutableStateOf(false) }
    var pendingCatId     by remember { mutableStateOf<String?>(null) }
    var pinError         by remember { mutableStateOf<String?>(null) }
    var pinAttempts      by remember { mutableStateOf(0) }
    var focusOnChannels  by remember { mutableStateOf(false) }
    // Category that gets focus back after the PIN dialog is dismissed
    var focusCategoryId  by remember { mutableStateOf<String?>(null) }

    // These are read on every recomposition and serve as the remember keys below.
    val lockedCategories = model.authRepo.lockedCategories()
    val unlockedCategories = model.authRepo.unlockedCategories()
    val pinEnabled = model.authRepo.isPinEnabled()
    val parentalLockEnabled = model.authRepo.isParentalLockEnabled()
    // Restricted ids are recomputed only when a lock list, a PIN flag or the category list
    // changes. Categories without a category_id are left out.
    val restrictedIds = remember(lockedCategories, unlockedCategories, pinEnabled, parentalLockEnabled, uiState.categories) {
        val catIds = uiState.categories.mapNotNull { it["category_id"]?.toString() }
        model.authRepo.getRestrictedIds(catIds)
    }

    // Channel-level PIN state (for locked channels)
    var secondPinError by remember { mutableStateOf<String?>(null) }
    var secondPinAttempts by remember { mutableStateOf(0) }

    // While a PIN dialog is open, hand the host a callback that closes it
    val hasPinRequired = uiState.pinRequiredChannel != null
    // Keyed on a Boolean rather than the channel, so moving from one locked channel to another
    // keeps the same callback. onDispose clears the callback so the host never keeps a closer for
    // a dialog that is gone.
    DisposableEffect(showPinDialog, hasPinRequired) {
        if (showPinDialog || uiState.pinRequiredChannel != null) {
            onNavigateToFavorites {
                showPinDialog = false
                focusCategoryId = pendingCatId
                pendingCatId = null
                secondPinError = null
                // The model is only cleared when a channel PIN is actually pending.
                if (uiState.pinRequiredChannel != null) model.setPinRequiredChannel(null)
            }
        } else {
            // Null tells the host that no PIN dialog is open.
            onNavigateToFavorites(null)
        }
        onDispose {
            onNavigateToFavorites(null)
        }
    }

    // FocusRequester for the first channel row
    val firstChannelFocus = remember { FocusRequester() }
    // FocusRequester for the fullscreen preview
    val previewFocus = remember { FocusRequester() }
    var focusRequested by remember { mutableStateOf(false) }

    // Focus the preview in fullscreen, otherwise the first channel once channels are loaded
    LaunchedEffect(uiState.isFullscreen) {
        if (uiState.isFullscreen) {
            // requestFocus throws if the requester is not yet attached to a node, and that failure
            // is ignored here.
            try { previewFocus.requestFocus() } catch (_: Exception) {}
        } else if (uiState.channels.isNotEmpty() && !uiState.isEpgLoading && !focusRequested) {
            // The wait gives the channel list time to lay out before focus is requested.
            // focusRequested is set only after a request succeeds, so a later run of this effect
            // can try again.
            kotlinx.coroutines.delay(250)
            try {
                firstChannelFocus.requestFocus()
                focusRequested = true
            } catch (_: Exception) {}
        }
    }

    // A Unit key makes this run once each time the screen enters composition.
    LaunchedEffect(Unit) {
        model.retryLoad()
    }

    // Auto-preview is on while this screen is shown
    DisposableEffect(Unit) {
        // onDispose switches auto-preview off again when the screen leaves composition.
        model.autoPreviewEnabled = true
        onDispose {
            model.autoPreviewEnabled = false
        }
    }

    // Report fullscreen changes to the host
    LaunchedEffect(uiState.isFullscreen) {
        if (uiState.isFullscreen) {
            model.autoPreviewEnabled = true
        }
        // This also runs on first composition, so the host always gets the starting fullscreen
        // value.
        onChannelLockedClick(uiState.isFullscreen)
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(AppThemeKt.colors().background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.Top
    ) {
        // ── Column 1: Categories ──────────────────────────────────────────────────
        CategoriesPanel(
            categories = uiState.categories,
            selectedCategoryId = uiState.selectedCategoryId,
            isSearching = uiState.isSearching,
            searchQuery = uiState.searchQuery,
            onCategorySelected = { catId ->
                model.selectCategory(catId)
            },
            onToggleSearch = { model.toggleSearch() },
            onSearchQueryChange = { model.setSearchQuery(it) },
            onCategoryAction = { catId ->
                if (catId !in restrictedIds) model.selectCategory(catId)
            },
            restrictedCategoryIds = restrictedIds,
            isCategoryUnlocked = { catId ->
                pendingCatId = catId
                pinError = null
                pinAttempts = 0
                showPinDialog = catId.isNotEmpty()
            },
            pinInput = focusCategoryId,
            onPinDismiss = {
                focusCategoryId = null
            },
            modifier = Modifier.width(180.dp).fillMaxHeight()
        )

        // A 1dp divider between the categories and the channels.
        Box(Modifier.width(1.dp).fillMaxHeight().background(AppThemeKt.overlay(0.06f)))

        // ── Column 2: Channels ────────────────────────────────────────────────────
        ChannelList(
            channels = uiState.filteredChannels,
            playingStreamId = uiState.playingStreamId,
            favoriteStreamIds = uiState.favoriteIds,
            onChannelClicked = { ch ->
                model.playChannel(ch)
            },
            onToggleFavorite = { ch -> model.toggleFavorite(ch) },
            onRefresh = { model.refreshEpg() },
            firstItemFocusRequester = firstChannelFocus,
            epgNowReady = uiState.channelProgramNames,
            isEpgLoading = focusOnChannels,
            onRetryLoad = { focusOnChannels = false },
            onChannelFocused = { ch -> if (focusPreviewEnabled) model.playChannel(ch) },
            onSearchClosed = {},
            modifier = Modifier.width(200.dp).fillMaxHeight(),
        )

        Box(Modifier.width(1.dp).fillMaxHeight().background(AppThemeKt.overlay(0.06f)))

        // ── Column 3: Fullscreen preview ──────────────────────────────────────────
        PreviewPanel(
            model = model,
            uiState = uiState,
            modifier = Modifier.weight(1f).fillMaxHeight(),
            previewFocusRequester = previewFocus,
        )
    }

    // ── PIN dialog overlay ────────────────────────────────────────────────────────
    val wrongPinMessage = stringResource(R.string.pin_wrong)
    // Drawn after the Row so the dialog sits on top of the three columns.
    if (showPinDialog) {
        val pinDialogTitle = stringResource(R.string.pin_enter)
        PinDialog(
            title      = pinDialogTitle,
            pinInput   = pinError,
            attempts   = pinAttempts,
            onPinInput = { pin ->
                if (model.authRepo.verifyPin(pin)) {
                    // Captured before pendingCatId is cleared on the next lines, so the unlock and
                    // select below still know which category was unlocked.
                    val unlockedCatId = pendingCatId
                    showPinDialog = false
                    pendingCatId = null
                    pinError = null
                    pinAttempts = 0
                    if (unlockedCatId != null) {
                        model.authRepo.unlockCategory(unlockedCatId)
                        model.selectCategory(unlockedCatId)
                    }
                    // Handed to ChannelList and set back to false through onRetryLoad.
                    focusOnChannels = true
                } else {
                    // stringResource is composable and cannot be called inside this callback, so
                    // the message is resolved earlier.
                    pinError = wrongPinMessage
                    // The count goes to the dialog and is reset to 0 whenever a new locked
                    // category is chosen.
                    pinAttempts++
                }
            },
            onDismiss = {
                showPinDialog = false
                focusCategoryId = pendingCatId
                pendingCatId = null
            }
        )
    }

    // Channel-level PIN dialog (for locked channels)
    val pinChannel = uiState.pinRequiredChannel
    if (pinChannel != null) {
        val channelPinTitle = stringResource(R.string.pin_channel_title)
        PinDialog(
            title      = channelPinTitle,
            pinInput   = secondPinError,
            attempts   = secondPinAttempts,
            onPinInput = { pin ->
                if (model.authRepo.verifyPin(pin)) {
                    secondPinError = null
                    secondPinAttempts = 0
                    // The local pinChannel still holds the channel after the state is cleared, so
                    // it can be played next.
                    model.setPinRequiredChannel(null)
                    // Play the channel that was waiting for PIN
                    model.playChannel(pinChannel)
                } else {
                    secondPinError = wrongPinMessage
                    secondPinAttempts++
                }
            },
            onDismiss = { secondPinError = null; model.setPinRequiredChannel(null) }
        )
    }
}
