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
        val requesters = remember { ContentKind.entries.associateWith { FocusRequester() } }
        val groupRequester = remember { FocusRequester() }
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
        val mode = ContentMode.valueOf(kind.name)
        SidebarEntry(selected, onClick, onLeave, focusRequester, showLabel && focused, onFocusChange, { labelAlpha ->
            SidebarItemContent(labelAlpha, kind).invoke()
        }) { tint ->
            val glyph = mode.glyph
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
        SidebarEntry(selected, onClick, onLeave, null, showLabel && focused, onFocusChange, { labelAlpha ->
            SidebarSearchItemContent(labelAlpha).invoke()
        }) { tint ->
            CupertinoIcon("\uf4a5", size = 18.dp, tint = tint)
        }
    }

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
        val scale = animateFloatAsState(if (selected || isFocused) 1.05f else 1f, tween(150), label = "sbScale")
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
                icon(if (selected) p.onAccent else withTonalAlpha(if (isFocused) 0.9f else 0.4f))
            }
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
        val checked = remember { mutableStateOf(false) }
        val focusRequester = remember { FocusRequester() }
        ArchiveWarningContent(onCancel, checked, onConfirm, focusRequester)
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** The VLC prompt; its cancel button takes focus. */
    @Composable
    @JvmStatic
    fun showVlcSuggestionDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        VlcSuggestionContent(focusRequester, onConfirm, onDismiss).invoke()
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** Asks before leaving the app; back and the cancel button (focused first) dismiss it. */
    @Composable
    @JvmStatic
    fun exitConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        BackHandler { onDismiss() }
        DialogCard(stringResource(R.string.app_name), null) {
            exitDialogButton(stringResource(R.string.confirm), false, onConfirm, Modifier.weight(1f))
            exitDialogButton(stringResource(R.string.cancel), false, onDismiss, Modifier.weight(1f), focusRequester)
        }
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }

    /** Tells that the chosen content cannot be played; OK (focused) or back closes it. */
    @Composable
    @JvmStatic
    fun UnavailableDialog(onDismiss: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        BackHandler { onDismiss() }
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
        val whenText = pluralStringResource(R.plurals.expiry_days, daysLeft, daysLeft)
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
            if (syncing) {
                androidx.compose.material3.CircularProgressIndicator(Modifier.size(16.dp), color = getPalette().accent, strokeWidth = 2.dp)
            } else if (failed) {
                Text(stringResource(R.string.sync_failed), color = getPalette().textPrimary, fontSize = 12.sp)
            }
            exitDialogButton(stringResource(R.string.pl_refresh), false, onRefresh, Modifier.width(120.dp))
            exitDialogButton(stringResource(R.string.close), false, onDismiss, Modifier.width(120.dp))
            androidx.compose.material3.Switch(checked = autoSync, onCheckedChange = onAutoSyncChange)
        }
    }

    @Composable
    private fun DialogCard(title: String, message: String?, buttons: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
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
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), content = buttons)
            }
        }
    }
}
