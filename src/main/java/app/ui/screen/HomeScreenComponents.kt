/*
 * Hosts the TV home screen. HomeScreen remembers all screen state in one place and hands the
 * MutableState objects to HomeScreenContent, the sidebar and helper classes, which change the
 * screen only by writing to them. Back and key handling sit at the top: a BackHandler unwinds the
 * screen step by step, and a preview key handler on the root Box sees keys before any section
 * does. Dialogs are drawn after the content in the same Box, so they stack above it, and each one
 * that needs focus asks for it from a LaunchedEffect once it is composed. Sidebar items share
 * SidebarEntry, and dialogs share DialogCard and exitDialogButton.
 */
package app.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.DeviceInfo2
import app.player.ui.ContentMode
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui2.CupertinoIcon
import com.rallarex.player.R
import android.app.Activity
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.player.ui.MultiViewState
import app.player.ui.ScreenActionHandler
import app.player.ui.ScreenCallback
import app.search.SearchFilterPrefs
import com.rallarex.player.ui.viewmodel.HomeViewModel
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel

/** Width of the TV sidebar; sections other than the dashboard start right of it. */
val sidebarWidth: Dp = 72.dp

/** Shared values and state setters of the TV home screen; its composables are called as HomeScreenComponents.X. */
object HomeScreenComponents {
    /** Base spacing unit of the home screen, in dp. */
    @JvmField val baseDimension: Float = 8f

    /** Base icon size of the home screen, in dp. */
    @JvmField val baseSize: Float = 24f

    /** Height of the home screen's top bar, in dp. */
    @JvmField val topBarHeight: Float = 56f

    /**
     * The TV home: the sidebar over the section picked in it (search while searchFocused), with the
     * exit, archive, expiry and favourites dialogs and the dashboard's sync row. Sections only write
     * the hoisted state below.
     */
    @Composable
    @JvmStatic
    fun HomeScreen(
        onLogout: () -> Unit,
        homeViewModel: HomeViewModel = hiltViewModel(),
        vodViewModel: VodViewModel = hiltViewModel(),
        liveTvViewModel: LiveTvViewModel = hiltViewModel(),
    ) {
        // The context is later used to finish the Activity and is handed to the sync key handler.
        val context = LocalContext.current
        // The type is Any, so this can hold a non-ContentKind value. Sidebar falls back to
        // DASHBOARD for those, and AnimatedContent uses the value as its target either way.
        val selectedSection = remember { mutableStateOf<Any>(ContentKind.DASHBOARD) }
        val searchFocused = remember { mutableStateOf(false) }
        val searchQuery = remember { mutableStateOf("") }
        // The state starts with whatever SearchFilterPrefs.loadFilters returns for the view
        // model's prefs, not with an empty value.
        val searchResults = remember { mutableStateOf(SearchFilterPrefs.loadFilters(homeViewModel.prefs)) }
        val searchLoading = remember { mutableStateOf(false) }
        // This is a one-shot request: a section sets it to true, and the effect below moves focus
        // to the sidebar and resets it.
        val sidebarFocusRequested = remember { mutableStateOf(false) }
        // The open section's own back step (a player or PIN dialog to close), or null.
        val playingContent = remember { mutableStateOf<Any?>(null) }
        // Set while the section plays full screen: the sidebar is hidden then.
        val sidebarExpanded = remember { mutableStateOf(false) }
        // Sections write the item and its type, then set the flag. The dialog shows only while the
        // flag is set and the item is a Map.
        val favoritesDialogItem = remember { mutableStateOf<Any?>(null) }
        val favoritesDialogType = remember { mutableStateOf<Any?>(null) }
        val showFavoritesDialog = remember { mutableStateOf(false) }
        // The settings state starts at tab 0 and at soundService's current value. The listener
        // below keeps the switch in line with later saves.
        val settingsTab = remember { mutableStateOf(0) }
        val settingsEnabled = remember { mutableStateOf(homeViewModel.soundService.enabled) }
        // Multiview state is kept here, not in the section, so it lasts across section changes.
        // The playback item and flag feed the effect that opens a tile in LIVE.
        val multiviewState = remember { mutableStateOf(MultiViewState()) }
        val multiviewSlot = remember { mutableStateOf<Any?>(null) }
        val multiviewChannel = remember { mutableStateOf<Any?>(null) }
        val showMultiviewChannelPicker = remember { mutableStateOf(false) }
        val multiviewPlaybackItem = remember { mutableStateOf<Any?>(null) }
        val multiviewPlaybackSlot = remember { mutableStateOf<Any?>(null) }
        val showMultiviewPlayback = remember { mutableStateOf(false) }
        val showExitDialog = remember { mutableStateOf(false) }
        // This is read once from the key hide_epg_warning_tv, default false. Later changes reach
        // this screen only through the state itself.
        val hideArchiveWarning = remember { mutableStateOf(homeViewModel.prefs.getBoolean("hide_epg_warning_tv", false)) }
        val showArchiveWarning = remember { mutableStateOf(false) }
        // Null means no expiry dialog. warnExpiryOnTv may set a day count, and closing the dialog
        // sets it back to null.
        val expiryDays = remember { mutableStateOf<Int?>(null) }
        // The expiry dialog waits for both the day count and this device info to be non-null.
        val deviceInfo = homeViewModel.kiwoRepo.deviceInfoFlow.collectAsState().value
        // The requester is attached to the Sidebar only while the sidebar is composed. When it is
        // hidden, requestFocus can fail, which is why the call below is wrapped in runCatching.
        val sidebarRequester = remember { FocusRequester() }
        // Sync from home: step 1 while it runs (back cancels it), 2 while its outcome shows (any key closes it).
        val syncStep = remember { mutableIntStateOf(0) }
        // The running job is kept so the key handler can cancel it. It is set back to null as soon
        // as the sync returns.
        val syncJob = remember { mutableStateOf<Job?>(null) }
        val syncing = remember { mutableStateOf(false) }
        val syncFailed = remember { mutableStateOf(false) }
        val syncTitle = remember { mutableStateOf<String?>(null) }
        val syncNote = remember { mutableStateOf<String?>(null) }
        val showSyncRow = remember { mutableStateOf(true) }
        val autoSync = remember { mutableStateOf(false) }
        // The scope belongs to this composition, so leaving HomeScreen cancels a sync that is
        // still running.
        val scope = rememberCoroutineScope()
        // Both strings are resolved during composition, because the coroutine below cannot call
        // stringResource.
        val syncingText = stringResource(R.string.sync_in_progress)
        val syncFailedText = stringResource(R.string.sync_failed)
        // Calling this resets the failure state, shows the spinner dialog (step 1), and starts a
        // new job that replaces the stored one.
        val startSync = {
            syncFailed.value = false
            syncing.value = true
            syncTitle.value = syncingText
            syncNote.value = null
            syncStep.intValue = 1
            syncJob.value = scope.launch {
                // syncProvider's Boolean result decides the outcome. The steps after it run on the
                // composition's scope.
                val synced = homeViewModel.syncProvider()
                syncJob.value = null
                syncing.value = false
                syncFailed.value = !synced
                // Both view models reload whether or not the sync succeeded.
                vodViewModel.reload()
                liveTvViewModel.reload()
                // The title is always set to the failure text. Example: on success the step goes
                // to 0 and the dialog hides, so the text is never seen. On failure the step goes
                // to 2 and the text shows above an OK button.
                syncTitle.value = syncFailedText
                syncStep.intValue = if (synced) 0 else 2
            }
        }
        // The handler is remembered once and given the same sync states and view models, so it
        // acts on whatever the sync has last written.
        val syncKeys = remember { BackKeyHandler2(1, syncJob, syncing, syncTitle, syncNote, syncStep, context, vodViewModel, liveTvViewModel) }
        // Sidebar picks: search closes, ARCHIVE asks first unless that warning was turned off.
        val onSelect = remember { ScreenActionHandler(hideArchiveWarning, searchFocused, selectedSection, showArchiveWarning, selectedSection) }
        // Created once; it gets the same selection and archive-warning states as onSelect.
        val onArchiveConfirmed = remember { ScreenCallback(homeViewModel, selectedSection, hideArchiveWarning, showArchiveWarning, 10) }

        // The settings switch saves through soundService; the shown value follows the saved one.
        DisposableEffect(homeViewModel) {
            // Only the tv_sound_enabled key is acted on, with true as the default when the key is
            // missing.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
                if (key == "tv_sound_enabled") settingsEnabled.value = prefs.getBoolean(key, true)
            }
            // The listener is registered on soundService's prefs and removed when homeViewModel
            // changes or the screen leaves composition.
            homeViewModel.soundService.prefs.registerOnSharedPreferenceChangeListener(listener)
            onDispose { homeViewModel.soundService.prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }
        // Keyed on Unit, the expiry check runs once each time HomeScreen enters composition.
        LaunchedEffect(Unit) { warnExpiryOnTv(homeViewModel, context, expiryDays) }
        // The effect is keyed on the flag and resets it to false after trying, so each later true
        // triggers a new request.
        LaunchedEffect(sidebarFocusRequested.value) {
            if (sidebarFocusRequested.value) {
                runCatching { sidebarRequester.requestFocus() }
                sidebarFocusRequested.value = false
            }
        }
        // Back closes what the section opened, then search, then returns to the dashboard; there
        // it asks before leaving the app.
        BackHandler {
            // Only a function stored in playingContent counts. Any other non-null value is
            // ignored, and back falls through to the next case.
            @Suppress("UNCHECKED_CAST")
            val sectionBack = playingContent.value as? () -> Unit
            // Each press takes one step only. Example: with search open over LIVE, the first press
            // closes search, the second returns to DASHBOARD, and the third asks to exit.
            when {
                sectionBack != null -> sectionBack()
                searchFocused.value -> searchFocused.value = false
                selectedSection.value != ContentKind.DASHBOARD -> selectedSection.value = ContentKind.DASHBOARD
                else -> showExitDialog.value = true
            }
        }

        // onPreviewKeyEvent sees each key before the focused child does, so the sync handler can
        // act first whatever section has focus.
        Box(Modifier.fillMaxSize().background(getPalette().background).onPreviewKeyEvent(syncKeys)) {
            // Search is drawn as the literal target "search" instead of a section. Sections fade
            // in over 170 ms and out over 110 ms.
            AnimatedContent(
                targetState = if (searchFocused.value) "search" else selectedSection.value,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = { fadeIn(tween(170)) togetherWith fadeOut(tween(110)) },
                label = "homeSection",
            ) { target ->
                HomeScreenContent(
                    target, homeViewModel, liveTvViewModel, vodViewModel, selectedSection, searchFocused,
                    searchQuery, searchResults, searchLoading, sidebarFocusRequested, playingContent,
                    sidebarExpanded, favoritesDialogItem, favoritesDialogType, showFavoritesDialog, settingsTab,
                    settingsEnabled, multiviewState, multiviewSlot, multiviewChannel, showMultiviewChannelPicker,
                    multiviewPlaybackItem, multiviewPlaybackSlot, showMultiviewPlayback,
                    onBack = { selectedSection.value = ContentKind.DASHBOARD },
                )
            }
            // The sidebar is drawn after the content in the same Box, so it sits over the
            // content's left edge. Its onLeave does nothing here.
            if (!sidebarExpanded.value) {
                Sidebar(
                    selected = selectedSection.value as? ContentKind ?: ContentKind.DASHBOARD,
                    onSelect = { onSelect(it) },
                    onLeave = {},
                    searchActive = searchFocused.value,
                    onSearch = { searchFocused.value = true },
                    showLabels = true,
                    modifier = Modifier.width(sidebarWidth).fillMaxHeight().focusRequester(sidebarRequester),
                )
            }

            // A multiview tile played full screen: its channel opens in the live section.
            LaunchedEffect(showMultiviewPlayback.value) {
                // The cast finds no channel when the item is not a Map. In that case the flag
                // stays set and nothing opens.
                @Suppress("UNCHECKED_CAST")
                val channel = multiviewPlaybackItem.value as? Map<String, Any?>
                if (showMultiviewPlayback.value && channel != null) {
                    // The flag is cleared first, so this block runs once for each request.
                    showMultiviewPlayback.value = false
                    liveTvViewModel.selectChannel(channel)
                    selectedSection.value = ContentKind.LIVE
                    // Fullscreen is toggled only when it is off, so a channel already fullscreen
                    // stays that way.
                    if (!liveTvViewModel.state.value.isFullscreen) liveTvViewModel.toggleFullscreen()
                }
            }
            // The sync row shows only on the dashboard without search, and only until its close
            // chip sets showSyncRow to false for this composition.
            if (showSyncRow.value && selectedSection.value == ContentKind.DASHBOARD && !searchFocused.value) {
                Box(Modifier.align(Alignment.TopEnd).padding(top = 64.dp, end = 24.dp)) {
                    SyncStatusRow(syncFailed.value, { showSyncRow.value = false }, startSync, autoSync.value, syncing.value) { autoSync.value = it }
                }
            }
            // Step 1 shows a spinner with no button, so the dialog can be left only through the
            // key handler. Step 2 shows OK, which resets the step to 0.
            if (syncStep.intValue != 0) {
                DialogCard(syncTitle.value ?: syncingText, syncNote.value) {
                    // Without a saved title, the dialog falls back to the in-progress text.
                    if (syncStep.intValue == 1) androidx.compose.material3.CircularProgressIndicator(color = getPalette().accent)
                    else exitDialogButton(stringResource(R.string.ok), false, { syncStep.intValue = 0 }, Modifier.weight(1f))
                }
            }
            if (showArchiveWarning.value) {
                // The box's checked value goes to onArchiveConfirmed. Cancel only hides the
                // warning.
                showArchiveWarningDialog(onCancel = { showArchiveWarning.value = false }) { onArchiveConfirmed(it) }
            }
            @Suppress("UNCHECKED_CAST")
            val favorite = favoritesDialogItem.value as? Map<String, Any?>
            // The dialog needs both the flag and a Map item. A non-map item leaves the flag set
            // but shows nothing.
            if (showFavoritesDialog.value && favorite != null) {
                val close = { showFavoritesDialog.value = false }
                // This BackHandler is composed after the root one, so while the dialog shows it
                // takes the back press first and only closes the dialog.
                BackHandler { close() }
                DialogCard(stringResource(R.string.common_favorito), favorite["name"]?.toString()) {
                    exitDialogButton(stringResource(R.string.fav_removed), false, {
                        // The type is passed as its string form, so a null type becomes "null".
                        // The dialog closes after the toggle.
                        homeViewModel.favoritesRepo.toggleFavorite(favoritesDialogType.value.toString(), favorite)
                        close()
                    }, Modifier.weight(1f))
                    exitDialogButton(stringResource(R.string.cancel), false, close, Modifier.weight(1f))
                }
            }
            // Copying to a local val lets days smart-cast to Int for the call below.
            val days = expiryDays.value
            if (days != null && deviceInfo != null) {
                ExpiryWarningDialog(days, deviceInfo) { expiryDays.value = null }
            }
            if (showExitDialog.value) {
                // Confirm finishes the app only when the context is an Activity. Otherwise it does
                // nothing and the dialog stays open.
                exitConfirmationDialog(onConfirm = { (context as? Activity)?.finish() }, onDismiss = { showExitDialog.value = false })
            }
        }
    }

    /**
     * The parameter is a MutableState<in Boolean>, so a MutableState typed Any? or Boolean? is
     * accepted too.
     */
    @JvmStatic
    fun setBooleanState(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * The TV sidebar: one item per section, search after FAVORITES. searchActive marks search as
     * the open section; showLabels lets the focused item show its name beside it.
     */
    @Composable
    @JvmStatic
    fun Sidebar(
        selected: ContentKind,
        onSelect: (ContentKind) -> Unit,
        onLeave: () -> Unit,
        searchActive: Boolean,
        onSearch: () -> Unit,
        showLabels: Boolean,
        modifier: Modifier,
    ) {
        // One FocusRequester per ContentKind, made once for the sidebar's lifetime, so each item
        // keeps the same requester across recompositions.
        val requesters = remember { ContentKind.entries.associateWith { FocusRequester() } }
        val groupRequester = remember { FocusRequester() }
        // This holds the name of the focused item. It starts empty, and SidebarContent reads and
        // writes it.
        val focusedName = remember { mutableStateOf("") }
        SidebarContent(
            modifier, groupRequester, requesters, selected, rememberScrollState(), focusedName,
            searchActive, onSelect, onLeave, showLabels, onSearch,
        ).Content()
    }

    /**
     * One sidebar section. Focus is reported through onFocusChange; D-pad right calls onLeave
     * before focus moves on into the content. While showLabel and focused, the name chip shows.
     */
    @Composable
    @JvmStatic
    fun SidebarItem(
        kind: ContentKind,
        selected: Boolean,
        onClick: () -> Unit,
        onLeave: () -> Unit,
        focusRequester: FocusRequester?,
        showLabel: Boolean,
        focused: Boolean,
        onFocusChange: (Boolean) -> Unit,
    ) {
        // ContentMode.valueOf uses the ContentKind name, so every ContentKind needs a ContentMode
        // entry with the same name, or this throws.
        val mode = ContentMode.valueOf(kind.name)
        // The label chip is requested only when labels are enabled and this item has focus.
        SidebarEntry(selected, onClick, onLeave, focusRequester, showLabel && focused, onFocusChange, { labelAlpha ->
            SidebarItemContent(labelAlpha, kind).invoke()
        }) { tint ->
            val glyph = mode.glyph
            // A font glyph is preferred. Only the vector fallback carries a content description,
            // the section's label.
            if (glyph != null) {
                CupertinoIcon(glyph, size = 18.dp, tint = tint)
            } else {
                Icon(mode.icon, stringResource(kind.labelRes), Modifier.size(18.dp), tint = tint)
            }
        }
    }

    /** The search entry of the sidebar; it works like SidebarItem. */
    @Composable
    @JvmStatic
    fun SidebarSearchItem(
        selected: Boolean,
        onClick: () -> Unit,
        onLeave: () -> Unit,
        showLabel: Boolean,
        focused: Boolean,
        onFocusChange: (Boolean) -> Unit,
    ) {
        // Search gets no FocusRequester, so it can be reached only by moving focus to it, never by
        // request.
        SidebarEntry(selected, onClick, onLeave, null, showLabel && focused, onFocusChange, { labelAlpha ->
            SidebarSearchItemContent(labelAlpha).invoke()
        }) { tint ->
            CupertinoIcon("\uf4a5", size = 18.dp, tint = tint)
        }
    }

    /**
     * Draws one sidebar tile and renders the caller's icon and label into it. It reports focus
     * changes through onFocusChange and calls onLeave on D-pad right.
     */
    @Composable
    private fun SidebarEntry(
        selected: Boolean,
        onClick: () -> Unit,
        onLeave: () -> Unit,
        focusRequester: FocusRequester?,
        labelVisible: Boolean,
        onFocusChange: (Boolean) -> Unit,
        label: @Composable (androidx.compose.runtime.State<Float>) -> Unit,
        icon: @Composable (Color) -> Unit,
    ) {
        var isFocused by remember { mutableStateOf(false) }
        // The tile grows to 1.05 over 150 ms while selected or focused. scale changes only the
        // drawing, not the space the tile takes.
        val scale = animateFloatAsState(if (selected || isFocused) 1.05f else 1f, tween(150), label = "sbScale")
        // The label's alpha fades over 150 ms, and the same State is passed on to the label
        // content.
        val labelAlpha = animateFloatAsState(if (labelVisible) 1f else 0f, tween(150), label = "sbLabel")
        val p = getPalette()
        Box(Modifier.padding(vertical = 2.dp), contentAlignment = Alignment.CenterStart) {
            Box(
                Modifier
                    .size(40.dp)
                    .scale(scale.value)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (selected) Brush.linearGradient(listOf(p.accent, p.accentVariant))
                        else Brush.linearGradient(listOf(Color.Transparent, Color.Transparent)),
                    )
                    .border(if (isFocused) 2.dp else 0.dp, if (isFocused) p.accent else Color.Transparent, RoundedCornerShape(12.dp))
                    .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                    .onFocusChanged {
                        isFocused = it.isFocused
                        onFocusChange(it.isFocused)
                    }
                    .onPreviewKeyEvent {
                        if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight) onLeave()
                        false
                    }
                    .clickable { onClick() },
                contentAlignment = Alignment.Center,
            ) {
                // Example tints: selected uses onAccent; unselected uses tonal alpha 0.9 when
                // focused and 0.4 when not.
                icon(if (selected) p.onAccent else withTonalAlpha(if (isFocused) 0.9f else 0.4f))
            }
            // The label stays composed while alpha is above 0, so it fades out instead of
            // vanishing. The 52dp offset puts it 12dp past the 40dp tile.
            if (labelAlpha.value > 0f) {
                Box(Modifier.offset(x = 52.dp)) { label(labelAlpha) }
            }
        }
    }

    /** Dialog button of the exit and VLC prompts: accent-filled while focused (or when focused is set). */
    @Composable
    @JvmStatic
    fun exitDialogButton(
        title: String,
        focused: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        focusRequester: FocusRequester? = null,
    ) {
        var isFocused by remember { mutableStateOf(false) }
        // The button looks active when a caller forces it with focused or when it holds focus
        // itself. The forced state does not move focus.
        val active = focused || isFocused
        Box(
            modifier
                .clip(RoundedCornerShape(12.dp))
                .background(if (active) getPalette().accent else withTonalAlpha(0.06f))
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .onFocusChanged { isFocused = it.isFocused }
                .clickable { onClick() }
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Text colour switches with the fill, onAccent on the accent fill, so the label keeps
            // its contrast in both states.
            Text(title, color = if (active) getPalette().onAccent else getPalette().textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }

    /** The archive dialogs' button, for callers that reach it through this object. */
    @Composable
    @JvmStatic
    @JvmName("archiveDialogButton")
    fun archiveDialogButton(
        text: String,
        color: Color,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        focusRequester: FocusRequester? = null,
    ) = app.ui.screen.archiveDialogButton(text, color, onClick, modifier, focusRequester)

    /** The archive warning with its "don't show again" box; the Archive button takes focus. */
    @Composable
    @JvmStatic
    fun showArchiveWarningDialog(onCancel: () -> Unit, onConfirm: (Boolean) -> Unit) {
        // The box starts unchecked each time the warning appears. Both the checked state and the
        // requester go to ArchiveWarningContent.
        val checked = remember { mutableStateOf(false) }
        val focusRequester = remember { FocusRequester() }
        ArchiveWarningContent(onCancel, checked, onConfirm, focusRequester)
        // The focus request runs once after the first composition. runCatching keeps a failed
        // request from throwing when the requester is not yet attached.
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** The VLC prompt; its cancel button takes focus. */
    @Composable
    @JvmStatic
    fun showVlcSuggestionDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        VlcSuggestionContent(focusRequester, onConfirm, onDismiss).invoke()
        // Focus is requested once after the content is composed, and a failure is ignored, as in
        // the other dialogs.
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** Asks before leaving the app; back and the cancel button (focused first) dismiss it. */
    @Composable
    @JvmStatic
    fun exitConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        // Back dismisses the dialog without finishing the app. The root handler is not reached
        // while the dialog shows.
        BackHandler { onDismiss() }
        DialogCard(stringResource(R.string.app_name), null) {
            exitDialogButton(stringResource(R.string.confirm), false, onConfirm, Modifier.weight(1f))
            exitDialogButton(stringResource(R.string.cancel), false, onDismiss, Modifier.weight(1f), focusRequester)
        }
        // Only the cancel button holds the requester, so this moves initial focus to cancel.
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** Tells that the chosen content cannot be played; OK (focused) or back closes it. */
    @Composable
    @JvmStatic
    fun UnavailableDialog(onDismiss: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        BackHandler { onDismiss() }
        // The dialog has a single OK button, which holds the requester and takes initial focus.
        DialogCard(stringResource(R.string.player_channel_unavailable), null) {
            exitDialogButton(stringResource(R.string.ok), false, onDismiss, Modifier.weight(1f), focusRequester)
        }
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** Warns that the subscription or trial ends in daysLeft days; OK (focused) or back closes it. */
    @Composable
    @JvmStatic
    fun ExpiryWarningDialog(daysLeft: Int, info: DeviceInfo2, onDismiss: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        BackHandler { onDismiss() }
        // daysLeft picks the plural form and also fills its number. Example: 1 gives the singular
        // form with 1.
        val whenText = pluralStringResource(R.plurals.expiry_days, daysLeft, daysLeft)
        // A trial gets the trial text; otherwise the subscription text is used. Both wrap the same
        // day phrase.
        val message = if (info.isTrial) stringResource(R.string.trial_expiring_text, whenText)
        else stringResource(R.string.expiry_notify_text, whenText)
        DialogCard(stringResource(R.string.expiry_notify_title), message) {
            exitDialogButton(stringResource(R.string.ok), false, onDismiss, Modifier.weight(1f), focusRequester)
        }
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** A dashboard shortcut: an icon tile in color with its label, enlarged while focused. */
    @Composable
    @JvmStatic
    @JvmName("HomeDashboardContent")
    fun HomeDashboardContent(icon: ImageVector, color: Color, onClick: () -> Unit, label: String, focused: Boolean) {
        var isFocused by remember { mutableStateOf(false) }
        // The tile is active when the caller forces it with focused or when it holds focus itself.
        val active = focused || isFocused
        Column(
            Modifier
                .scale(if (active) 1.05f else 1f)
                .clip(RoundedCornerShape(14.dp))
                .background(if (active) color.copy(alpha = 0.25f) else withTonalAlpha(0.05f))
                .border(if (active) 2.dp else 1.dp, if (active) color else withTonalAlpha(0.08f), RoundedCornerShape(14.dp))
                .onFocusChanged { isFocused = it.isFocused }
                .clickable { onClick() }
                .padding(horizontal = 18.dp, vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(icon, null, Modifier.size(26.dp), tint = color)
            Spacer(Modifier.height(8.dp))
            Text(label, color = getPalette().textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }

    /**
     * Status row of the content sync: a spinner while syncing, otherwise the failure note when
     * failed. Refresh runs onRefresh, the close chip onDismiss; autoSync is the switch that
     * onAutoSyncChange flips.
     */
    @Composable
    @JvmStatic
    fun SyncStatusRow(
        failed: Boolean,
        onDismiss: () -> Unit,
        onRefresh: () -> Unit,
        autoSync: Boolean,
        syncing: Boolean,
        onAutoSyncChange: (Boolean) -> Unit,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // While syncing, the spinner replaces the failure note, even if the failed flag is
            // still set.
            if (syncing) {
                androidx.compose.material3.CircularProgressIndicator(Modifier.size(16.dp), color = getPalette().accent, strokeWidth = 2.dp)
            } else if (failed) {
                Text(stringResource(R.string.sync_failed), color = getPalette().textPrimary, fontSize = 12.sp)
            }
            // Both buttons have a fixed width of 120dp. They use exitDialogButton, so they fill
            // with the accent colour when focused.
            exitDialogButton(stringResource(R.string.pl_refresh), false, onRefresh, Modifier.width(120.dp))
            exitDialogButton(stringResource(R.string.close), false, onDismiss, Modifier.width(120.dp))
            androidx.compose.material3.Switch(checked = autoSync, onCheckedChange = onAutoSyncChange)
        }
    }

    @Composable
    private fun DialogCard(title: String, message: String?, buttons: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
        // The scrim fills the parent at 75% black and centres a card that is always 440dp wide.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.75f)), contentAlignment = Alignment.Center) {
            Column(
                Modifier
                    .width(440.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(getPalette().surface)
                    .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(20.dp))
                    .padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(title, color = getPalette().textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                if (message != null) {
                    Spacer(Modifier.height(12.dp))
                    Text(message, color = withTonalAlpha(0.6f), fontSize = 14.sp, textAlign = TextAlign.Center)
                }
                Spacer(Modifier.height(24.dp))
                // Buttons are built in RowScope, which is why callers can share the width with
                // Modifier.weight.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), content = buttons)
            }
        }
    }
}
