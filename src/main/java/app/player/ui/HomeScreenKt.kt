/*
 * Builds the phone home screen: a sidebar of content modes with a search button, a main pane that
 * fades between section screens and search, and a stack of dialogs, detail screens and players
 * drawn over both. HomeScreen keeps all UI flags in remembered variables, and children change them
 * only through the callbacks it passes down. The live TV, VOD and EPG view models' state flows
 * decide which detail screens and players appear, with the later children of the outer Box drawn
 * over the earlier ones. Each time the ContentReloadBus version changes, live TV reloads at once,
 * VOD state is reset, and the user is asked to confirm a provider refresh. Sidebar, SidebarItem
 * and SidebarSearchItem draw the navigation column, and each tap goes back to HomeScreen through
 * onSelect or onSearch.
 */
package app.player.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import com.rallarex.player.phone.viewmodel.EpgViewModel
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.theme2.getPalette
import app.ui.lambdas.GlyphIcon
import app.search.SearchFilterPrefs.loadFilters
import app.vpn.CompositionLocals
import app.player.ui.Dialogs.ExitConfirmationDialog as ExitConfirmDialog
import app.player.ui.PhonePlayerScreen as FullscreenPlayerScreen
import app.player.ui.PhoneVodPlayerScreen as VodPlayerScreen
import com.rallarex.player.phone.ui.screen.EpgProgramDetailDialog as ProgramDetailsDialog
import app.theme2.withTonalAlpha as foregroundAlpha

/**
 * The view model parameters default to Hilt-scoped instances, because hiltViewModel is imported
 * under the name viewModel. onLogout is never called directly here; it is only reached through the
 * remembered LogoutAction.
 */
@Composable
fun HomeScreen(
    onLogout: () -> Unit,
    homeViewModel: HomeViewModel = viewModel(),
    vodViewModel: VodViewModel = viewModel(),
    liveTvViewModel: LiveTvViewModel = viewModel()
) {
    // rememberSaveable keeps the chosen section across configuration changes and process
    // recreation, which works because ContentMode is an enum. Every other flag below uses plain
    // remember, so open dialogs and search reset on recreation.
    var selectedMode by rememberSaveable { mutableStateOf(ContentMode.LIVETV) }

    var pendingProviderRefresh by remember { mutableStateOf(false) }
    // Passed to SectionScreen, and raised only when a provider refresh is confirmed, so any
    // section that depends on it redraws after VOD data reloads.
    var vodRevision by remember { mutableStateOf(0) }

    val reloadVersion by ContentReloadBus.version.collectAsState()
    // Starts at the bus's current value, so the effect's first run sees equal versions and does
    // not reload on entry. For example, if the bus is at 3 when the screen appears, nothing
    // happens; a later change to 4 triggers exactly one reload and records 4.
    var handledReloadVersion by remember { mutableStateOf(ContentReloadBus.version.value) }
    LaunchedEffect(reloadVersion) {
        if (reloadVersion != handledReloadVersion) {
            handledReloadVersion = reloadVersion
            liveTvViewModel.reload()
            // Replaces the whole VOD state with a freshly constructed VodUiState; the movie and
            // series detail overlays and the VOD player branches below all read from this state.
            vodViewModel._state.value = app.epg.state.VodUiState()
            // VOD data is not reloaded here; that waits for the user to confirm in
            // ProviderRefreshDialog.
            pendingProviderRefresh = true
        }
    }

    var searchOpen by remember { mutableStateOf(false) }
    var showExitDialog by remember { mutableStateOf(false) }
    var showEpgWarning by remember { mutableStateOf(false) }
    var showArchiveWarning by remember { mutableStateOf(false) }
    var showAccountDialog by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    // Read from prefs once, on first composition; later edits from SearchScreen only update this
    // state and are not written back here.
    var searchFilters by remember { mutableStateOf(loadFilters(homeViewModel.prefs)) }

    // Starts as the stored "search_filter_first_run_done" flag, which is false when the key is
    // absent, and is handed to SearchScreen as filtersApplied, which reports changes back.
    var searchFirstRunToast by remember {
        mutableStateOf(homeViewModel.prefs.getBoolean("search_filter_first_run_done", false))
    }
    // A non-null request pairs an id with the action to run once the correct PIN is entered, and
    // its presence alone shows the dialog. Its error and attempt count are cleared each time a new
    // request is opened.
    var pinRequest by remember { mutableStateOf<Pair<String, () -> Unit>?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }
    var pinAttempts by remember { mutableStateOf(0) }

    var channelPinRequest by remember { mutableStateOf<Pair<String, () -> Unit>?>(null) }
    var channelPinError by remember { mutableStateOf<String?>(null) }
    var channelPinAttempts by remember { mutableStateOf(0) }

    var groupPinRequest by remember { mutableStateOf<Pair<String, () -> Unit>?>(null) }
    var groupPinError by remember { mutableStateOf<String?>(null) }
    var groupPinAttempts by remember { mutableStateOf(0) }

    // Set by SearchScreen or SectionScreen and drawn later in the outer Box, after the PIN dialogs
    // and before the warning dialogs.
    var overlayContent by remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
    // The MutableIntState object itself is handed to LogoutAction, so the logout action reads the
    // same sync step that the sync dialog uses. 0 means no dialog, 1 is set when a sync starts,
    // and 2 when it finishes.
    val syncStep = remember { mutableIntStateOf(0) }
    var syncDialogStep by syncStep
    // Log out stops playback and clears the session before leaving, and not while a sync runs.
    val logout = remember(homeViewModel, onLogout) { LogoutAction(homeViewModel, onLogout, syncStep, 0) }
    val coroutineScope = rememberCoroutineScope()
    // Held so the dialog's cancel can stop the sync. It runs in rememberCoroutineScope, which is
    // cancelled when HomeScreen leaves composition.
    var syncJob by remember { mutableStateOf<Job?>(null) }
    var syncMessage by remember { mutableStateOf<String?>(null) }

    // Resolved during composition because the sync and PIN callbacks run outside composition,
    // where stringResource cannot be called.
    val syncProgressText = stringResource(2131821491)
    val syncFailedText = stringResource(2131820976)
    val syncCancelledText = stringResource(2131821490)
    val wrongPinText = stringResource(2131821275)

    // Holds what onLockedPlay asked to play (item, optional episode, resume or from start) until
    // the VOD PIN is accepted or the dialog is closed.
    var vodPinItem by remember { mutableStateOf<Map<String, Any?>?>(null) }
    var vodPinEpisode by remember { mutableStateOf<Map<String, Any?>?>(null) }
    var vodPinResume by remember { mutableStateOf(false) }
    var showVodPin by remember { mutableStateOf(false) }
    var vodPinError by remember { mutableStateOf<String?>(null) }
    var vodPinAttempts by remember { mutableStateOf(0) }

    val context = LocalContext.current

    // Kept as state so that a "don't show again" choice takes effect at once. The archive warning
    // flag, by contrast, is read from prefs on every sidebar click.
    var hideEpgWarning by remember {
        mutableStateOf(homeViewModel.prefs.getBoolean("hide_epg_warning_phone", false))
    }

    val liveState by liveTvViewModel.state.collectAsState()
    val vodChannels by vodViewModel.state.collectAsState()

    val epgViewModel: EpgViewModel = viewModel()
    val epgState by epgViewModel.state.collectAsState()

    // The notification channel is created only when permission is granted; a denial leaves
    // everything unchanged.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            PlaybackNotifications.createChannel(context)
        }
    }
    // Runs once each time HomeScreen enters composition. POST_NOTIFICATIONS is a runtime
    // permission only from API 33 (Tiramisu), so older devices skip the request, as do devices
    // where it is already granted.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // Back first closes search, then returns to Live TV, and only then asks to exit. For example,
    // in VOD with search open: back closes search, back again shows Live TV, and a third back
    // opens the exit dialog. The handlers registered further down take precedence while they are
    // composed.
    BackHandler(enabled = true) {
        when {
            searchOpen -> searchOpen = false
            selectedMode != ContentMode.LIVETV -> selectedMode = ContentMode.LIVETV
            else -> showExitDialog = true
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(getPalette().background)
        ) {
            // For example, a phone with a smallest width of 411dp gets a 56dp sidebar, 700dp gets
            // 72dp, and 900dp gets 84dp.
            val smallestWidthDp = LocalConfiguration.current.smallestScreenWidthDp
            val sidebarWidth = when {
                smallestWidthDp < 600 -> 56.dp
                smallestWidthDp < 840 -> 72.dp
                else -> 84.dp
            }
            // zIndex draws the sidebar above the main pane, its sibling in the Row.
            Box(
                modifier = Modifier
                    .width(sidebarWidth)
                    .fillMaxHeight()
                    .zIndex(10f)
            ) {
                // Any selection closes search. EPG and archive first show their warning unless it
                // was suppressed, and in that case selectedMode changes only when the warning is
                // confirmed.
                Sidebar(
                    selected = selectedMode,
                    onSelect = { mode ->
                        searchOpen = false
                        if (mode == ContentMode.EPG && !hideEpgWarning) {
                            showEpgWarning = true
                        } else if (mode == ContentMode.ARCHIVE && !homeViewModel.prefs.getBoolean("hide_archive_warning_phone", false)) {
                            showArchiveWarning = true
                        } else {
                            selectedMode = mode
                        }
                    },
                    expanded = searchOpen,
                    onSearch = { searchOpen = true },
                    modifier = Modifier.fillMaxSize(),
                )
                // Thin divider on the sidebar's right edge
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd)
                        .background(foregroundAlpha(0.06f))
                )
            }
            Box(
                modifier = Modifier
                    .weight(1.0f)
                    .fillMaxHeight()
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // targetState mixes the String "search" with ContentMode values, so the
                    // content lambda checks for that string and casts every other target to
                    // ContentMode. The 170ms fade-in runs together with a shorter 110ms fade-out.
                    AnimatedContent(
                        targetState = if (searchOpen) "search" else selectedMode,
                        modifier = Modifier.weight(1.0f).fillMaxHeight(),
                        transitionSpec = {
                            fadeIn(tween(170, easing = FastOutSlowInEasing)) togetherWith
                                fadeOut(tween(110, easing = LinearEasing))
                        },
                        label = "screenFade",
                    ) { target ->
                        if (target == "search") {
                            // Playing a live channel selects it, switches to ContentMode.LIVE and
                            // closes search. Movie and series results only select the item; their
                            // detail overlays appear because the VOD state changes.
                            SearchScreen(
                                query = searchQuery,
                                onQueryChange = { searchQuery = it },
                                filters = searchFilters,
                                onFiltersChange = { searchFilters = it },
                                filtersApplied = searchFirstRunToast,
                                onFiltersAppliedChange = { searchFirstRunToast = it },
                                onPlayLiveChannel = { liveTvViewModel.selectChannel(it as Map<String, Any?>); selectedMode = ContentMode.LIVE; searchOpen = false },
                                onShowMovieDetail = { vodViewModel.selectMovie(it as Map<String, Any?>) },
                                onShowSeriesDetail = { vodViewModel.selectSeries(it as Map<String, Any?>) },
                                onOverlayChange = { overlayContent = it },
                            )
                        } else {
                            // Each PIN callback clears the previous error and attempt count before
                            // setting its request, so every dialog opens fresh.
                            SectionScreen(
                                mode = target as ContentMode,
                                homeViewModel = homeViewModel,
                                liveTvViewModel = liveTvViewModel,
                                vodViewModel = vodViewModel,
                                vodRevision = vodRevision,
                                onLogout = { logout.invoke() },
                                onShowAccounts = { showAccountDialog = true },
                                onShowOverlay = { overlayContent = it },
                                onRequestPin = { key, onUnlocked ->
                                    pinError = null
                                    pinAttempts = 0
                                    pinRequest = key to onUnlocked
                                },
                                onRequestChannelPin = { channelId, onUnlocked ->
                                    channelPinError = null
                                    channelPinAttempts = 0
                                    channelPinRequest = channelId to onUnlocked
                                },
                                onRequestGroupPin = { groupId, onUnlocked ->
                                    groupPinError = null
                                    groupPinAttempts = 0
                                    groupPinRequest = groupId to onUnlocked
                                },
                                onStartSync = {
                                    syncMessage = syncProgressText
                                    syncDialogStep = 1
                                    syncJob = coroutineScope.launch {
                                        // The step becomes 2 whether or not the sync succeeded;
                                        // the message is cleared on success and set to the failure
                                        // text otherwise.
                                        val synced = homeViewModel.syncProvider()
                                        syncMessage = if (synced) null else syncFailedText
                                        syncDialogStep = 2
                                    }
                                },
                                onSelectMode = { selectedMode = it },
                                onOpenSearch = { searchOpen = true },
                            )
                        }
                    }
                }
            }
        }

        // Shown while the flag is set; the dialog clears the flag itself through onDismiss.
        if (showAccountDialog) {
            AccountDialog(
                authRepo = homeViewModel.authRepo,
                onDismiss = { showAccountDialog = false },
            )
        }

        // Copied to a local val so the delegated var can be smart-cast after the null check.
        val request = pinRequest
        if (request != null) {
            val onUnlocked = request.second
            // A correct PIN clears the request, error and count before running onUnlocked. A wrong
            // PIN keeps the dialog open and counts the miss, so two misses then a hit go 0, 1, 2,
            // then back to 0. Dismissing clears only the request.
            PinEntryDialog(
                title = stringResource(2131821267),
                error = pinError,
                attempts = pinAttempts,
                onSubmit = { pin ->
                    if (homeViewModel.checkPin(pin)) {
                        pinRequest = null
                        pinError = null
                        pinAttempts = 0
                        onUnlocked()
                    } else {
                        pinError = wrongPinText
                        pinAttempts++
                    }
                },
                onDismiss = { pinRequest = null },
            )
        }

        // Same flow as the general PIN, with its own state, so a channel request never overwrites
        // a pending general or group request.
        val channelRequest = channelPinRequest
        if (channelRequest != null) {
            val onUnlocked = channelRequest.second
            PinEntryDialog(
                title = stringResource(2131821268),
                error = channelPinError,
                attempts = channelPinAttempts,
                onSubmit = { pin ->
                    if (homeViewModel.checkPin(pin)) {
                        channelPinRequest = null
                        channelPinError = null
                        channelPinAttempts = 0
                        onUnlocked()
                    } else {
                        channelPinError = wrongPinText
                        channelPinAttempts++
                    }
                },
                onDismiss = { channelPinRequest = null },
            )
        }

        // Works like the channel flow, but on success it first calls unlockGroup with the stored
        // id, so the group is already unlocked in the view model when onUnlocked runs.
        val groupRequest = groupPinRequest
        if (groupRequest != null) {
            val groupId = groupRequest.first
            val onUnlocked = groupRequest.second
            PinEntryDialog(
                title = stringResource(2131821268),
                error = groupPinError,
                attempts = groupPinAttempts,
                onSubmit = { pin ->
                    if (homeViewModel.checkPin(pin)) {
                        homeViewModel.unlockGroup(groupId)
                        groupPinRequest = null
                        groupPinError = null
                        groupPinAttempts = 0
                        onUnlocked()
                    } else {
                        groupPinError = wrongPinText
                        groupPinAttempts++
                    }
                },
                onDismiss = { groupPinRequest = null },
            )
        }

        // Invoked only when set.
        overlayContent?.invoke()

        // With "don't show again", both the state flag and the stored pref are set. Continuing
        // always opens EPG, while dismissing keeps the current section.
        if (showEpgWarning) {
            EpgWarningDialog(
                onDismiss = { showEpgWarning = false },
                onContinue = { dontShowAgain ->
                    if (dontShowAgain) {
                        hideEpgWarning = true
                        homeViewModel.prefs.edit().putBoolean("hide_epg_warning_phone", true).apply()
                    }
                    showEpgWarning = false
                    selectedMode = ContentMode.EPG
                },
            )
        }

        // Only the pref is written here; the sidebar's next archive click reads it and skips this
        // dialog.
        if (showArchiveWarning) {
            Dialogs.ArchiveWarningDialog(
                onCancel = { showArchiveWarning = false },
                onConfirm = { dontShowAgain ->
                    if (dontShowAgain) homeViewModel.prefs.edit().putBoolean("hide_archive_warning_phone", true).apply()
                    showArchiveWarning = false
                    selectedMode = ContentMode.ARCHIVE
                },
            )
        }

        // The BackHandler exists only while a program is selected, so back dismisses the program
        // details instead of reaching the screen-wide handler.
        val selectedProgram = epgState.selectedProgram
        if (selectedProgram != null) {
            BackHandler { epgViewModel.dismissProgram() }
            ProgramDetailsDialog(
                program = selectedProgram,
                onDismiss = { epgViewModel.dismissProgram() },
            )
        }

        // Keeps the last shown detail so the fade-out still has content to draw
        var vodDetail by remember { mutableStateOf<Map<String, Any?>?>(null) }
        // Only non-null selections are copied, so the last movie stays in vodDetail after
        // selectedMovie becomes null.
        LaunchedEffect(vodChannels.selectedMovie) {
            if (vodChannels.selectedMovie != null) {
                vodDetail = vodChannels.selectedMovie
            }
        }
        // Visible while a movie is selected and none is playing. Starting playback fades the
        // detail out over 220ms and lets the movie player branch below take over.
        AnimatedVisibility(
            visible = vodChannels.selectedMovie != null && vodChannels.playingMovie == null,
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(220)),
        ) {
            // A locked title does not play from here; its request is stored and the VOD PIN dialog
            // opens.
            vodDetail?.let { movie ->
                VodDetailScreen(
                    item = movie,
                    state = vodChannels,
                    vodViewModel = vodViewModel,
                    onLockedPlay = { item, episode, resume ->
                        vodPinItem = item
                        vodPinEpisode = episode
                        vodPinResume = resume
                        vodPinError = null
                        vodPinAttempts = 0
                        showVodPin = true
                    },
                )
            }
        }

        // The series counterpart of vodDetail: it keeps the last non-null series for the exit
        // fade.
        var seriesDetail by remember { mutableStateOf<Map<String, Any?>?>(null) }
        LaunchedEffect(vodChannels.selectedSeries) {
            if (vodChannels.selectedSeries != null) {
                seriesDetail = vodChannels.selectedSeries
            }
        }
        // Hidden while an episode plays, so the episode player replaces the series details.
        AnimatedVisibility(
            visible = vodChannels.selectedSeries != null && vodChannels.playingEpisode == null,
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(220)),
        ) {
            seriesDetail?.let { series ->
                SeriesDetailScreen(
                    item = series,
                    state = vodChannels,
                    vodViewModel = vodViewModel,
                    onLockedPlay = { item, episode, resume ->
                        vodPinItem = item
                        vodPinEpisode = episode
                        vodPinResume = resume
                        vodPinError = null
                        vodPinAttempts = 0
                        showVodPin = true
                    },
                )
            }
        }

        // Back and dismiss clear the pending item and episode. The resume flag is left as it is,
        // and the next locked-play request overwrites it.
        if (showVodPin) {
            BackHandler {
                showVodPin = false
                vodPinItem = null
                vodPinEpisode = null
            }
            ParentalPinDialog(
                title = stringResource(2131821268),
                error = vodPinError,
                attempts = vodPinAttempts,
                onSubmit = { pin ->
                    if (homeViewModel.checkPin(pin)) {
                        // Whether a series or a movie plays is decided by the VOD state at submit
                        // time. With a series selected, the stored episode plays resumed or from
                        // start, and nothing plays if no episode was stored. Otherwise the stored
                        // item plays as a movie, for example playMovieFromStart when resume is
                        // false.
                        val item = vodPinItem
                        showVodPin = false
                        vodPinError = null
                        vodPinAttempts = 0
                        if (item != null) {
                            if (vodChannels.selectedSeries != null) {
                                vodPinEpisode?.let { if (vodPinResume) vodViewModel.playSeriesEpisode(it) else vodViewModel.playSeriesEpisodeFromStart(it) }
                            } else {
                                if (vodPinResume) vodViewModel.playMovie(item) else vodViewModel.playMovieFromStart(item)
                            }
                        }
                        vodPinItem = null
                        vodPinEpisode = null
                    } else {
                        vodPinError = wrongPinText
                        vodPinAttempts++
                    }
                },
                onDismiss = {
                    showVodPin = false
                    vodPinItem = null
                    vodPinEpisode = null
                },
            )
        }

        when {
            // Only the first matching branch draws a player, in this order: live fullscreen,
            // movie, episode, archive. For example, if live fullscreen and a movie are both
            // active, only the live player shows.
            liveState.isFullscreen -> FullscreenPlayerScreen(
                vm = liveTvViewModel,
                onClose = { liveTvViewModel.exitFullscreen() },
            )

            vodChannels.playingMovie != null -> {
                // Takes the title from the movie map's "name" entry, or an empty string when it is
                // missing.
                val title = vodChannels.playingMovie?.get("name")?.toString() ?: ""
                VodPlayerScreen(
                    model = vodViewModel,
                    title = title,
                    onClose = { vodViewModel.stopMovie() },
                )
            }

            vodChannels.playingEpisode != null -> VodPlayerScreen(
                model = vodViewModel,
                title = vodChannels.playingEpisodeName,
                onClose = { vodViewModel.stopEpisode() },
            )

            homeViewModel.archiveFullscreen -> {
                // Back closes the archive player the same way its close button does.
                BackHandler { homeViewModel.closeArchive() }
                ArchivePlayerScreen(
                    playerManager = homeViewModel.playerManager,
                    channelName = homeViewModel.archiveChannelName,
                    channelIcon = homeViewModel.archiveChannelIcon,
                    programTitle = homeViewModel.archiveProgramTitle,
                    programDurationMs = homeViewModel.archiveProgramDurationMs,
                    positionOffsetMs = homeViewModel.archivePositionOffsetMs,
                    onSeek = { offsetMs -> homeViewModel.archiveSeekTo(offsetMs) },
                    onClose = { homeViewModel.closeArchive() },
                )
            }
        }

        // The counts are read from authRepo's lists at each composition. Dismiss only hides the
        // dialog and leaves any running job alone; cancel stops and forgets the job, sets the
        // cancelled text, and hides the dialog.
        if (syncDialogStep != 0) {
            SyncDialog(
                step = syncDialogStep,
                liveCount = homeViewModel.authRepo.liveStreams.size,
                movieCount = homeViewModel.authRepo.vodStreams.size,
                seriesCount = homeViewModel.authRepo.seriesStreams.size,
                onDismiss = { syncDialogStep = 0 },
                message = syncMessage,
                onCancel = {
                    syncJob?.cancel()
                    syncJob = null
                    syncMessage = syncCancelledText
                    syncDialogStep = 0
                },
            )
        }

        // Confirming finishes the host only when the context is an Activity; with any other
        // context the dialog just closes.
        if (showExitDialog) {
            ExitConfirmDialog(
                onDismiss = { showExitDialog = false },
                onConfirm = {
                    showExitDialog = false
                    (context as? Activity)?.finish()
                },
            )
        }

        // Confirming reloads VOD, returns to Live TV if another section is showing, and raises
        // vodRevision. Dismissing leaves the VOD state as it was reset by the reload effect.
        if (pendingProviderRefresh) {
            ProviderRefreshDialog(
                onDismiss = { pendingProviderRefresh = false },
                onConfirm = {
                    pendingProviderRefresh = false
                    vodViewModel.reload()
                    if (selectedMode != ContentMode.LIVETV) {
                        selectedMode = ContentMode.LIVETV
                    }
                    vodRevision++
                },
            )
        }
    }
}

/**
 * Scrollable column holding the logo, the bridge's content, and one SidebarItem per ContentMode in
 * enum order, with the search button placed right after FAVORITES. While search is open, no mode
 * is shown as selected, so only the search button is highlighted.
 */
@Composable
fun Sidebar(
    selected: ContentMode,
    onSelect: (ContentMode) -> Unit,
    expanded: Boolean,
    onSearch: () -> Unit,
    modifier: Modifier
) {
    val sbScroll = rememberScrollState()
    val sbHaptic = LocalHapticFeedback.current
    val sbDensity = LocalDensity.current
    // 44dp is one item's 40dp plus its 2dp top and bottom padding.
    val edgeThresholdPx = with(sbDensity) { 44.dp.toPx() }
    // Haptic tick each time the sidebar scrolls by one item height
    LaunchedEffect(sbScroll) {
        var lastStep = 0
        snapshotFlow { sbScroll.value }.collect { value ->
            val step = (value / edgeThresholdPx).toInt()
            if (step != lastStep) {
                lastStep = step
                sbHaptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            }
        }
    }
    Column(
        modifier = modifier
            .background(getPalette().surface)
            .verticalScroll(sbScroll),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(2131230914),
            contentDescription = stringResource(2131820570),
            modifier = Modifier
                .padding(top = 10.dp, bottom = 10.dp)
                .size(24.dp),
            contentScale = ContentScale.Fit,
        )
        // Drawn between the logo and the mode items, using the playerBridge supplied through
        // CompositionLocals.
        CompositionLocals.playerBridge.current.OpenProgress(true, Modifier.padding(bottom = 6.dp))
        ContentMode.entries.forEach { mode ->
            SidebarItem(
                mode = mode,
                selected = mode == selected && !expanded,
                onClick = { onSelect(mode) },
            )
            // The search button is only placed after FAVORITES, so it appears only if that mode is
            // among the entries.
            if (mode == ContentMode.FAVORITES) {
                SidebarSearchItem(
                    selected = expanded,
                    onClick = onSearch,
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * The selected item scales to 1.05 over 150ms. Scaling affects only drawing, so the 40dp box plus
 * its 2dp vertical padding keeps every item's place in the column fixed.
 */
@Composable
fun SidebarItem(
    mode: ContentMode,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val siSource = remember { MutableInteractionSource() }
    val siTargetScale = if (selected) 1.05f else 1.0f
    val siScale by animateFloatAsState(
        targetValue = siTargetScale,
        animationSpec = tween(
            durationMillis = 150,
            easing = EaseOut,
        ),
        label = "sbScale",
    )
    Box(
        modifier = Modifier
            .padding(vertical = 2.dp)
            .size(40.dp),
    ) {
        // The clip comes before the background so the gradient takes the rounded shape. When the
        // item is not selected, the border has zero width and a transparent colour. The click has
        // no indication, so there is no ripple; the scale and gradient are the only visual
        // feedback.
        Box(
            modifier = Modifier
                .size(40.dp)
                .scale(siScale)
                .clip(RoundedCornerShape(12.dp))
                .then(
                    if (selected) {
                        Modifier.background(
                            Brush.linearGradient(listOf(getPalette().accent, getPalette().accentVariant)),
                            RoundedCornerShape(12.dp),
                        )
                    } else {
                        Modifier.background(Color.Transparent)
                    }
                )
                .border(
                    width = if (selected) 1.dp else 0.dp,
                    color = if (selected) getPalette().accent.copy(alpha = 0.3f) else Color.Transparent,
                    shape = RoundedCornerShape(12.dp),
                )
                .clickable(interactionSource = siSource, indication = null, onClick = { onClick() }),
            contentAlignment = Alignment.Center,
        ) {
            // A glyph is used when the mode defines one; only the Icon fallback passes the mode's
            // label as a content description.
            val siFg = if (selected) getPalette().onAccent else foregroundAlpha(0.4f)
            val glyph = mode.glyph
            if (glyph != null) {
                GlyphIcon(glyph = glyph, size = 18.dp, tint = siFg)
            } else {
                Icon(
                    imageVector = mode.icon,
                    contentDescription = stringResource(mode.labelRes),
                    modifier = Modifier.size(18.dp),
                    tint = siFg,
                )
            }
        }
    }
}

/**
 * Styled like SidebarItem, but it always draws the same glyph with no content description, and its
 * selected state comes from whether search is open.
 */
@Composable
fun SidebarSearchItem(
    selected: Boolean,
    onClick: () -> Unit,
) {
    val ssSource = remember { MutableInteractionSource() }
    val ssTargetScale = if (selected) 1.05f else 1.0f
    val ssScale by animateFloatAsState(
        targetValue = ssTargetScale,
        animationSpec = tween(
            durationMillis = 150,
            easing = EaseOut,
        ),
        label = "sbsScale",
    )
    Box(
        modifier = Modifier
            .padding(vertical = 2.dp)
            .size(40.dp),
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .scale(ssScale)
                .clip(RoundedCornerShape(12.dp))
                .then(
                    if (selected) {
                        Modifier.background(
                            Brush.linearGradient(listOf(getPalette().accent, getPalette().accentVariant)),
                            RoundedCornerShape(12.dp),
                        )
                    } else {
                        Modifier.background(Color.Transparent)
                    }
                )
                .border(
                    width = if (selected) 1.dp else 0.dp,
                    color = if (selected) getPalette().accent.copy(alpha = 0.3f) else Color.Transparent,
                    shape = RoundedCornerShape(12.dp),
                )
                .clickable(interactionSource = ssSource, indication = null, onClick = { onClick() }),
            contentAlignment = Alignment.Center,
        ) {
            GlyphIcon(
                glyph = "\uf4a5",
                size = 18.dp,
                tint = if (selected) getPalette().onAccent else foregroundAlpha(0.4f),
            )
        }
    }
}
