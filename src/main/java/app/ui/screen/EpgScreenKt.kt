/*
 * Shows a two-panel program guide: the left panel has category pills and a channel list, and the
 * right panel has a date strip and the selected channel's programs. EpgScreen collects
 * EpgViewModel state, works out which categories are parentally locked from the view model's auth
 * repository, hides channels in those categories, and passes a possibly blanked state to both
 * panels; taps go back as view-model calls. Program times arrive as strings, are turned into epoch
 * millis by parseTimeToMillis (0 meaning unknown) and shown by formatTimeLabel, while titles and
 * descriptions pass through decodeBase64Text. Closing a program popup stores that program's start
 * string as returnFocusKey, which the right panel matches to refocus the item and then clears.
 */
@file:JvmName("EpgScreenKt")

package app.ui.screen

import app.auth.XtreamRepository
import android.util.Base64
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import app.player.ui.DelegatingContent
import app.ui.screen.EpgProgramDetailContent
import app.player.ui.HomeCategoryHandler
import app.ui2.PinDialog
import app.ui2.CupertinoIcon
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.vod.EpgUiState
import app.core.LanguageManager
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.EpgViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * A day strip item for the EPG right panel.
 */
@Composable
fun EpgDateChip(
    dayName: String,
    dateStr: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // Updated by onFocusChanged below and drives the scale, border and text colours, so a
    // D-pad-focused chip looks different from a selected one.
    var isFocused by remember { mutableStateOf(false) }
    val palette = getPalette()

    // A focused chip grows by 5% over 150 ms. Because scale comes before clip and background, the
    // rounded background and border grow with it.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.05f else 1f,
        animationSpec = tween(150, easing = EaseOut),
        label = "edcScale",
    )
    val bgColor by animateColorAsState(
        targetValue = if (isSelected) palette.accent else Color.Transparent,
        animationSpec = tween(150, easing = EaseOut),
        label = "edcBg",
    )
    // Selection and focus both give an accent border; the border width below changes from 1 dp to
    // 2 dp in those same two cases.
    val borderColor by animateColorAsState(
        targetValue = if (isSelected) palette.accent
        else if (isFocused) palette.accent
        else withTonalAlpha(0.12f),
        animationSpec = tween(150, easing = EaseOut),
        label = "edcBorder",
    )

    // The outer padding acts as spacing between chips and sits outside the scaled area, and the
    // inner vertical padding sits inside the background. onFocusChanged is placed before focusable
    // so it sees that node's focus changes.
    Column(
        modifier = Modifier
            .width(65.dp)
            .padding(horizontal = 3.dp, vertical = 6.dp)
            .scale(scale)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor)
            .border(if (!isFocused && !isSelected) 1.dp else 2.dp, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .clickable { onClick() }
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = dayName,
            color = when {
                // Selection wins over focus, so a chip that is both selected and focused uses the
                // on-accent colour that stays readable on the accent fill.
                isSelected -> palette.onAccent
                isFocused -> palette.textPrimary
                else -> withTonalAlpha(0.7f)
            },
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = dateStr,
            color = when {
                // Only the selected state gets a special colour; a focused but unselected chip
                // keeps the same dim date text as an idle one.
                isSelected -> palette.onAccent.copy(alpha = 0.7f)
                else -> withTonalAlpha(0.38f)
            },
            fontSize = 9.sp,
        )
    }
}

// ---------------------------------------------------------------------------
// Left panel: Category pills + Channel list
// ---------------------------------------------------------------------------

/**
 * Left panel with category picker (pills) and channel list.
 */
@Composable
fun EpgLeftPanel(
    categories: List<Map<String, Any?>>,
    selectedCategoryId: String?,
    channels: List<Map<String, Any?>>,
    selectedChannel: Map<String, Any?>?,
    lockedIds: Set<String>,
    onLockedCategoryClick: (String) -> Unit,
    onCategorySelected: (String) -> Unit,
    onChannelClick: (Map<String, Any?>) -> Unit,
    modifier: Modifier,
) {
    val palette = getPalette()

    // Channels are matched by their stream_id as a string, so the highlight works whether the map
    // holds the id as a number or as text.
    val selectedChannelId = selectedChannel?.get("stream_id")?.toString()

    // The semi-transparent black backing darkens whatever is behind this panel rather than
    // covering it.
    Column(
        modifier = modifier
            .background(Color(0xFF000000).copy(alpha = 0.6f))
            .padding(vertical = 8.dp),
    ) {
        // Header
        Column(modifier = Modifier.padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 8.dp)) {
            Text(
                stringResource(R.string.nav_epg),
                color = palette.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp,
            )
            Text(
                stringResource(R.string.epg_subtitle),
                color = withTonalAlpha(0.3f),
                fontSize = 10.sp,
            )
        }

        // Category pills row
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .focusGroup(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each category pill is marked restricted when its id is in lockedIds, which EpgScreen
            // has already computed from the parental settings.
            items(categories) { cat ->
                val categoryId = cat["category_id"]?.toString() ?: ""
                val isRestricted = categoryId in lockedIds
                // A restricted pill never selects its category directly; the tap goes to
                // onLockedCategoryClick so the caller can ask for a PIN first.
                EpgCategoryPill(
                    category = cat,
                    isRestricted = isRestricted,
                    isSelected = categoryId == selectedCategoryId,
                    onClick = {
                        // Locked categories ask for the PIN first
                        if (isRestricted) onLockedCategoryClick(categoryId) else onCategorySelected(categoryId)
                    },
                )
            }
        }

        // Subtle divider
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(withTonalAlpha(0.04f)))

        // Channels section header
        Text(
            text = stringResource(R.string.epg_channels_count, channels.size),
            color = withTonalAlpha(0.3f),
            fontSize = 9.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 1.sp,
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, bottom = 4.dp),
        )

        // Channel list
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .focusGroup(),
            contentPadding = PaddingValues(horizontal = 6.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Rows show the channels list exactly as given, which EpgScreen has already filtered,
            // and the count in the header above uses that same list.
            items(channels) { ch ->
                val isSelected = ch["stream_id"]?.toString() == selectedChannelId
                // Missing names become empty text and a missing icon stays null, while the number
                // is only normalized when a num entry exists.
                EpgChannelRow(
                    title = ch["name"]?.toString() ?: "",
                    icon = ch["stream_icon"]?.toString(),
                    number = ch["num"]?.let { XtreamRepository.normalizeNumericString(it) },
                    isSelected = isSelected,
                    onClick = { onChannelClick(ch) },
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Program detail dialog
// ---------------------------------------------------------------------------

/**
 * Popup showing a program's details.
 */
@Composable
fun EpgProgramDetailDialog(
    program: Map<String, Any?>,
    onDismiss: () -> Unit,
) {
    // Title and description are Base64-decoded, and decodeBase64Text falls back to the raw text
    // when decoding fails.
    val title = decodeBase64Text(program["title"]?.toString() ?: "")
    val description = decodeBase64Text(program["description"]?.toString() ?: "")
    val startRaw = program["start"]?.toString() ?: ""
    val endRaw = program["end"]?.toString() ?: ""
    val startMillis = parseTimeToMillis(startRaw)
    val endMillis = parseTimeToMillis(endRaw)
    // Each side of the range falls back separately: a time that parses shows as HH:mm, and one
    // that does not shows the substring that formatTimeLabel cuts from the raw string.
    val timeRange = formatTimeLabel(startMillis, startRaw) + " - " + formatTimeLabel(endMillis, endRaw)

    val contentFocusRequester = remember { FocusRequester() }
    // Runs once when the dialog enters composition, moving focus into the popup content so remote
    // keys act on it at once.
    LaunchedEffect(Unit) { contentFocusRequester.requestFocus() }

    // A focusable popup takes key events, so the detail content receives back and D-pad input
    // while it is open.
    Popup(
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        EpgProgramDetailContent(
            title = title,
            subtitle = timeRange,
            description = description,
            focusRequester = contentFocusRequester,
            onDismiss = onDismiss,
        )
    }
}

// ---------------------------------------------------------------------------
// Program card
// ---------------------------------------------------------------------------

@Composable
fun EpgProgramItem(
    program: Map<String, Any?>,
    now: Long,
    elapsedFraction: Float?,
    onClick: () -> Unit,
    requester: FocusRequester?,
) {
    // Same focus-tracking pattern as the date chip: focus changes the scale, border, text colour
    // and whether the description is shown.
    var isFocused by remember { mutableStateOf(false) }
    val palette = getPalette()

    val title = decodeBase64Text(program["title"]?.toString() ?: "")
    val description = decodeBase64Text(program["description"]?.toString() ?: "")
    val startRaw = program["start"]?.toString() ?: ""
    val endRaw = program["end"]?.toString() ?: ""

    val progStart = parseTimeToMillis(startRaw)
    val progEnd = parseTimeToMillis(endRaw)
    // now is in epoch seconds while progStart and progEnd are in millis, so it is multiplied by
    // 1000. With now = 1000 s (1,000,000 ms), a program from 900,000 to 1,200,000 ms is live. The
    // end bound is exclusive, and if either time failed to parse (0) the program is never live.
    val isNow = progStart > 0 && progEnd > 0 && progStart <= now * 1000 && now * 1000 < progEnd
    val startLabel = formatTimeLabel(progStart, startRaw)
    val endLabel = formatTimeLabel(progEnd, endRaw)

    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.03f else 1f,
        animationSpec = tween(150, easing = EaseOut),
        label = "epScale",
    )
    // Live programs get a faint accent fill; all others share the same neutral tint.
    val bgColor by animateColorAsState(
        targetValue = when {
            isNow -> palette.accent.copy(alpha = 0.08f)
            else -> withTonalAlpha(0.03f)
        },
        animationSpec = tween(150, easing = EaseOut),
        label = "epBg",
    )
    // Focus takes priority over the live highlight, so a focused live card shows the full accent
    // border.
    val borderColor by animateColorAsState(
        targetValue = when {
            isFocused -> palette.accent
            isNow -> palette.accent.copy(alpha = 0.3f)
            else -> withTonalAlpha(0.05f)
        },
        animationSpec = tween(150, easing = EaseOut),
        label = "epBorder",
    )

    // The focusRequester modifier is only added when a requester is given, so a parent can move
    // focus to this card by calling it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .scale(scale)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor)
            .border(if (isFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .focusable()
            .clickable { onClick() }
            .drawWithContent {
                // The dark overlay is drawn after the content, over the left part of the card, to
                // show how much of a live program has passed.
                drawContent()
                // Nothing is drawn unless a fraction was given and the program is live right now.
                if (elapsedFraction != null && isNow) {
                    val w = size.width
                    // The fraction is clamped, so clock drift or a late recomposition cannot draw
                    // past either edge. For example, 1.2 is drawn as a full-width overlay.
                    val fraction = elapsedFraction.coerceIn(0f, 1f)
                    drawRect(
                        color = Color.Black.copy(alpha = 0.35f),
                        size = Size(w * fraction, size.height),
                    )
                }
            }
            .padding(12.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Time column
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = startLabel,
                color = when {
                    isNow || isFocused -> palette.accent
                    else -> palette.textPrimary
                },
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = endLabel,
                color = withTonalAlpha(0.4f),
                fontSize = 12.sp,
            )
        }

        Spacer(Modifier.width(14.dp))

        // Taking the remaining width lets the title ellipsize instead of pushing the LIVE badge
        // off the card.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                title,
                color = if (isFocused) palette.textPrimary else withTonalAlpha(0.7f),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The description only appears while the card is focused, which grows the card by up
            // to two lines and expands it under the D-pad cursor.
            if (description.isNotEmpty() && isFocused) {
                Spacer(Modifier.height(3.dp))
                Text(
                    description,
                    color = withTonalAlpha(0.4f),
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }

        // The badge uses the same isNow test as the highlight, so a program whose times failed to
        // parse never shows it.
        if (isNow) {
            Box(
                modifier = Modifier
                    .background(palette.accent, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    stringResource(R.string.epg_live),
                    color = palette.onAccent,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Right panel: Date strip + Program list
// ---------------------------------------------------------------------------

@Composable
fun EpgRightPanel(
    uiState: EpgUiState,
    onDateSelected: (Int) -> Unit,
    onProgramSelected: (Map<String, Any?>) -> Unit,
    onPlay: (Map<String, Any?>) -> Unit,
    returnFocusKey: String?,
    onFocusReturned: () -> Unit,
    modifier: Modifier,
) {
    val palette = getPalette()

    // Taken on every recomposition rather than from a timer, so "now" and the live highlight only
    // move forward when something else causes this panel to recompose.
    val nowSec = System.currentTimeMillis() / 1000
    // A plain remembered set, not Compose state, so adding to it causes no recomposition. It
    // records which channels have already been scrolled to their live program while this panel
    // stays composed.
    val scrolledChannelIds = remember { mutableSetOf<String>() }
    val epgListState = rememberLazyListState()
    // Goes from 0 to 1 each time the effect below runs and multiplies the elapsed fraction, so the
    // progress overlay grows into place instead of appearing at once.
    val progressAnim = remember { Animatable(0f) }
    val coroutineScope = rememberCoroutineScope()

    Column(modifier = modifier) {
        // ---- Date strip ----
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(Color(0xFF0F0F0F)),
        ) {
            // Both formatters use the app language chosen through LanguageManager rather than the
            // device default; the date pattern comes from a string resource.
            val dateFmt = SimpleDateFormat(stringResource(R.string.epg_date_format), LanguageManager.getLocale())
            val dayNameFmt = SimpleDateFormat("EEE", LanguageManager.getLocale())

            val todayLabel = stringResource(R.string.date_today)
            val yestLabel = stringResource(R.string.date_yesterday)
            val tomLabel = stringResource(R.string.date_tomorrow)

            // The strip content is rebuilt only when one of these keys changes, and uiState is
            // among them, so any state change such as a new date offset rebuilds it.
            val dateStripContent = remember(todayLabel, yestLabel, tomLabel, dateFmt, dayNameFmt, uiState, onDateSelected) {
                EpgDateStripContent(
                    todayLabel = todayLabel,
                    yestLabel = yestLabel,
                    tomLabel = tomLabel,
                    dateFmt = dateFmt,
                    dayNameFmt = dayNameFmt,
                    uiState = uiState,
                    onDateSelected = onDateSelected,
                )
            }

            LazyRow(
                modifier = Modifier
                    .fillMaxHeight()
                    .focusGroup(),
                contentPadding = PaddingValues(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = dateStripContent,
            )
        }

        // ---- Selected channel + info header ----
        val selectedChannel = uiState.selectedChannel
        val channelName = selectedChannel?.get("name")?.toString() ?: ""
        // The count in the header and the list below both use filteredPrograms, while
        // uiState.programs is only used to choose the empty-state message.
        val programsList = uiState.filteredPrograms

        // No header appears when the channel has no name, including when no channel is selected.
        if (channelName.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    channelName,
                    color = palette.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.weight(1f))
                Text(
                    pluralStringResource(R.plurals.epg_progs, programsList.size, programsList.size),
                    color = withTonalAlpha(0.25f),
                    fontSize = 10.sp,
                )
            }

            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(withTonalAlpha(0.04f)))
        }

        // ---- Channel not selected ----
        if (selectedChannel == null) {
            // The placeholder boxes are focusable so the right panel still has a focus target when
            // it has no program list.
            Box(
                modifier = Modifier.fillMaxSize().focusable(),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CupertinoIcon(
                        "\uf4be",
                        size = 32.dp,
                        tint = withTonalAlpha(0.12f),
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.epg_select_channel),
                        color = withTonalAlpha(0.24f),
                        fontSize = 12.sp,
                    )
                }
            }
        }

        // ---- Loading EPG ----
        else if (uiState.isLoadingEpg) {
            Box(
                modifier = Modifier.fillMaxSize().focusable(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = palette.accent,
                    strokeWidth = 2.dp,
                )
            }
        }

        // ---- Empty EPG ----
        else if (programsList.isEmpty()) {
            // The branches are checked in order: no channel, then loading, then empty, then the
            // list. An empty filtered list shows a different message when the unfiltered program
            // list is not empty.
            Box(
                modifier = Modifier.fillMaxSize().focusable(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(
                        if (uiState.programs.isEmpty()) R.string.epg_no_programs
                        else R.string.epg_no_programs_category,
                    ),
                    color = withTonalAlpha(0.38f),
                    fontSize = 13.sp,
                )
            }
        }

        // ---- Program list ----
        else {
            // The live-program index is only looked for when today is shown (offset 0); other days
            // give -1, so no item counts as current. Because nowSec is a key, the index is worked
            // out again whenever a recomposition falls in a new second.
            val currentIdx = remember(programsList, uiState.selectedDateOffset, nowSec) {
                if (uiState.selectedDateOffset == 0) {
                    programsList.indexOfFirst { p ->
                        val pStart = parseTimeToMillis(p["start"]?.toString() ?: "")
                        val pEnd = parseTimeToMillis(p["end"]?.toString() ?: "")
                        // Uses the same test as EpgProgramItem.isNow, so the item marked current
                        // here is the one showing the LIVE badge.
                        pStart > 0 && pEnd > 0 && pStart <= nowSec * 1000 && nowSec * 1000 < pEnd
                    }
                } else -1
            }

            val channelId = selectedChannel["stream_id"]?.toString()

            // Runs again whenever the channel or the live index changes. add returns false for a
            // channel already in the set, so the scroll happens only once per channel and later
            // changes do not pull the list away from where the user scrolled.
            LaunchedEffect(channelId, currentIdx) {
                // Jump to the airing program once per channel, then grow its progress overlay
                if (currentIdx >= 0 && channelId != null && scrolledChannelIds.add(channelId)) {
                    epgListState.scrollToItem(currentIdx)
                }
                // The animation runs in the panel's coroutine scope rather than the effect's own,
                // so restarting this effect does not cancel an animation already in progress. Each
                // run first snaps the overlay back to zero.
                coroutineScope.launch {
                    progressAnim.snapTo(0f)
                    progressAnim.animateTo(1f)
                }
            }

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .focusGroup(),
                state = epgListState,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Items have no keys, so each remembered FocusRequester belongs to a list
                // position, not to a program.
                itemsIndexed(uiState.filteredPrograms) { index, prog ->
                    val isCurrent = index == currentIdx
                    val itemRequester = remember { FocusRequester() }
                    // Give focus back to the program whose detail popup was just closed
                    if (returnFocusKey != null && prog["start"]?.toString() == returnFocusKey) {
                        LaunchedEffect(returnFocusKey) {
                            itemRequester.requestFocus()
                            onFocusReturned()
                        }
                    }
                    // Only the current item gets a fraction. For example, start 0, end 3,600,000
                    // ms and now 900 s give 900,000 / 3,600,000 = 0.25, which progressAnim grows
                    // toward. The pEnd > pStart check avoids dividing by zero or a negative
                    // duration.
                    val fraction = if (isCurrent) {
                        val pStart = parseTimeToMillis(prog["start"]?.toString() ?: "")
                        val pEnd = parseTimeToMillis(prog["end"]?.toString() ?: "")
                        if (pEnd > pStart) (nowSec * 1000 - pStart).toFloat() / (pEnd - pStart) * progressAnim.value else null
                    } else null

                    // A click on the live program plays it straight away; any other program opens
                    // its detail popup through the view model.
                    EpgProgramItem(
                        program = prog,
                        now = nowSec,
                        elapsedFraction = fraction,
                        onClick = {
                            if (isCurrent) onPlay(prog) else onProgramSelected(prog)
                        },
                        requester = itemRequester,
                    )
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// EPG Screen
// ---------------------------------------------------------------------------

@Composable
fun EpgScreen(
    viewModel: EpgViewModel = hiltViewModel(),
    onBackInterceptorChange: ((() -> Boolean)?) -> Unit,
    onPlay: (Map<String, Any?>) -> Unit,
) {
    val uiState by viewModel.state.collectAsState()
    var returnFocusKey by remember { mutableStateOf<String?>(null) }

    val authRepo = viewModel.authRepo
    // Read so that auth changes trigger recomposition
    authRepo.parentalRevisionState.collectAsState().value
    var showPinDialog by remember { mutableStateOf(false) }
    var pendingCategoryId by remember { mutableStateOf<String?>(null) }
    var pinDialogError by remember { mutableStateOf<String?>(null) }
    var pinAttempts by remember { mutableStateOf(0) }

    // Parental-control state
    val restrictedCategoryIds = authRepo.getRestrictedCategories()
    val unlockedCategories = authRepo.getUnlockedCategories()
    val isParentalEnabled = authRepo.isParentalEnabled()
    val isPinVerified = authRepo.isParentalLocked()

    // Locked ids are worked out again only when a parental input or the category list changes;
    // each category id is passed as an ArrayList, and categories without an id are skipped.
    val lockedIds = remember(restrictedCategoryIds, unlockedCategories, isParentalEnabled, isPinVerified, uiState.categories) {
        val allCatIds = uiState.categories.mapNotNull { it["category_id"]?.toString() }
        authRepo.getLockedCategoryIds(ArrayList(allCatIds))
    }

    // Filter restricted channels when parental filter is on
    val filteredChannels = remember(uiState.channels, lockedIds) {
        // With nothing locked, the original list is passed through unchanged; otherwise channels
        // whose category is locked are hidden, and a channel with no category id is treated as
        // having an empty id.
        if (lockedIds.isEmpty()) uiState.channels
        else uiState.channels.filter { (it["category_id"]?.toString() ?: "") !in lockedIds }
    }

    // Check if currently selected channel is restricted
    val isCurrentChannelLocked = remember(uiState.selectedChannel, lockedIds) {
        // Checked again when the selection or the locked set changes, so unlocking or locking a
        // category updates this without a new selection.
        uiState.selectedChannel?.let { authRepo.isItemLocked("live", it) } ?: false
    }

    // Clear selection when selected channel is restricted
    val effectiveUiState = if (isCurrentChannelLocked) {
        // Blanking the channel and programs and clearing isLoadingEpg makes the right panel show
        // its "select a channel" placeholder instead of a spinner, and clearing selectedProgram
        // hides the detail popup. The view model's own state is left unchanged.
        uiState.copy(selectedChannel = null, programs = emptyList(), filteredPrograms = emptyList(), isLoadingEpg = false, selectedProgram = null)
    } else {
        uiState
    }

    // Back closes the PIN dialog or the program popup first
    DisposableEffect(uiState.selectedProgram, showPinDialog) {
        // The interceptor returns true when it handled back and false to let the host handle it.
        // The PIN dialog closes before the program popup, and it is registered again whenever
        // either of them changes.
        onBackInterceptorChange {
            val program = uiState.selectedProgram
            when {
                showPinDialog -> {
                    showPinDialog = false
                    true
                }
                program != null -> {
                    // The focus key is set before dismissing, so the right panel can move focus
                    // back to the card the popup was opened from.
                    returnFocusKey = program["start"]?.toString()
                    viewModel.dismissProgram()
                    true
                }
                else -> false
            }
        }
        // Unregisters the interceptor when the keys change or the screen leaves composition, so a
        // stale handler does not keep catching back presses.
        onDispose { onBackInterceptorChange(null) }
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF070707)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The left panel gets the full category list, including locked ones so they can be
        // unlocked, but only the filtered channels, and the selection after any locked-channel
        // blanking.
        EpgLeftPanel(
            categories = uiState.categories,
            selectedCategoryId = uiState.selectedCategoryId,
            channels = filteredChannels,
            selectedChannel = effectiveUiState.selectedChannel,
            lockedIds = lockedIds,
            onLockedCategoryClick = { categoryId ->
                pendingCategoryId = categoryId
                pinDialogError = null
                pinAttempts = 0
                showPinDialog = true
            },
            onCategorySelected = viewModel::selectCategory,
            onChannelClick = viewModel::selectChannel,
            modifier = Modifier
                .width(220.dp)
                .fillMaxHeight(),
        )

        // Divider
        Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(withTonalAlpha(0.06f)))

        EpgRightPanel(
            uiState = effectiveUiState,
            onDateSelected = viewModel::selectDate,
            onProgramSelected = viewModel::selectProgram,
            onPlay = onPlay,
            returnFocusKey = returnFocusKey,
            onFocusReturned = { returnFocusKey = null },
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        )
    }

    // Program detail dialog
    val selectedProgram = effectiveUiState.selectedProgram
    if (selectedProgram != null) {
        // Driven by effectiveUiState, so a program on a channel that has since been locked does
        // not show a popup.
        EpgProgramDetailDialog(
            program = selectedProgram,
            onDismiss = {
                returnFocusKey = selectedProgram["start"]?.toString()
                viewModel.dismissProgram()
            },
        )
    }

    // Resolved here in composition because stringResource cannot be called inside the
    // non-composable onPinEntered callback.
    val wrongPinMessage = stringResource(R.string.pin_wrong)

    // PIN dialog for accessing locked categories
    if (showPinDialog) {
        val accessLockedCategoryTitle = stringResource(R.string.pin_access_restricted)
        PinDialog(
            title = accessLockedCategoryTitle,
            error = pinDialogError,
            resetTrigger = pinAttempts,
            onPinEntered = { pin ->
                if (authRepo.verifyPin(pin)) {
                    pendingCategoryId?.let { categoryId ->
                        authRepo.unlockCategory(categoryId)
                        viewModel.selectCategory(categoryId)
                    }
                    pendingCategoryId = null
                    showPinDialog = false
                } else {
                    // Each wrong attempt bumps the counter that PinDialog receives as
                    // resetTrigger, which lets the dialog react to each failure even when the
                    // error text stays the same.
                    pinAttempts += 1
                    pinDialogError = wrongPinMessage
                }
            },
            onDismiss = { showPinDialog = false },
        )
    }
}

/**
 * Returns blank input unchanged and falls back to the original text when decoding throws, so plain
 * text that is not Base64 still shows as it is.
 */
fun decodeBase64Text(value: String): String {
    return try {
        if (value.isNotBlank()) {
            String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
        } else value
    } catch (_: Exception) {
        value
    }
}

/**
 * A positive epoch value is shown as HH:mm in the device locale and time zone. Otherwise the
 * second space-separated part of the raw string is cut to five characters, so "D 14:30:00" becomes
 * "14:30".
 */
fun formatTimeLabel(epochMillis: Long, fallback: String): String {
    if (epochMillis > 0) {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochMillis))
    }
    // Input with no space is returned whole, and a second part shorter than five characters makes
    // substring throw, which also returns the raw input.
    return try {
        fallback.split(" ").let { parts ->
            if (parts.size >= 2) parts[1].substring(0, 5) else fallback
        }
    } catch (_: Exception) {
        fallback
    }
}

fun parseTimeToMillis(timeStr: String): Long {
    // Returns 0 for blank or unparseable input, and every caller treats a value of 0 or less as an
    // unknown time.
    if (timeStr.isBlank()) return 0L
    // A new formatter is created on each call, so no SimpleDateFormat instance is shared between
    // calls.
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    // Times are read as wall-clock times in the list server's zone (GuideTime), whatever the device zone is.
    // Locale.US keeps digit parsing independent of the user's locale.
    formatter.timeZone = app.epg.GuideTime.zone
    return try {
        formatter.parse(timeStr)?.time ?: 0L
    } catch (_: Exception) {
        0L
    }
}
