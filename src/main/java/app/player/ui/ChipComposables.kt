/*
 * Draws a programme-guide screen with two parts: a left panel of category chips and channels, and
 * a right panel of day tabs above a program list. It also provides a program detail card and a PIN
 * dialog for locked categories. EpgScreen collects the view model state and works out which
 * categories are locked. It hides channels in those categories and blanks the right panel when the
 * selected channel is locked. Clicks are routed back to the model. The right panel finds the
 * program running now, scrolls to it once per channel and grows a progress bar under it. Programs
 * are raw maps with base64 titles and descriptions and "yyyy-MM-dd HH:mm:ss" start and end
 * strings, which the helper functions decode, parse and format.
 */
package com.rallarex.player.phone.ui.screen

import android.util.Base64
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.theme2.onColorFor as colorOf
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import com.rallarex.player.phone.R
import com.rallarex.player.phone.viewmodel.EpgViewModel
import app.ui.lambdas.fontIcon as IconGlyph
import app.epg.state.EpgUiState
import kotlinx.coroutines.launch
import app.core.LanguageManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Day tab for the date strip, 60dp wide. Pressing scales it to 1.05, and all three animated values
 * ease over 150 ms. Selection fills it with the accent colour. The border stays 1dp and faint only
 * while the chip is neither selected nor pressed; otherwise it is a 2dp accent border. The same
 * interaction source feeds clickable and the press state, and indication is null, so the scale and
 * border are the only press feedback.
 */
@Composable
fun EpgDateChip(title: String, subtitle: String, isSelected: Boolean, onClick: () -> Unit) {
    // Remembered so the press state survives recomposition; a fresh source each time would never
    // report a press.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(targetValue = if (isPressed) 1.05f else 1f, animationSpec = tween(durationMillis = 150, easing = EaseOut), label = "edcScale")
    val background by animateColorAsState(targetValue = if (isSelected) getPalette().accent else Color.Transparent, animationSpec = tween(durationMillis = 150, easing = EaseOut), label = "edcBg")
    val borderColor by animateColorAsState(targetValue = if (!isSelected && !isPressed) withTonalAlpha(0.12f) else getPalette().accent, animationSpec = tween(durationMillis = 150, easing = EaseOut), label = "edcBorder")
    Column(
        modifier = Modifier.width(60.dp).padding(horizontal = 3.dp, vertical = 6.dp).scale(scale).clip(RoundedCornerShape(10.dp))
            .background(background)
            .border(if (!isPressed && !isSelected) 1.dp else 2.dp, borderColor, RoundedCornerShape(10.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() })
            .padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Colour precedence is selected first, then pressed, then the dimmed default.
        Text(text = title, color = if (isSelected) getPalette().onAccent else if (isPressed) getPalette().textPrimary else withTonalAlpha(0.7f), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Text(text = subtitle, color = if (isSelected) getPalette().onAccent.copy(alpha = 0.7f) else withTonalAlpha(0.38f), fontSize = 9.sp)
    }
}

/**
 * Left column that only reports clicks; which category and channel are highlighted comes from the
 * caller. Categories are maps read through "category_id" and "category_name", and channels through
 * "stream_id" and "name". A missing key becomes an empty string.
 */
@Composable
fun EpgLeftPanel(
    categories: List<Map<String, Any?>>,
    selectedCategoryId: String?,
    channels: List<Map<String, Any?>>,
    selectedChannel: Map<String, Any?>?,
    lockedIds: Set<String>,
    onLockedCategoryClick: (String) -> Unit,
    onCategoryClick: (String) -> Unit,
    onChannelClick: (Map<String, Any?>) -> Unit,
    modifier: Modifier
) {
    Column(modifier = modifier.background(colorOf(0xFF000000).copy(alpha = 0.6f)).padding(vertical = 8.dp)) {
        // Header
        Column(modifier = Modifier.padding(start = 12.dp, top = 14.dp, end = 12.dp, bottom = 8.dp)) {
            Text(text = stringResource(R.string.epg_all_channels), color = getPalette().textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
            Text(text = stringResource(R.string.app_name), color = withTonalAlpha(0.3f), fontSize = 9.sp)
        }

        // Categories
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A chip is selected when its id string equals selectedCategoryId, so a null selection
            // highlights no chip, not even one whose id is missing.
            items(categories) { cat ->
                val id = cat["category_id"]?.toString() ?: ""
                val isSelected = id == selectedCategoryId
                // A tap on an id found in lockedIds goes to onLockedCategoryClick instead of
                // onCategoryClick, letting the caller ask for a PIN before switching.
                Text(
                    text = cat["category_name"]?.toString() ?: "",
                    color = if (isSelected) getPalette().onAccent else withTonalAlpha(0.5f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isSelected) getPalette().accent else Color.Transparent)
                        .clickable { if (id in lockedIds) onLockedCategoryClick(id) else onCategoryClick(id) }
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                )
            }
        }

        // Divider
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(withTonalAlpha(0.04f)))

        // Channel count
        Text(
            text = stringResource(R.string.epg_channels_count, channels.size),
            color = withTonalAlpha(0.3f),
            fontSize = 9.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 1.sp,
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, bottom = 4.dp)
        )

        // Channel list
        val selectedChannelId = selectedChannel?.get("stream_id")?.toString()
        // Rows are matched to the selection by their "stream_id" as a string. A selected channel
        // without a stream id gives null, which no row's id (at least an empty string) can equal.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 6.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The whole channel map is handed back on click, not just its id.
            items(channels) { channel ->
                val id = channel["stream_id"]?.toString() ?: ""
                val isSelected = id == selectedChannelId
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isSelected) getPalette().accent else Color.Transparent)
                        .clickable { onChannelClick(channel) }
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight lets the name fill the free width, so the one-line ellipsis cuts
                    // at the row edge.
                    Column(modifier = Modifier.weight(1f)) {
                        val name = channel["name"]?.toString() ?: ""
                        Text(
                            text = name,
                            color = if (isSelected) getPalette().onAccent else withTonalAlpha(0.6f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Card for one program. It is live when both times parse to positive values and now falls in the
 * half-open range from start to end. For a 20:00 to 21:00 program, 20:59:59 is live and 21:00:00
 * is not. A live card gets an accent tint, a "now" badge and, when progress is non-null, a bar
 * along its bottom edge.
 */
@Composable
fun EpgProgramItem(program: Map<String, Any?>, nowSeconds: Long, progress: Float?, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // decodeBase64 returns the raw text when decoding fails, so a plain-text title still shows.
    val title = decodeBase64(program["title"]?.toString() ?: "")
    val description = decodeBase64(program["description"]?.toString() ?: "")
    val startStr = program["start"]?.toString() ?: ""
    val endStr = program["end"]?.toString() ?: ""

    val startMs = parseTimestamp(startStr)
    val endMs = parseTimestamp(endStr)
    // parseTimestamp returns 0 for a missing or unparsable time, so either zero turns the live
    // state off.
    val isLive = if (startMs > 0L && endMs > 0L) {
        // nowSeconds is in seconds and parsed times are in milliseconds, hence the factor of 1000.
        val nowMs = 1000L * nowSeconds
        startMs <= nowMs && nowMs < endMs
    } else {
        false
    }
    // The raw string is passed as well, so an unparsable time can still show its HH:mm slice.
    val startTime = formatTime(startMs, startStr)
    val endTime = formatTime(endMs, endStr)

    val scale by animateFloatAsState(targetValue = if (isPressed) 1.03f else 1f, animationSpec = tween(durationMillis = 150, easing = EaseOut), label = "epScale")
    val background by animateColorAsState(
        targetValue = if (isLive) getPalette().accent.copy(alpha = 0.08f) else withTonalAlpha(0.03f),
        animationSpec = tween(durationMillis = 150, easing = EaseOut),
        label = "epBg"
    )
    // Border precedence is full accent while pressed, then faint accent when live, then a
    // near-invisible tone.
    val borderColor by animateColorAsState(
        targetValue = if (isPressed) getPalette().accent else if (isLive) getPalette().accent.copy(alpha = 0.3f) else withTonalAlpha(0.05f),
        animationSpec = tween(durationMillis = 150, easing = EaseOut),
        label = "epBorder"
    )
    Row(
        modifier = Modifier.fillMaxWidth().scale(scale).clip(RoundedCornerShape(10.dp))
            .background(background)
            .border(if (isPressed) 2.dp else 1.dp, borderColor, RoundedCornerShape(10.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() })
            .drawWithContent {
                // Content is drawn first so the bar paints over the children. Because this
                // modifier comes before padding, size is the whole card including its 12dp
                // padding.
                drawContent()
                // Progress bar along the bottom edge of the live program
                if (isLive && progress != null) {
                    // The bar is 2dp tall, starts at the left edge and spans size.width times
                    // progress; a 300px card at 0.5 gets a 150px bar.
                    val barHeight = 2.dp.toPx()
                    drawRect(
                        color = getPalette().accent,
                        topLeft = Offset(0f, size.height - barHeight),
                        size = Size(size.width * progress, barHeight)
                    )
                }
            }
            .padding(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column {
            // The start time turns accent when the program is live or the card is pressed.
            Text(text = startTime, color = if (!isLive && !isPressed) getPalette().textPrimary else getPalette().accent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(text = endTime, color = withTonalAlpha(0.4f), fontSize = 12.sp)
        }
        Spacer(modifier = Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = if (isPressed) getPalette().textPrimary else withTonalAlpha(0.7f),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The description appears only while the card is held down and disappears on release.
            if (description.isNotEmpty() && isPressed) {
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = description,
                    color = withTonalAlpha(0.4f),
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        if (isLive) {
            Box(
                modifier = Modifier.background(getPalette().accent, RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(text = stringResource(R.string.epg_now), color = getPalette().onAccent, fontSize = 9.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Right side of the screen: day tabs for state.dayOffsets, a channel header with a program count,
 * then one body. The branches are tried in order: a prompt when there is no channel, a spinner
 * while loading, a message for an empty list, otherwise the program list. now is read in whole
 * seconds at each recomposition, so the live index and progress refresh only when the panel
 * recomposes.
 */
@Composable
fun EpgRightPanel(
    state: EpgUiState,
    onDateClick: (Int) -> Unit,
    onProgramSelect: (Map<String, Any?>) -> Unit,
    onProgramClick: (Map<String, Any?>) -> Unit,
    modifier: Modifier
) {
    // Integer division drops the milliseconds.
    val now = System.currentTimeMillis() / 1000
    // Stream ids whose list has already been scrolled to the current program. It is a plain
    // remembered set, so adding to it triggers no recomposition. It lives as long as this panel
    // stays composed.
    val expandedIds = remember { mutableSetOf<String>() }
    val rightListState = rememberLazyListState()
    // Shared 0 to 1 multiplier for the live progress bar; restarting it makes the bar grow in from
    // nothing.
    val progressAnim = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    Column(modifier = modifier) {
        // Date tabs
        Box(
            modifier = Modifier.fillMaxWidth().height(50.dp)
                .background(colorOf(0xFF0F0F0F))
        ) {
            // Day number pattern comes from resources and the locale from LocaleManager; the
            // formatters are rebuilt on each recomposition.
            val dayNumFmt = SimpleDateFormat(stringResource(R.string.epg_day_format), LanguageManager.getLocale())
            val dayNameFmt = SimpleDateFormat("EEE", LanguageManager.getLocale())
            val today = stringResource(R.string.epg_today)
            val yesterday = stringResource(R.string.epg_yesterday)
            val tomorrow = stringResource(R.string.epg_tomorrow)
            LazyRow(
                modifier = Modifier.fillMaxHeight(),
                contentPadding = PaddingValues(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An offset is a count of days from now. The chip's date is now plus offset times
                // 86,400,000 ms, so offset -2 is the instant 48 hours ago. Its weekday name and
                // day number label the chip, except -1, 0 and 1, which use the fixed words.
                items((-7..3).toList()) { offset ->
                    val day = Date(System.currentTimeMillis() + offset * 86_400_000L)
                    val title = when (offset) {
                        0 -> today
                        -1 -> yesterday
                        1 -> tomorrow
                        else -> dayNameFmt.format(day)
                    }
                    // Selected when state.selectedDate equals the offset; onDateClick receives the
                    // offset, not a date.
                    EpgDateChip(title = title, subtitle = dayNumFmt.format(day), isSelected = state.selectedDateOffset == offset, onClick = { onDateClick(offset) })
                }
            }
        }
        // Channel name header
        val channel = state.selectedChannel
        val channelName = channel?.get("name")?.toString() ?: ""
        val programs = state.filteredPrograms
        // The header and its divider are skipped for a missing or empty channel name.
        if (channelName.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = channelName, color = getPalette().textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.weight(1f))
                // The plural form is chosen by programs.size, which is also the value formatted
                // into the text.
                Text(
                    text = pluralStringResource(R.plurals.epg_programs_count, programs.size, programs.size),
                    color = withTonalAlpha(0.25f),
                    fontSize = 10.sp
                )
            }
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(withTonalAlpha(0.04f)))
        }
        when {
            // A null channel wins over every other branch, so the prompt shows even if the state
            // is loading.
            channel == null -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        IconGlyph("\uf4be", size = 32.dp, color = withTonalAlpha(0.12f))
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(R.string.epg_select_channel), color = withTonalAlpha(0.24f), fontSize = 12.sp)
                    }
                }
            }
            state.isLoadingEpg -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp), color = getPalette().accent, strokeWidth = 2.dp)
                }
            }
            programs.isEmpty() -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // An empty dayOffsets list picks the no-data text; otherwise the day simply
                    // has no programs.
                    Text(
                        text = if (state.programs.isEmpty()) stringResource(R.string.epg_no_data) else stringResource(R.string.epg_no_programs),
                        color = withTonalAlpha(0.38f),
                        fontSize = 13.sp
                    )
                }
            }
            else -> {
                // Index of the program running now; only looked up for today
                val currentIndex = remember(programs, state.selectedDateOffset, now) {
                    // Only today, offset 0, can contain the running program; other days give -1.
                    // This uses the same half-open test as EpgProgramItem, so the highlighted
                    // index and the card's live flag agree. Because now is a key, the search
                    // reruns whenever a recomposition sees a new second.
                    if (state.selectedDateOffset == 0) {
                        programs.indexOfFirst { program ->
                            val startMs = parseTimestamp(program["start"]?.toString() ?: "")
                            val endMs = parseTimestamp(program["end"]?.toString() ?: "")
                            val nowMs = 1000L * now
                            startMs > 0L && endMs > 0L && startMs <= nowMs && nowMs < endMs
                        }
                    } else {
                        -1
                    }
                }
                // Missing stream id stays null here, which the effect below treats as nothing to
                // scroll for.
                val streamId = channel?.get("stream_id")?.toString()
                // Reruns when the channel or the current index changes. Set.add is true only the
                // first time, so the list jumps to the running program once per stream id. Coming
                // back to the channel or a later index change does not scroll again, but the
                // progress animation restarts from 0 on every run.
                LaunchedEffect(streamId, currentIndex) {
                    if (currentIndex >= 0 && streamId != null && expandedIds.add(streamId)) {
                        rightListState.scrollToItem(currentIndex)
                    }
                    // Launched in the panel's scope rather than the effect's, so it keeps running
                    // past an effect restart; the snapTo of the next run resets it.
                    scope.launch {
                        progressAnim.snapTo(0f)
                        progressAnim.animateTo(1f)
                    }
                }
                // Program list
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 8.dp),
                    state = rightListState,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Only the row at currentIndex gets a progress value; every other row passes
                    // null and draws no bar.
                    itemsIndexed(programs) { index, program ->
                        val progress = if (index == currentIndex) {
                            // Fraction elapsed is (now minus start) over (end minus start),
                            // clamped to 0..1, then scaled by the animation. For 20:00 to 21:00 at
                            // 20:15 it is 0.25, so the bar grows from 0 to a quarter of the card.
                            val startMs = parseTimestamp(program["start"]?.toString() ?: "")
                            val endMs = parseTimestamp(program["end"]?.toString() ?: "")
                            ((1000L * now - startMs).toFloat() / (endMs - startMs)).coerceIn(0f, 1f) * progressAnim.value
                        } else {
                            null
                        }
                        // A tap first records the selection in the model, then hands the program
                        // to onProgramClick.
                        EpgProgramItem(
                            program = program,
                            nowSeconds = now,
                            progress = progress,
                            onClick = {
                                onProgramSelect(program)
                                onProgramClick(program)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Modal for one program: a dark backdrop that dismisses on tap, and a centred card. The card shows
 * the title, the time range, a description scrolling within 200dp and a Close button. It decodes
 * and formats fields the same way as the list cards.
 */
@Composable
fun EpgProgramDetailDialog(program: Map<String, Any?>, onDismiss: () -> Unit) {
    val title = decodeBase64(program["title"]?.toString() ?: "")
    val description = decodeBase64(program["description"]?.toString() ?: "")
    val startStr = program["start"]?.toString() ?: ""
    val endStr = program["end"]?.toString() ?: ""

    val startMs = parseTimestamp(startStr)
    val endMs = parseTimestamp(endStr)
    // Produces text such as "20:00 - 21:00", each side falling back to a slice of its raw string.
    val timeStr = "${formatTime(startMs, startStr)} - ${formatTime(endMs, endStr)}"

    val inter = remember { MutableInteractionSource() }
    // Null indication lets a backdrop tap dismiss without a ripple.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f))
            .clickable(interactionSource = inter, indication = null, onClick = { onDismiss() }),
        contentAlignment = Alignment.Center
    ) {
        // Consumes clicks so they do not reach the dismissing backdrop
        val cardInteraction = remember { MutableInteractionSource() }
        // The card takes 80% of the screen width.
        Column(
            modifier = Modifier.fillMaxWidth(0.8f).clip(RoundedCornerShape(16.dp))
                .background(colorOf(0xFF1A1A1A)).border(1.dp, withTonalAlpha(0.1f), RoundedCornerShape(16.dp))
                .clickable(interactionSource = cardInteraction, indication = null, onClick = {})
                .padding(20.dp)
        ) {
            // An empty or undecodable-to-empty title is replaced by a generic label.
            Text(text = title.ifEmpty { stringResource(R.string.epg_program_title) }, color = getPalette().textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(6.dp))
            Text(text = timeStr, color = getPalette().accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(14.dp))
            // heightIn caps the area and the single-item LazyColumn makes a long description
            // scroll inside it.
            Box(modifier = Modifier.heightIn(max = 200.dp)) {
                LazyColumn {
                    item { Text(text = description, color = withTonalAlpha(0.7f), fontSize = 12.sp) }
                }
            }
            Spacer(modifier = Modifier.height(14.dp))
            val closeInteraction = remember { MutableInteractionSource() }
            val closePressed by closeInteraction.collectIsPressedAsState()
            // Press state alone drives the button's fill, border width and text colour.
            Box(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                    .background(if (closePressed) getPalette().accent else withTonalAlpha(0.08f))
                    .border(
                        if (closePressed) 2.dp else 1.dp,
                        if (closePressed) getPalette().accent else withTonalAlpha(0.1f),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable(interactionSource = closeInteraction, indication = null, onClick = { onDismiss() })
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = stringResource(R.string.epg_close), color = if (closePressed) getPalette().onAccent else getPalette().textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
            }
        }
    }
}


/**
 * Decodes base64 into UTF-8 text with the platform decoder. Blank input comes back unchanged, and
 * any exception during decoding returns the input as it was.
 */
fun decodeBase64(s: String): String {
    return try { if (s.isNotBlank()) { String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8) } else s } catch (_: Exception) { s }
}

/**
 * A positive time is shown as HH:mm in the device's default locale and time zone. Otherwise the
 * second space-separated part of the raw string is cut to five characters, so a part "20:30:00"
 * gives "20:30". With fewer than two parts, or a part too short to cut, the raw string itself is
 * returned.
 */
fun formatTime(ms: Long, fallback: String): String {
    return if (ms > 0) {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(ms))
    } else {
        // fallback: extract time from string
        try { fallback.split(" ").let { if (it.size >= 2) it[1].substring(0, 5) else fallback } } catch (_: Exception) { fallback }
    }
}

/**
 * Parses "yyyy-MM-dd HH:mm:ss" in the list server's zone (GuideTime), not the device's, and with US locale
 * so the digits parse whatever the device language. The result is epoch milliseconds. Blank,
 * unparsable or null-parsed input gives 0, which every caller reads as "no time".
 */
fun parseTimestamp(s: String): Long {
    if (s.isBlank()) return 0L
    val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    fmt.timeZone = app.epg.GuideTime.zone
    return try { fmt.parse(s)?.time ?: 0L } catch (_: Exception) { 0L }
}


/**
 * Screen root. It reads the view model state, asks the auth repository which categories are
 * locked, removes their channels from the left panel and masks the right panel when the selected
 * channel is locked. A locked category tap opens a PIN dialog. A correct PIN selects that
 * category; a wrong one marks an error and clears the field.
 */
@Composable
fun EpgScreen(
    model: EpgViewModel = viewModel(),
    onPlay: (Map<String, Any?>) -> Unit,
    onOverlay: ((@Composable () -> Unit)?) -> Unit
) {
    val state by model.state.collectAsState()
    val authRepo = model.authRepo
    // Reading the value subscribes this screen to changes
    authRepo.parentalRevisionState.collectAsState().value

    // pendingCategoryId holds the locked category awaiting the PIN; a null pinInput shows as an
    // empty field; failedAttempts above zero draws the field in its error state.
    var showPinDialog by remember { mutableStateOf(false) }
    var pendingCategoryId by remember { mutableStateOf<String?>(null) }
    var pinInput by remember { mutableStateOf<String?>(null) }
    var failedAttempts by remember { mutableStateOf(0) }

    // Read on every recomposition; the parentalVersion subscription above is what makes a settings
    // change trigger one.
    val lockedCategories = authRepo.getRestrictedCategories()
    val lockedChannels = authRepo.getUnlockedCategories()
    val parentalEnabled = authRepo.isParentalEnabled()
    val adultHidden = authRepo.isParentalLocked()
    // Keyed on the lock settings and the category list, so the repository lookup reruns only when
    // one of them changes. Categories without an id are left out of the request.
    val lockedCategoryIds = remember(lockedCategories, lockedChannels, parentalEnabled, adultHidden, state.categories) {
        authRepo.getLockedCategoryIds(ArrayList(state.categories.mapNotNull { it["category_id"]?.toString() }))
    }
    // When nothing is locked the list is returned as is. Otherwise a channel without a category id
    // is tested as an empty string.
    val visibleChannels = remember(state.channels, lockedCategoryIds) {
        if (lockedCategoryIds.isEmpty()) {
            state.channels
        } else {
            state.channels.filter { !lockedCategoryIds.contains(it["category_id"]?.toString() ?: "") }
        }
    }
    // Asks the repository about the channel map under kind "live". Keying on lockedCategoryIds
    // re-evaluates it when settings change.
    val isChannelLocked = remember(state.selectedChannel, lockedCategoryIds) {
        state.selectedChannel?.let { authRepo.isItemLocked("live", it) } ?: false
    }
    // A locked channel yields a copy with no channel, days, programs or selection and loading off.
    // The right panel then shows its select prompt, and the left panel highlights no row. The
    // model's own state is left untouched.
    val panelState = if (isChannelLocked) {
        state.copy(selectedChannel = null, programs = emptyList(), filteredPrograms = emptyList(), isLoadingEpg = false, selectedProgram = null)
    } else {
        state
    }

    Row(modifier = Modifier.fillMaxSize().background(colorOf(0xFF070707))) {
        // Categories go in unfiltered, so locked chips stay visible and route to the PIN; only the
        // channel list is filtered.
        EpgLeftPanel(
            state.categories,
            state.selectedCategoryId,
            visibleChannels,
            panelState.selectedChannel,
            lockedCategoryIds,
            { categoryId ->
                pendingCategoryId = categoryId
                // Every locked tap starts a fresh attempt with empty input and no error outline.
                pinInput = null
                failedAttempts = 0
                showPinDialog = true
            },
            model::selectCategory,
            model::selectChannel,
            Modifier.width(180.dp).fillMaxHeight()
        )
        Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(withTonalAlpha(0.06f)))
        // Gets the masked state; program taps go to model.selectProgram and then onPlay.
        EpgRightPanel(
            panelState,
            model::selectDate,
            model::selectProgram,
            onPlay,
            Modifier.weight(1f).fillMaxHeight()
        )
    }

    // Resolved here in composition and captured by the dialog lambda below.
    val pinTitle = stringResource(R.string.parental_pin_title)
    // The dialog is built as a composable lambda handed to the host, not drawn in this layout. It
    // is null while hidden.
    val pinDialog: (@Composable () -> Unit)? = if (showPinDialog) {
        {
            AlertDialog(
                onDismissRequest = {
                    showPinDialog = false
                    pendingCategoryId = null
                },
                title = { Text(text = pinTitle) },
                text = {
                    OutlinedTextField(
                        value = pinInput ?: "",
                        onValueChange = { pinInput = it },
                        singleLine = true,
                        isError = failedAttempts > 0,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                    )
                },
                confirmButton = {
                    TextButton(onClick = {
                        if (authRepo.verifyPin(pinInput ?: "")) {
                            // The category is selected through the same model method as an
                            // unlocked chip; with no pending id nothing is selected but the dialog
                            // still closes.
                            pendingCategoryId?.let { model.selectCategory(it) }
                            showPinDialog = false
                            pendingCategoryId = null
                        } else {
                            // The count only drives the error outline; the field is emptied for
                            // the next try.
                            failedAttempts++
                            pinInput = null
                        }
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        showPinDialog = false
                        pendingCategoryId = null
                    }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                }
            )
        }
    } else {
        null
    }
    // Whenever pinDialog changes, the host gets the dialog to draw above the screen, or null to
    // remove it.
    LaunchedEffect(pinDialog) { onOverlay(pinDialog) }
    // Clearing the overlay on dispose keeps a dialog that was open when the screen left from
    // lingering in the host.
    DisposableEffect(Unit) {
        onDispose { onOverlay(null) }
    }
}
