/*
 * Builds the live TV screen as three side-by-side columns (categories, channels and a preview),
 * plus a fullscreen player overlay and two PIN dialogs. LiveTvScreen collects the view model's
 * state, passes slices of it down to CategoriesPanel, ChannelList and PreviewPanel, and turns
 * their callbacks into view model calls. Focus is handed between panels through shared
 * FocusRequesters and a few screen-level flags: focusOnChannels moves focus to the first channel
 * after a category PIN is accepted, and focusCategoryId gives focus back to a category after its
 * PIN dialog is dismissed. EpgPanel, EpgProgramItem and StaticNoise are drawing helpers used by
 * the preview and the fullscreen player.
 */
@file:JvmName("LiveTvScreenKt")

package app.ui.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.palette
import app.theme2.withTonalAlpha as whiteAlpha
import app.ui2.CupertinoIcon
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.theme2.getPalette
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import app.R
import app.theme2.withTonalAlpha
import app.player.ui.PlaceholderTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.res.pluralStringResource
import app.player.ui.LazyResultsContent
import app.vod.EpgProgram
import androidx.compose.foundation.shape.CircleShape
import navigation.borderRounded
import navigation.clipRounded
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.key.onPreviewKeyEvent
import app.image.NetworkImage
import app.vod.LiveTvUiState
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.input.key.KeyEvent
import coil.compose.AsyncImage
import app.player.PlayerEngine
import app.player.PlayerSurface
import app.player.VlcSurface
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import androidx.compose.runtime.DisposableEffect
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.ui2.PinDialog
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.random.Random

/**
 * One channel row in the channel list. Select-key presses are turned into a short click or a long
 * click by a timer that starts on KeyDown and is settled on KeyUp. Click handling comes only from
 * onKeyEvent, not from a clickable modifier. The row's colours, border width, font weight and
 * marquee all follow its own focus flag, together with the selected and favorite flags passed in.
 */
@Composable
fun ChannelItem(
    channel: Map<String, Any?>,
    selected: Boolean,
    favorite: Boolean,
    subtitle: String,
    requester: FocusRequester?,
    onClick: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onLongClick: () -> Unit
) {
    // Local copy of this row's focus, set in onFocusChanged. The colours, border width and name
    // marquee are derived from it.
    var focused by remember { mutableStateOf(false) }
    val p = palette
    val scope = rememberCoroutineScope()
    // Non-null from the first KeyDown of a select press until the matching KeyUp. Held keys repeat
    // KeyDown, and this guard keeps that to one timer per press.
    var longPressJob by remember { mutableStateOf<Job?>(null) }
    // Set by the timer once the long click has fired, so that the following KeyUp does not also
    // fire a short click.
    var didLong by remember { mutableStateOf(false) }

    // A missing or null map entry becomes an empty string, so the name Text and the icon check
    // below never see null.
    val name = channel["name"]?.toString() ?: ""
    val iconUrl = channel["stream_icon"]?.toString() ?: ""
    // The heart is red for favorites and a faint tonal white otherwise, fading between the two
    // over 300 ms.
    val heartColor by animateColorAsState(if (favorite) Color(0xFFF44336) else whiteAlpha(0.24f), tween(300), label = "heartColor")
    val heartScale by animateFloatAsState(1f, tween(200), label = "heartScale")

    // Selected means this row's stream_id matches the playing one, as decided by ChannelList.
    val chBg by animateColorAsState(
        if (selected) whiteAlpha(0.06f) else Color.Transparent,
        tween(150, easing = EaseOut), label = "chBg"
    )
    // The border colour gives focus priority over selection: full accent when focused, 30% accent
    // when only selected, and transparent otherwise.
    val chBorder by animateColorAsState(
        if (focused) p.accent else if (selected) p.accent.copy(0.3f) else Color.Transparent,
        tween(150, easing = EaseOut), label = "chBorder"
    )

    // The outer bottom padding comes before the clip, so it leaves a 2 dp gap between rows outside
    // the rounded background. focusRequester sits before focusable so that it attaches to this
    // row's focus target, and the inner padding comes last so it only insets the content.
    Row(Modifier.fillMaxWidth()
        .padding(bottom = 2.dp)
        .clipRounded(8.dp)
        .background(chBg).borderRounded(8.dp, if (focused) 2.dp else 1.dp, chBorder)
        .let { m -> if (requester != null) m.focusRequester(requester) else m }
        .onFocusChanged { fs -> focused = fs.isFocused; onFocusChange(fs) }
        .focusable()
        .onKeyEvent { ev ->
            if (!isSelectKey(ev)) return@onKeyEvent false
            when (ev.type) {
                KeyEventType.KeyDown -> {
                    // A held select key triggers the long click once the delay elapses
                    if (longPressJob == null) {
                        // Reset at the start of each press so that an earlier long press does not
                        // suppress this press's short click.
                        didLong = false
                        longPressJob = scope.launch {
                            delay(550)
                            didLong = true
                            onLongClick()
                        }
                    }
                    true
                }
                KeyEventType.KeyUp -> {
                    // Cancelling a job that has already completed has no effect, so this line is
                    // harmless after a long click.
                    longPressJob?.cancel()
                    longPressJob = null
                    // KeyUp always consumes the event and clears the job, so the next KeyDown
                    // starts a fresh timer.
                    if (!didLong) onClick()
                    true
                }
                else -> false
            }
        }
        .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // An empty URL is passed as a null model, so the same drawable resource is used for the
        // placeholder and error states.
        AsyncImage(
            model = if (iconUrl.isEmpty()) null else iconUrl,
            contentDescription = name,
            modifier = Modifier.size(24.dp).clipRounded(4.dp),
            placeholder = painterResource(2131230723),
            error = painterResource(2131230723),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Focused and selected rows use the primary text colour. Other rows are dimmed to 60%
            // tonal white.
            val nameColor = when { focused -> p.textPrimary; selected -> p.textPrimary; else -> whiteAlpha(0.6f) }
            // When focused, the name scrolls as a single unwrapped line with clipping. Otherwise
            // it is cut with an ellipsis.
            Text(text = name, color = nameColor, fontSize = 12.sp, fontWeight = if (focused || selected) FontWeight.Bold else FontWeight.Normal, maxLines = 1,
                 overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
                 softWrap = !focused,
                 modifier = if (focused) Modifier.basicMarquee() else Modifier)
            // Faint subtitle below the channel name
            if (subtitle.isNotEmpty()) {
                // The subtitle is the current programme name from ChannelList's epgNowReady map.
                // An empty string hides this line entirely.
                val subColor = whiteAlpha(0.25f)
                Text(text = subtitle, color = subColor, fontSize = 10.sp, maxLines = 1,
                     overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
                     softWrap = !focused,
                     modifier = if (focused) Modifier.basicMarquee() else Modifier)
            }
        }
        // Favorite heart glyph
        val heartCp = if (favorite) "\uf443" else "\uf442"
        // The glyph switches with the favorite flag, and the tint animates through heartColor.
        CupertinoIcon(heartCp, modifier = Modifier.scale(heartScale), tint = heartColor, size = 14.dp)
    }
}

// Channel list panel: a heading above a lazy list of channels, with effects for
// the initial focus and the initial scroll position.
@Composable
fun ChannelList(
    channels: List<Map<String, Any?>>,
    playingStreamId: String?,
    favoriteStreamIds: Set<String>,
    onChannelClicked: (Map<String, Any?>) -> Unit,
    onToggleFavorite: (Map<String, Any?>) -> Unit,
    onRefresh: () -> Unit,
    firstItemFocusRequester: FocusRequester,
    epgNowReady: Map<String, String>,
    isEpgLoading: Boolean,
    onRetryLoad: () -> Unit,
    onChannelFocused: (Map<String, Any?>) -> Unit,
    onSearchClosed: () -> Unit,
    modifier: Modifier,
) {
    // Kept across recompositions so that the one-time scroll effect below and the LazyColumn share
    // the same scroll position.
    val listState = rememberLazyListState()

    // The caller's requester, so the effect below, the caller and the first row share it.
    val focusRequester = firstItemFocusRequester

    // Because this effect sits inside the if, it leaves composition when isEpgLoading turns false
    // and runs again each time it turns true. It focuses the first row and then calls onRetryLoad,
    // which lets the caller clear the flag.
    if (isEpgLoading) {
        LaunchedEffect(Unit) {
            // The first item may not be attached yet, in which case requestFocus throws
            runCatching { focusRequester.requestFocus() }
            // Runs whether or not focusing succeeded, so the caller's flag is always reset after
            // one attempt.
            onRetryLoad()
        }
    }

    // Keyed on Unit, so this runs only on first composition: the program names are refreshed and
    // the playing channel, if listed, is scrolled into view.
    LaunchedEffect(Unit) {
        // onRefresh is called before the scroll lookup. The lookup uses the channels list as it
        // was at first composition, so a list that is still empty at that point is not scrolled
        // later.
        onRefresh()
        // indexOfFirst returns -1 when no row's stream_id string equals playingStreamId, and the
        // check below then skips the scroll.
        val playingIndex = channels.indexOfFirst { it["stream_id"]?.toString() == playingStreamId }
        if (playingIndex >= 0) listState.animateScrollToItem(playingIndex)
    }

    val labelColor = getPalette().textPrimary
    Column(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.4f))
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Heading for the channel column. The text comes from a numeric string resource id.
        Text(
            text = stringResource(2131821080),
            color = labelColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        )

        // Fills the rest of the column under the heading. The shared listState lets the
        // first-composition effect scroll it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 4.dp),
        ) {
            // Rows have no explicit key, so they are tracked by position. Only the row at index 0
            // gets the shared requester. If that row is scrolled away and not composed,
            // requestFocus throws, which is why both focus calls go through runCatching.
            // onFocusChange forwards only focus gains, never losses.
            itemsIndexed(channels) { index, channel ->
                ChannelItem(
                    channel = channel,
                    selected = channel["stream_id"]?.toString() == playingStreamId,
                    favorite = channel["stream_id"]?.toString() in favoriteStreamIds,
                    subtitle = epgNowReady[channel["stream_id"]?.toString()] ?: "",
                    requester = if (index == 0) focusRequester else null,
                    onClick = { onChannelClicked(channel) },
                    onFocusChange = { if (it.isFocused) onChannelFocused(channel) },
                    onLongClick = { onToggleFavorite(channel) },
                )
            }
        }
    }
}

// Shows the categories panel of the live TV screen: its header, the search field
// and the list of categories.
@Composable
fun CategoriesPanel(
    categories: List<Map<String, Any?>>, selectedId: String, isSearch: Boolean, searchQuery: String,
    onSelect: (String) -> Unit, onSearchToggle: () -> Unit, onSearchQueryChange: (String) -> Unit,
    onCategoryFocused: (String) -> Unit, markedIds: Set<String>, onToggleMarked: (String) -> Unit,
    title: String?, onMoveFocusRight: () -> Unit, modifier: Modifier,
    categoryCount: (String) -> Int,
) {
    // A fixed header with a search toggle, an optional search field, then a lazy list of
    // categories. Marked (restricted) categories are opened through onToggleMarked. Other
    // categories are selected either on click or on focus through onCategoryFocused.
    Column(
        modifier.background(Color.Black.copy(0.6f)).padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        // Header row: the title block on the left and the search toggle button pushed to the right
        // by SpaceBetween.
        Row(Modifier.fillMaxWidth()
            .padding(start=12.dp, top=20.dp, end=12.dp, bottom=10.dp),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The title switches between the search and normal category strings. The subtitle
                // is only shown outside search mode.
                Text(stringResource(if (isSearch) R.string.categories_search else R.string.nav_categories), color = getPalette().textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                if (!isSearch) Text(stringResource(R.string.categories_subtitle), color = withTonalAlpha(0.3f), fontSize = 10.sp)
            }
            // Focus flag of the search toggle button only, separate from the search field's flags
            // further down.
            var isIconFocused by remember { mutableStateOf(false) }
            // Background and border give focus priority over search mode: strong accent when
            // focused, faint accent while searching, and transparent otherwise.
            val btnBg = when { isIconFocused -> getPalette().accent.copy(0.3f); isSearch -> getPalette().accent.copy(0.1f); else -> Color.Transparent }
            val btnBorder = when { isIconFocused -> getPalette().accent; isSearch -> getPalette().accent.copy(0.4f); else -> Color.Transparent }
            // clip comes before background, and the border uses the same 8 dp shape, so the whole
            // button is rounded. Clicking or pressing select calls onSearchToggle, which the
            // caller maps to the view model's search toggle.
            Box(Modifier.size(28.dp).clip(RoundedCornerShape(8.dp)).background(btnBg).border(1.dp, btnBorder, RoundedCornerShape(8.dp))
                .onFocusChanged { isIconFocused = it.isFocused }.focusable().clickable { onSearchToggle() },
                contentAlignment = Alignment.Center) { CupertinoIcon(icon = if (isSearch) "\uf404" else "\uf4a5", size = 18.dp, tint = getPalette().textPrimary) }
        }
        // A 1 dp divider between the header and the search field or list.
        Box(Modifier.fillMaxWidth().height(1.dp).background(withTonalAlpha(0.1f)))
        // The search field exists only in search mode, so its remembered state is dropped when
        // search is closed and is rebuilt from searchQuery when search is reopened.
        if (isSearch) {
            val searchFocusRequester = remember { FocusRequester() }
            // The local TextFieldValue keeps the cursor position. It starts with the cursor placed
            // at the end of the incoming query.
            var textState by remember { mutableStateOf(TextFieldValue(text = searchQuery, selection = TextRange(searchQuery.length))) }
            // Only queries that differ from the local text are copied in. The value echoed back by
            // onSearchQueryChange matches the local text and does not move the cursor. A query
            // changed elsewhere replaces the text and puts the cursor at the end.
            LaunchedEffect(searchQuery) { if (searchQuery != textState.text) textState = textState.copy(text = searchQuery, selection = TextRange(searchQuery.length)) }
            // The field has two modes: a focusable read-only row, and the editable BasicTextField
            // that replaces it while isEditing is true.
            var isEditing by remember { mutableStateOf(false) }
            // When editing starts, focus moves into the text field. If the field is not attached
            // yet, the exception is swallowed and focus stays where it was.
            LaunchedEffect(isEditing) { if (isEditing) { try { searchFocusRequester.requestFocus() } catch (e: Exception) { } } }
            // Focus of the read-only row. Together with isEditing it decides whether the accent
            // border is drawn.
            var isFocused by remember { mutableStateOf(false) }
            val activeBg = getPalette().surface
            val activeBorder = if (isFocused || isEditing) getPalette().accent else Color.Transparent
            var searchModifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).background(activeBg, RoundedCornerShape(6.dp)).border(if (isFocused || isEditing) 2.dp else 0.dp, activeBorder, RoundedCornerShape(6.dp))
            // Focus tracking, the key handler and the click are added only in read-only mode, so
            // while editing the text field alone takes focus. Enter, NumPadEnter or the centre key
            // on KeyDown, or a click, switches to editing.
            if (!isEditing) { searchModifier = searchModifier.onFocusChanged { isFocused = it.isFocused }.onKeyEvent { evt -> if (evt.type == KeyEventType.KeyDown && (evt.key == Key.Enter || evt.key == Key.NumPadEnter || evt.key == Key.DirectionCenter)) { isEditing = true; true } else false }.focusable().clickable { isEditing = true } }
            Row(searchModifier.padding(8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Inside the field, Enter or the centre key on KeyDown leaves editing, and the row
                // becomes focusable again. Each edit updates the local value first, then reports
                // the new text upward. The transparent cursor brush hides the cursor, and the
                // decoration box wraps the inner field in PlaceholderTextField.
                if (isEditing) BasicTextField(value = textState, onValueChange = { newVal -> textState = newVal; onSearchQueryChange(newVal.text) }, modifier = Modifier.fillMaxWidth().focusRequester(searchFocusRequester).onKeyEvent { evt -> if (evt.type == KeyEventType.KeyDown && (evt.key == Key.DirectionCenter || evt.key == Key.Enter)) { isEditing = false; true } else false }, textStyle = TextStyle(color = getPalette().textPrimary, fontSize = 13.sp), singleLine = true, cursorBrush = SolidColor(Color.Transparent), decorationBox = { innerTextField -> PlaceholderTextField(mutableStateOf(textState), 1).Content(innerTextField) })
                else Text(if (textState.text.isEmpty()) stringResource(R.string.search_category_hint) else textState.text, color = if (textState.text.isEmpty()) withTonalAlpha(0.38f) else getPalette().textPrimary, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
        }
        // Gap between the search area and the category list.
        Spacer(Modifier.height(6.dp))
        // Scroll state for the category list. The one-time effect below uses it to bring the
        // selected category into view.
        val listState = androidx.compose.foundation.lazy.rememberLazyListState()
        // Brings the selected category into view once the panel is shown
        LaunchedEffect(Unit) {
            // -1 when selectedId matches no category, including the empty string passed when
            // nothing is selected. In that case the list stays at the top.
            val index = categories.indexOfFirst { it["category_id"]?.toString() == selectedId }
            if (index >= 0) listState.scrollToItem(index)
        }
        LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(horizontal = 4.dp)) {
            // Items are keyed by id, so ids must be unique; LazyColumn rejects duplicate keys.
            // Choosing a marked (locked) category goes to onToggleMarked; any other is selected.
            items(categories, key = { it["category_id"]?.toString() ?: "" }) { category ->
                val catId = category["category_id"]?.toString() ?: ""
                // Remembered inside the item, which is keyed by id, so each category keeps its own
                // requester as the list changes.
                val requester = remember { FocusRequester() }
                // The category named in title (left when the PIN dialog closed) takes focus back.
                if (title == catId) LaunchedEffect(title) { runCatching { requester.requestFocus() }; onMoveFocusRight() }
                // hasFocus is read on the wrapper, so focus landing anywhere inside the chip
                // counts. Focusing the already selected category or a marked one reports nothing.
                // Only ordinary categories are selected just by moving onto them.
                Box(Modifier.onFocusChanged { if (it.hasFocus && catId != selectedId && catId !in markedIds) onCategoryFocused(catId) }) {
                    // The second argument is the channel count from categoryCount, shown on the
                    // chip's right side. The last argument lets the PIN-return effect above focus
                    // this chip.
                    CategoryItem(
                        category["category_name"]?.toString() ?: "", categoryCount(catId), selectedId == catId, catId in markedIds,
                        { if (catId in markedIds) onToggleMarked(catId) else onSelect(catId) }, requester,
                    )
                }
            }
        }
    }
}

// Category chip with animated scale and colours, focus handling, click action, label, count and lock icon.
@Composable
fun CategoryItem(
    label: String,
    index: Int,
    selected: Boolean,
    showLock: Boolean,
    onClick: () -> Unit,
    requester: FocusRequester?,
) {
    // Focus of this chip. It drives the scale, border, label colour and marquee.
    var focused by remember { mutableStateOf(false) }

    // Focused chips grow to 105% over 150 ms.
    val animScale by animateFloatAsState(
        targetValue = if (focused) 1.05f else 1f,
        animationSpec = tween(150, easing = EaseOut),
        label = "catScale",
    )

    // The background tint follows selection only, not focus.
    val bgColor by animateColorAsState(
        targetValue = if (selected) withTonalAlpha(0.06f) else Color.Transparent,
        animationSpec = tween(150, easing = EaseOut),
        label = "catBg",
    )

    // The border is accent-coloured only while focused. The border width below is 0 dp otherwise.
    val borderColor by animateColorAsState(
        targetValue = if (focused) getPalette().accent else Color.Transparent,
        animationSpec = tween(150, easing = EaseOut),
        label = "catBorder",
    )

    // scale comes before clip, background and border, so the whole rounded chip, border included,
    // grows together. onFocusChanged and focusRequester both sit before focusable, so they observe
    // and target the chip's own focus node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 3.dp)
            .scale(animScale)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor)
            .border(if (focused) 2.dp else 0.dp, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .focusable()
            .clickable { onClick() }
            .padding(start = 8.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The left part takes the remaining width, so the count and the lock stay right-aligned.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Active indicator bar
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(22.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(if (selected) getPalette().accent else Color.Transparent),
            )
            // Gap between the indicator bar and the label.
            Spacer(Modifier.width(8.dp))
            // Unfocused labels wrap to two lines with an ellipsis. Focused labels become one
            // unwrapped scrolling line.
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f)
                    .then(if (focused) Modifier.basicMarquee() else Modifier),
                color = if (focused) getPalette().textPrimary else if (selected) getPalette().textPrimary else withTonalAlpha(0.38f),
                fontSize = 12.sp,
                fontWeight = if (focused || selected) FontWeight.Bold else FontWeight.Normal,
                overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
                maxLines = if (focused) 1 else 2,
                softWrap = !focused,
            )
        }
        // Despite its name, the index parameter is the number CategoriesPanel takes from
        // categoryCount. It is shown as plain text and brightened when the chip is focused or
        // selected.
        Text(
            text = "$index",
            color = withTonalAlpha(if (focused || selected) 0.54f else 0.24f),
            fontSize = 10.sp,
        )
        // The lock is drawn only for categories that CategoriesPanel passes as marked.
        if (showLock) {
            Spacer(Modifier.width(4.dp))
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = Color(0xFFFFC107),
            )
        }
    }
}

// EPG panel: a header with the program count, then a spinner, an empty state or the program list.
@Composable
fun EpgPanel(programs: List<EpgProgram>, isLoading: Boolean, dayLabel: String?, highlightCurrent: Boolean, modifier: Modifier) {
    // Trim past programs
    val firstActive = programs.indexOfFirst { it.isActive }
    // Example: for programs [A past, B active, C], visible is [B, C]. With no active programme,
    // the whole list is kept. subList is a view over programs, not a copy.
    val visible = if (firstActive >= 0) programs.subList(firstActive, programs.size) else programs

    // Accent colour read once and shared by the header icon and its background tint.
    val accent = getPalette().accent

    // Dark panel with rounded top corners. The header, divider and body are stacked top to bottom.
    Column(
        modifier = modifier
            .background(Color(0xFF080808), RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header — compact label row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left side of the header: the icon badge and the EPG label.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // 22 dp rounded badge behind the header icon, tinted with 10% accent.
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(accent.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center
                ) {
                    CupertinoIcon("\uf5b0", size = 12.dp, tint = accent)
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.tv_epg),
                    color = Color.White.copy(alpha = 0.54f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
            }

            // The count uses visible, so past programmes are not counted. It is shown only when
            // dayLabel is non-null, which PreviewPanel derives from the first programme.
            if (dayLabel != null && visible.isNotEmpty()) {
                // pluralStringResource takes visible.size twice: once to choose the plural form
                // and once as the format argument.
                Text(
                    text = pluralStringResource(R.plurals.epg_program_count, visible.size, visible.size),
                    color = Color.White.copy(alpha = 0.3f),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Separator
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.White.copy(alpha = 0.04f))
        )

        // Gap between the divider and the body.
        Spacer(modifier = Modifier.height(6.dp))

        // Loading wins over everything else. The empty state checks programs rather than visible,
        // although the two only differ when something is active. Both placeholder boxes are
        // focusable so D-pad focus can land on the panel even without rows.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusable(),
                contentAlignment = Alignment.Center
            ) {
                // Small accent-coloured spinner centred in the panel.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = getPalette().accent,
                    strokeWidth = 2.dp
                )
            }
        } else if (programs.isEmpty()) {
            // Empty state: a large faint icon and a no-EPG message, centred.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusable(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CupertinoIcon("\uf5b0", size = 32.dp, tint = Color.White.copy(alpha = 0.12f))
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(stringResource(R.string.tv_no_epg), color = Color.White.copy(alpha = 0.24f), fontSize = 11.sp)
                }
            }
        } else {
            // The LazyColumn content is built by LazyResultsContent from visible and remembered
            // with visible as the key, so it is rebuilt only when that list compares unequal.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = remember(visible) { LazyResultsContent(visible, 1) }
            )
        }
    }
}

// Composable that draws one row of the electronic programme guide:
// its highlight state, focus handling, time and title texts, and the "live" badge.
@Composable
fun EpgProgramItem(
    p: EpgProgram
) {
    // One programme row. It is highlighted by its own focus and by the programme's isActive flag.
    var isFocused by remember { mutableStateOf(false) }
    // Palette read once and used for the accent, text and on-accent colours of this row.
    val c = getPalette()
    // Focus beats the active state for background and border. Active rows get a faint tonal
    // background and a 20% accent border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 2.dp)
            .clipRounded(8.dp)
            .background(
                // Dynamic highlight for focused and Now Playing programs
                if (isFocused) c.accent.copy(alpha = 0.15f)
                else if (p.isActive) withTonalAlpha(0.04f)
                else Color.Transparent
            )
            .borderRounded(
                8.dp,
                if (isFocused) 2.dp else if (p.isActive) 1.dp else 1.dp,
                if (isFocused) c.accent else if (p.isActive) c.accent.copy(alpha = 0.2f) else Color.Transparent
            )
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed width for indicator space
        Box(modifier = Modifier.size(14.dp, 6.dp), contentAlignment = Alignment.CenterStart) {
            // The dot appears only for the active programme. The fixed 14 dp box around it keeps
            // the times aligned on every row.
            if (p.isActive) {
                Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(c.accent))
            }
        }

        // Example: a start of the form "d 20:15:00" splits into two parts, and the first five
        // characters of the second part give "20:15". A start without a space is shown as it is.
        val timeStr = try {
            val parts = p.start.split(" ")
            if (parts.size >= 2) parts[1].substring(0, 5) else p.start
        } catch (_: Exception) {
            // A second part shorter than five characters makes substring throw, and the whole
            // start string is shown instead.
            p.start
        }

        // The fixed 80 dp width lines up the titles that follow. The active programme's time is
        // shown in bold accent.
        Text(
            text = timeStr,
            color = if (p.isActive) c.accent else withTonalAlpha(0.38f),
            fontSize = 10.sp,
            fontWeight = if (p.isActive) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.width(80.dp)
        )

        // The title takes the remaining width and is cut to one line with an ellipsis.
        Text(
            text = p.title,
            color = if (isFocused) c.textPrimary else if (p.isActive) c.textPrimary else withTonalAlpha(0.54f),
            fontSize = 12.sp,
            fontWeight = if (p.isActive) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // The live badge is drawn only on the active programme, after an 8 dp gap.
        if (p.isActive) {
            Spacer(Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .background(c.accent, RoundedCornerShape(3.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                // The badge text uses onAccent so it stays readable on the accent background.
                Text(
                    stringResource(R.string.now_live),
                    color = c.onAccent,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )
            }
        }
    }
}

// ── Fullscreen player ─────────────────────────────────────────────────────────

@Composable
fun FullscreenPlayer(model: LiveTvViewModel) {
    // Collected flows: the screen state, the chosen engine and the active controller's playback
    // state.
    val state by model.state.collectAsState()
    val activeEngine by model.activeEngine.collectAsState()
    // The State object is kept as well as its value, so the key handler below can read current
    // playback through it.
    val playbackStateHolder = model.activeController.state.collectAsState()
    val playbackState by playbackStateHolder
    // showInfo and channelDelta are held as MutableState objects. LiveVodKeyHandler receives the
    // holders themselves, not their values, so any write it makes through them drives the effects
    // below.
    val showInfoHolder = remember { mutableStateOf(true) }
    var showInfo by showInfoHolder
    val channelDeltaHolder = remember { mutableIntStateOf(0) }
    var channelDelta by channelDeltaHolder
    // The player box's own requester. The effects below use it to pull focus back into the player.
    val focusRequester = remember { FocusRequester() }
    var playerHasFocus by remember { mutableStateOf(false) }
    // Re-request focus for the player when its focus state changes
    LaunchedEffect(playerHasFocus) { if (playerHasFocus) runCatching { focusRequester.requestFocus() } }
    // Each time the overlay is shown, focus is put on the player box. Unlike the effect above, a
    // failure here is not caught.
    LaunchedEffect(showInfo) { if (showInfo) focusRequester.requestFocus() }
    // Auto-hide the info overlay; restarts on every channel change
    LaunchedEffect(showInfo, channelDelta) {
        // Example: if channelDelta changes 3 s after the overlay appears, the effect restarts and
        // the overlay hides 5 s after that change, not 2 s later.
        if (showInfo) { delay(5000); showInfo = false }
    }

    // onPreviewKeyEvent sits before focusable, so the handler sees key events before any focused
    // child.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(focusRequester)
            .onFocusChanged { playerHasFocus = it.hasFocus }
            .onPreviewKeyEvent(LiveVodKeyHandler(model, showInfoHolder, playbackStateHolder, channelDeltaHolder))
            .focusable()
    ) {
        // True only when the selected channel's stream_type is "radio" in any letter case. A
        // missing channel or field gives false.
        val isRadio = state.selectedChannel?.get("stream_type")?.toString()?.equals("radio", ignoreCase = true) == true
        // The engine decides which surface is drawn. The audio-only flag goes only to
        // PlayerSurface.
        if (activeEngine == PlayerEngine.VLC) {
            VlcSurface(controller = model.vlcController, modifier = Modifier.fillMaxSize())
        } else {
            PlayerSurface(playerManager = model.playerManager, modifier = Modifier.fillMaxSize(), audioOnly = isRadio)
        }

        // Error overlay with static noise
        if (playbackState.hasError) {
            // The noise fills the screen, and the message card is centred over it on a 65% black
            // rounded background.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StaticNoise(modifier = Modifier.fillMaxSize())
                Box(
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.65f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 48.dp, vertical = 24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Large spaced title of the error card.
                        Text(
                            stringResource(R.string.livetv_error_title),
                            color = Color.White.copy(alpha = 0.85f), fontSize = 28.sp,
                            fontWeight = FontWeight.Black, letterSpacing = 4.sp
                        )
                        Spacer(Modifier.height(6.dp))
                        // The controller's error text is preferred. The generic failure string is
                        // used only when it is null.
                        Text(
                            playbackState.errorMessage ?: stringResource(R.string.livetv_error_failed),
                            color = Color.White.copy(alpha = 0.35f), fontSize = 12.sp, letterSpacing = 0.5.sp
                        )
                        Spacer(Modifier.height(10.dp))
                        // Retry hint shown below the error text.
                        Text(
                            stringResource(R.string.livetv_error_press_retry),
                            color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp
                        )
                    }
                }
            }
        }

        // The overlay is shown at the start and hidden by the 5 s effect above. It sits at the
        // bottom on a gradient that runs from transparent to near-black.
        if (showInfo) {
            // Info overlay — fixed 300dp height
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .align(Alignment.BottomCenter)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xF0000000))))
                    .padding(start = 48.dp, end = 48.dp, bottom = 28.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Channel logo + name row
                    val ch = state.selectedChannel
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The logo and its spacer are drawn only for a non-blank icon URL, so the
                        // name moves left when there is none.
                        val logoUrl = ch?.get("stream_icon")?.toString()
                        if (!logoUrl.isNullOrBlank()) {
                            NetworkImage(
                                logoUrl,
                                null,
                                Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)),
                                ContentScale.Fit
                            )
                            Spacer(Modifier.width(12.dp))
                        }
                        Column {
                            // Channel name, shown as one line with an ellipsis.
                            Text(
                                ch?.get("name")?.toString() ?: "", color = Color.White, fontSize = 22.sp,
                                fontWeight = FontWeight.Normal, maxLines = 1, overflow = TextOverflow.Ellipsis
                            )

                            // Resolution info
                            val resolution = try {
                                (model.playerManager.exoPlayer)?.videoFormat
                                    ?.let { fmt -> if (fmt.width > 0 && fmt.height > 0) "${fmt.width}x${fmt.height}" else null }
                            } catch (_: Exception) { null }
                            if (resolution != null) {
                                Text(
                                    resolution,
                                    color = Color.White.copy(alpha = 0.4f),
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(10.dp))

                    // 2 columns: NOW (left) and NEXT (right)
                    val nowPlaying = state.epgPrograms.find { it.isActive }
                    // find and indexOfFirst use the same predicate, so nowIndex points at
                    // nowPlaying. NEXT is simply the following entry, and nothing is shown when
                    // the active programme is last.
                    val nowIndex = state.epgPrograms.indexOfFirst { it.isActive }
                    val nextProg = if (nowIndex >= 0 && nowIndex + 1 < state.epgPrograms.size)
                        state.epgPrograms[nowIndex + 1] else null

                    // NOW takes the flexible width. When there is no NOW, a weighted spacer keeps
                    // NEXT pushed to the right.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        // NOW — left
                        if (nowPlaying != null) {
                            // Current programme as its start text followed by its title.
                            Text(
                                "${nowPlaying.start}  ${nowPlaying.title}",
                                color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp,
                                maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f)
                            )
                        } else {
                            Spacer(Modifier.weight(1f))
                        }
                        // NEXT — right
                        if (nextProg != null) {
                            // Next programme, padded 16 dp from the NOW text.
                            Text(
                                "${nextProg.start}  ${nextProg.title}",
                                color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp,
                                maxLines = 1, overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(start = 16.dp)
                            )
                        }
                    }

                    // Progress bar full width
                    Spacer(Modifier.height(6.dp))
                    if (nowPlaying != null) {
                        // Remembered per start and end pair. Both must parse as "HH:mm" from the
                        // start of the text, otherwise the result is 0. The parsed values keep
                        // only the time of day. Setting the year and day of year moves them onto
                        // today.
                        val progress = remember(nowPlaying.start, nowPlaying.end) {
                            try {
                                val hhmm = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
                                val now = java.util.Calendar.getInstance()
                                val startDate = hhmm.parse(nowPlaying.start)
                                val endDate = hhmm.parse(nowPlaying.end)
                                if (startDate != null && endDate != null) {
                                    val today = now.get(java.util.Calendar.YEAR)
                                    val dayOfYear = now.get(java.util.Calendar.DAY_OF_YEAR)
                                    val startCal = java.util.Calendar.getInstance().apply { time = startDate; set(java.util.Calendar.YEAR, today); set(java.util.Calendar.DAY_OF_YEAR, dayOfYear) }
                                    val endCal = java.util.Calendar.getInstance().apply { time = endDate; set(java.util.Calendar.YEAR, today); set(java.util.Calendar.DAY_OF_YEAR, dayOfYear) }
                                    val startMs = startCal.timeInMillis; val endMs = endCal.timeInMillis
                                    val nowMs = now.timeInMillis
                                    // An end at or before the start means the programme crosses
                                    // midnight, so one day is added. Example: 23:00 to 01:00 gives
                                    // an end of 01:00 tomorrow, two hours after the start.
                                    val adjEndMs = if (endMs > startMs) endMs else endMs + 86400000
                                    // After midnight, before today's end, the programme began
                                    // yesterday, so a day is added to the time since its start.
                                    val sinceDay = if (nowMs < startMs && nowMs < adjEndMs - 86400000) 86400000L else 0L
                                    // Example: for 23:00 to 01:00 at 00:30, the elapsed time is
                                    // -22.5 h plus 24 h, which is 1.5 h, and 1.5 / 2 = 0.75. For
                                    // 20:00 to 21:00 at 20:15, the result is 0.25. Values outside
                                    // the range are clamped to 0 to 1.
                                    if (adjEndMs > startMs) ((nowMs - startMs + sinceDay).toFloat() / (adjEndMs - startMs)).coerceIn(0f, 1f) else 0f
                                } else 0f
                            } catch (_: Exception) { 0f }
                        }
                        // A 2 dp track at 20% white. The inner box fills the progress fraction of
                        // its width.
                        Box(
                            Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(1.dp)).background(Color.White.copy(alpha = 0.2f))
                        ) {
                            Box(Modifier.fillMaxHeight().fillMaxWidth(fraction = progress).clip(RoundedCornerShape(1.dp)).background(palette.accent))
                        }
                    }

                    Spacer(Modifier.height(12.dp))

                    // Hints row — channel up, play/pause, channel down
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Left hint — channel up
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.KeyboardArrowUp, null, tint = Color.White.copy(alpha = 0.7f), modifier = Modifier.size(18.dp))
                            Spacer(Modifier.width(4.dp))
                            Text(stringResource(R.string.livetv_hint_channel_up), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                        }
                        // Center hint — play/pause
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon and label follow isPlaying: pause while playing, play
                            // otherwise.
                            Icon(
                                if (playbackState.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                                null, tint = Color.White.copy(alpha = 0.7f), modifier = Modifier.size(18.dp)
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                if (playbackState.isPlaying) stringResource(R.string.player_hint_pause) else stringResource(R.string.player_hint_play),
                                color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp
                            )
                        }
                        // Right hint — channel down
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Right-hand hint, with the arrow placed after its text.
                            Text(stringResource(R.string.livetv_hint_channel_down), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                            Spacer(Modifier.width(4.dp))
                            Icon(Icons.Default.KeyboardArrowDown, null, tint = Color.White.copy(alpha = 0.7f), modifier = Modifier.size(18.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Top-level live TV screen. It reads the view model's state and the parental settings, lays out
 * the three columns, and overlays the fullscreen player and PIN dialogs on top. Focus moves
 * between columns through shared requesters and flags. onChannelLockedClick is told whether
 * fullscreen is on. onNavigateToFavorites is given a closer callback while a PIN dialog is open,
 * and null otherwise.
 */
@Composable
fun LiveTvScreen(
    model: LiveTvViewModel = viewModel(),
    onChannelLockedClick: (Boolean) -> Unit,
    onNavigateToFavorites: ((() -> Unit)?) -> Unit
) {
    // Every column and dialog below is driven from this one collected state.
    val uiState       by model.state.collectAsState()
    // Read so the screen recomposes when the live TV version changes
    val liveTvVersion = model.authRepo.parentalRevisionState.collectAsState().value

    val pinLocked = model.authRepo.prefs.getBoolean("tv_focus_preview_enabled", true)
    // This setting decides whether merely focusing a channel row selects that channel. See
    // onChannelFocused in the channel column.
    val focusPreviewEnabled = remember(pinLocked) {
        model.authRepo.prefs.getBoolean("tv_focus_preview_enabled", true)
    }

    // PIN state
    var showPinDialog    by remember { mutableStateOf(false) }
    // Category waiting for the PIN. It is cleared on success and on dismiss.
    var pendingCatId     by remember { mutableStateOf<String?>(null) }
    var pinError         by remember { mutableStateOf<String?>(null) }
    // Incremented on each wrong PIN and passed to PinDialog as resetTrigger. It is reset to 0 when
    // a dialog opens and after a correct PIN.
    var pinAttempts      by remember { mutableStateOf(0) }
    // Set after a correct category PIN. ChannelList receives it as isEpgLoading, focuses the first
    // channel, and clears it through onRetryLoad.
    var focusOnChannels  by remember { mutableStateOf(false) }
    // Category that gets focus back after the PIN dialog is dismissed
    var focusCategoryId  by remember { mutableStateOf<String?>(null) }

    val lockedCategories = model.authRepo.getRestrictedCategories()
    val unlockedCategories = model.authRepo.getUnlockedCategories()
    val pinEnabled = model.authRepo.isParentalLocked()
    val parentalLockEnabled = model.authRepo.isParentalEnabled()
    // Recomputed whenever any key differs from the last composition, for example after
    // unlockCategory changes the unlocked set. The ids are looked up for the categories currently
    // listed.
    val restrictedIds = remember(lockedCategories, unlockedCategories, pinEnabled, parentalLockEnabled, uiState.categories) {
        val catIds = uiState.categories.mapNotNull { it["category_id"]?.toString() }
        model.authRepo.getLockedCategoryIds(ArrayList(catIds))
    }

    // Channel-level PIN state (for locked channels)
    var secondPinError by remember { mutableStateOf<String?>(null) }
    // Counter for the channel PIN dialog, kept separate so the two dialogs do not reset each
    // other.
    var secondPinAttempts by remember { mutableStateOf(0) }

    // While a PIN dialog is open, hand the host a callback that closes it
    val hasPinRequired = uiState.pinRequiredChannel != null
    // Rekeyed when either dialog opens or closes. onDispose clears the host callback before every
    // rerun and when the screen leaves, so a stale closer is never kept.
    DisposableEffect(showPinDialog, hasPinRequired) {
        if (showPinDialog || uiState.pinRequiredChannel != null) {
            // The closer shuts the category dialog and hands focus back to its category, then
            // clears the pending channel PIN if there is one.
            onNavigateToFavorites {
                showPinDialog = false
                focusCategoryId = pendingCatId
                pendingCatId = null
                secondPinError = null
                if (uiState.pinRequiredChannel != null) model.clearPinRequired()
            }
        } else {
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
    // Makes the automatic first-channel focus happen only once per screen instance.
    var focusRequested by remember { mutableStateOf(false) }

    // Focus the preview in fullscreen, otherwise the first channel once channels are loaded
    LaunchedEffect(uiState.isFullscreen, uiState.channels.isNotEmpty(), uiState.isEpgLoading) {
        if (uiState.isFullscreen) {
            try { previewFocus.requestFocus() } catch (_: Exception) {}
        } else if (uiState.channels.isNotEmpty() && !uiState.isEpgLoading && !focusRequested) {
            kotlinx.coroutines.delay(250)
            try {
                firstChannelFocus.requestFocus()
                focusRequested = true
            } catch (_: Exception) {}
        }
    }

    LaunchedEffect(Unit) {
        // Loads data once when the screen first composes.
        model.reload()
    }

    // Auto-preview is on while this screen is shown
    DisposableEffect(Unit) {
        model.autoPreviewEnabled = true
        onDispose {
            model.autoPreviewEnabled = false
        }
    }

    // Report fullscreen changes to the host
    LaunchedEffect(uiState.isFullscreen) {
        // Re-enabled on entering fullscreen, and the fullscreen flag is then passed to the host on
        // every change.
        if (uiState.isFullscreen) {
            model.autoPreviewEnabled = true
        }
        // The callback receives the fullscreen flag as it is.
        onChannelLockedClick(uiState.isFullscreen)
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(getPalette().background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.Top
    ) {
        // ── Column 1: Categories ──────────────────────────────────────────────────
        CategoriesPanel(
            categories = uiState.categories,
            selectedId = uiState.selectedCategoryId ?: "",
            isSearch = uiState.isSearching,
            searchQuery = uiState.searchQuery,
            onSelect = { catId ->
                model.selectCategory(catId)
            },
            onSearchToggle = { model.toggleSearch() },
            onSearchQueryChange = { model.setSearchQuery(it) },
            onCategoryFocused = { catId ->
                if (catId !in restrictedIds) model.selectCategory(catId)
            },
            markedIds = restrictedIds,
            onToggleMarked = { catId ->
                pendingCatId = catId
                pinError = null
                pinAttempts = 0
                showPinDialog = catId.isNotEmpty()
            },
            title = focusCategoryId,
            onMoveFocusRight = {
                focusCategoryId = null
            },
            categoryCount = { catId -> model.getCategoryChannelCount(catId) },
            modifier = Modifier.width(180.dp).fillMaxHeight()
        )

        // A 1 dp divider between the category and channel columns.
        Box(Modifier.width(1.dp).fillMaxHeight().background(withTonalAlpha(0.06f)))

        // ── Column 2: Channels ────────────────────────────────────────────────────
        ChannelList(
            channels = uiState.filteredChannels,
            playingStreamId = uiState.playingStreamId,
            favoriteStreamIds = uiState.favoriteIds,
            onChannelClicked = { ch ->
                model.selectChannel(ch)
            },
            onToggleFavorite = { ch -> model.toggleFavorite(ch) },
            onRefresh = { model.refreshChannelProgramNames() },
            firstItemFocusRequester = firstChannelFocus,
            epgNowReady = uiState.channelProgramNames,
            isEpgLoading = focusOnChannels,
            onRetryLoad = { focusOnChannels = false },
            onChannelFocused = { ch -> if (focusPreviewEnabled) model.selectChannel(ch) },
            onSearchClosed = {},
            modifier = Modifier.width(200.dp).fillMaxHeight(),
        )

        // Divider between the channel column and the preview.
        Box(Modifier.width(1.dp).fillMaxHeight().background(withTonalAlpha(0.06f)))

        // ── Column 3: Fullscreen preview ──────────────────────────────────────────
        PreviewPanel(
            model = model,
            uiState = uiState,
            modifier = Modifier.weight(1f).fillMaxHeight(),
            previewFocusRequester = previewFocus,
        )
    }
    // The preview opened full screen covers the columns; the host hides its sidebar meanwhile.
    if (uiState.isFullscreen) FullscreenPlayer(model)

    // ── PIN dialog overlay ────────────────────────────────────────────────────────
    val wrongPinMessage = stringResource(R.string.pin_wrong)
    if (showPinDialog) {
        val pinDialogTitle = stringResource(R.string.pin_enter)
        // Category PIN dialog, shown while showPinDialog is true. onToggleMarked opens it only for
        // a non-empty category id.
        PinDialog(
            title      = pinDialogTitle,
            error      = pinError,
            resetTrigger = pinAttempts,
            onPinEntered = { pin ->
                if (model.authRepo.verifyPin(pin)) {
                    // Captured before pendingCatId is cleared, so the category can still be
                    // unlocked and selected below.
                    val unlockedCatId = pendingCatId
                    showPinDialog = false
                    pendingCatId = null
                    pinError = null
                    pinAttempts = 0
                    if (unlockedCatId != null) {
                        model.authRepo.unlockCategory(unlockedCatId)
                        model.selectCategory(unlockedCatId)
                    }
                    // Hands focus to the channel column through ChannelList's effect.
                    focusOnChannels = true
                } else {
                    pinError = wrongPinMessage
                    // Changing the counter is passed to PinDialog as resetTrigger.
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
    // The channel dialog shows for as long as the state holds a channel that requires a PIN.
    // Clearing it in the view model closes the dialog.
    if (pinChannel != null) {
        val channelPinTitle = stringResource(R.string.pin_channel_title)
        PinDialog(
            title      = channelPinTitle,
            error      = secondPinError,
            resetTrigger = secondPinAttempts,
            onPinEntered = { pin ->
                if (model.authRepo.verifyPin(pin)) {
                    secondPinError = null
                    secondPinAttempts = 0
                    // The pending channel is cleared first. The channel captured in pinChannel is
                    // then selected.
                    model.clearPinRequired()
                    // Play the channel that was waiting for PIN
                    model.selectChannel(pinChannel)
                } else {
                    secondPinError = wrongPinMessage
                    secondPinAttempts++
                }
            },
            onDismiss = { secondPinError = null; model.clearPinRequired() }
        )
    }
}

/**
 * Animated grey noise used behind error messages. A counter advances every 50 ms, about 20 frames
 * a second, and each frame redraws a grid of random grey squares seeded from that counter.
 */
@Composable
fun StaticNoise(modifier: Modifier) {
    // The counter is state, so reading it in onDraw redraws the canvas each time it changes.
    val seed = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        // Loops until the effect is cancelled when the noise leaves composition.
        while (true) { delay(50L); seed.intValue++ }
    }
    Canvas(modifier = modifier, onDraw = {
        // Reading the seed here redraws the noise on every tick.
        val random = Random(seed.intValue)
        val cell = 4.dp.toPx()
        var y = 0f
        while (y < size.height) {
            // Example: a 400 by 200 px canvas at 8 px per cell (4 dp at density 2) draws 50 by 25,
            // or 1,250, squares per frame.
            var x = 0f
            while (x < size.width) {
                // The same value is used for red, green and blue, so each square is a grey between
                // black and white.
                val shade = random.nextFloat()
                drawRect(Color(shade, shade, shade), Offset(x, y), Size(cell, cell))
                x += cell
            }
            y += cell
        }
    })
}

/**
 * Writes value into the given state, which triggers recomposition of its readers.
 */
fun assignFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
fun epgDayLabel(day: String): String {
    // The two fixed codes map to localized today and tomorrow strings. Any other value is returned
    // unchanged.
    return when (day) {
        "MA" -> stringResource(R.string.epg_day_today)
        "HOLNAP" -> stringResource(R.string.epg_day_tomorrow)
        else -> day
    }
}

/** True for the remote's select key and the Enter keys. */
fun isSelectKey(ev: KeyEvent): Boolean =
    ev.key == Key.DirectionCenter || ev.key == Key.Enter || ev.key == Key.NumPadEnter

// Third column of the live TV screen: the playing channel's picture, its name and its EPG.
@Composable
fun PreviewPanel(model: LiveTvViewModel, uiState: LiveTvUiState, modifier: Modifier, previewFocusRequester: FocusRequester) {
    val activeEngine by model.activeEngine.collectAsState()
    val playbackStateHolder = model.activeController.state.collectAsState()
    val playbackState by playbackStateHolder
    // OK on the picture: retry after an error, else full screen
    val keys = remember(model) { ChannelKeyCallback(model, playbackStateHolder, 0) }
    // Focus of the picture box. It drives the accent border.
    var focused by remember { mutableStateOf(false) }
    Column(modifier.padding(8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Selecting the picture opens the fullscreen player.
        Box(
            Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)).background(Color.Black)
                .border(if (focused) 2.dp else 0.dp, if (focused) getPalette().accent else Color.Transparent, RoundedCornerShape(8.dp))
                .focusRequester(previewFocusRequester)
                .onFocusChanged { focused = it.isFocused }
                .onPreviewKeyEvent { keys(it) as Boolean }
                .focusable()
                .clickable { model.toggleFullscreen() }
        ) {
            // The surface is drawn here only while something plays and fullscreen is off. In
            // fullscreen, FullscreenPlayer draws its own surface instead.
            if (uiState.playingStreamId != null && !uiState.isFullscreen) {
                if (activeEngine == PlayerEngine.VLC) VlcSurface(controller = model.vlcController, modifier = Modifier.fillMaxSize())
                else PlayerSurface(playerManager = model.playerManager, modifier = Modifier.fillMaxSize())
            }
            // On a playback error, the noise is drawn over the surface.
            if (playbackState.hasError) StaticNoise(Modifier.fillMaxSize())
        }
        Spacer(Modifier.height(8.dp))
        // Name of the selected channel, empty when none is selected.
        Text(
            uiState.selectedChannel?.get("name")?.toString() ?: "", color = getPalette().textPrimary, fontSize = 14.sp,
            fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(8.dp))
        // The day label comes from the first programme and is null when the list is empty. The
        // panel takes the remaining height below the name.
        EpgPanel(
            uiState.epgPrograms, uiState.isEpgLoading, uiState.epgPrograms.firstOrNull()?.dayLabel, true,
            Modifier.fillMaxWidth().weight(1f)
        )
    }
}
