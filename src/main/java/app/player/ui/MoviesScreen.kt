/*
 * Shared Compose pieces and click actions for the phone library screens, which hold all the state
 * and pass values and callbacks in. Each composable reads its colours from getPalette and
 * withTonalAlpha as it recomposes, and reports taps only through its callbacks. The play action
 * does not show the resume prompt itself: PlayClickHandler sets a state that the caller watches
 * before it shows ResumeDialog. Taps on a category go to one of two callbacks depending on whether
 * the category is locked, and a locked one leads to PinVerifier. SearchHeader and SortMenu both
 * get their sort labels from sortLabel, so the two always show the same text for a mode.
 */
package app.player.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.epg.state.SortMode
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui2.PinDialog
import coil.compose.AsyncImage
import com.rallarex.player.phone.R

// Building blocks shared by the phone movie and series screens.

/** Opens a trailer: a full URL as is, a bare YouTube key in the YouTube app or else the browser. */
fun openInYoutube(context: Context, trailer: String) {
    val web = if (trailer.startsWith("http")) trailer else "https://www.youtube.com/watch?v=$trailer"
    // A key is first sent with the vnd.youtube scheme so an installed YouTube app can take it. A
    // full URL goes straight to whatever app handles it.
    val intent = if (trailer.startsWith("http")) Intent(Intent.ACTION_VIEW, Uri.parse(web))
    else Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$trailer"))
    // NEW_TASK lets the activity start from a context that is not an Activity, such as the
    // application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // If no app takes the first intent, the catch below opens the web URL in a browser instead.
    // For a full URL, that retry is the same URL again.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Play button action: with a saved position it raises [resumeState] (the resume prompt), else plays. */
class PlayClickHandler(
    private val resume: Boolean,
    private val onPlay: () -> Unit,
    private val resumeState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    /**
     * The handler is itself a () -> Unit, so it can be passed directly as an onClick.
     */
    override fun invoke() {
        // When resume is true, this only sets resumeState to true and nothing plays. The caller
        // has to observe that state, show ResumeDialog, and call the play path from there.
        if (resume) resumeState.value = true else onPlay()
    }
}

/** Trailer button action. */
class TrailerClickHandler(
    private val context: Context,
    private val trailer: String,
    private val kind: Int,
) : () -> Unit {
    /**
     * Each click reopens the trailer string captured at construction.
     */
    override fun invoke() = openInYoutube(context, trailer)
}

/** A small metadata chip: optional icon and text in [color]. */
@Composable
@JvmName("infoTag")
fun InfoTag(text: String, color: Color, icon: ImageVector? = null) {
    // The chip's background is the text colour at 12% alpha, so every chip takes the tint of its
    // own text.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 7.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon, the spacer is left out too, so the text starts right at the padding edge.
        if (icon != null) {
            Icon(icon, null, tint = color, modifier = Modifier.size(12.dp))
            Spacer(Modifier.width(4.dp))
        }
        // Long text is cut at a single line, because no overflow style is set.
        Text(text, color = color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/** A detail-sheet button; [primary] fills it with the accent, [isActive] tints the outline. */
@Composable
fun ModalButton(text: String, icon: ImageVector, primary: Boolean, isActive: Boolean = false, onClick: () -> Unit) {
    // The accent is read once here and used for the fill, the border and the tint below.
    val accent = getPalette().accent
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (primary) accent else withTonalAlpha(0.06f))
            .border(1.dp, if (isActive) accent else withTonalAlpha(0.1f), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Primary wins over isActive. A primary button that is also active gets onAccent content
        // on the accent fill, and its accent border then matches the fill.
        val tint = if (primary) getPalette().onAccent else if (isActive) accent else getPalette().textPrimary
        Icon(icon, null, tint = tint, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, color = tint, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** The main play button of a flow row, [weight] wide, with the watched part under it when known. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ModalButtonWithProgress(text: String, progress: Float?, icon: ImageVector, weight: Float, onClick: () -> Unit) {
    // The weight divides the flow row's spare width among the weighted children. That is why this
    // only compiles inside a FlowRowScope.
    Column(Modifier.weight(weight)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(getPalette().accent)
                .clickable(onClick = onClick)
                .padding(vertical = 9.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, null, tint = getPalette().onAccent, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text(text, color = getPalette().onAccent, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
        // When progress is null, both the bar and its spacer are left out, so the column is just
        // the button's height.
        if (progress != null) {
            Spacer(Modifier.height(3.dp))
            // The value is clamped, so 1.3 draws as a full bar and -0.2 as an empty one.
            LinearProgressIndicator(
                progress = { progress.coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth().height(2.dp),
                color = getPalette().accent,
                trackColor = withTonalAlpha(0.1f),
            )
        }
    }
}

/** Round close button in a detail sheet's corner. */
@Composable
fun ModalCloseButton(onClick: () -> Unit) {
    // The close button is a fixed 32dp circle filled with black at half alpha, so it stays visible
    // over light or dark content behind it.
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // This is the only icon in this file with a content description, so it is the one that
        // accessibility services can announce.
        Icon(Icons.Filled.Close, stringResource(R.string.close), tint = Color.White, modifier = Modifier.size(18.dp))
    }
}

/** Asks whether to continue from [positionMs] or start over. */
@Composable
fun ResumeDialog(positionMs: Long, onResume: () -> Unit, onStartOver: () -> Unit, onDismiss: () -> Unit) {
    // Dismissing with back or an outside tap calls only onDismiss. Neither onResume nor
    // onStartOver runs then.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(getPalette().surface)
                .padding(20.dp)
        ) {
            Text(stringResource(R.string.resume_dialog_title), color = getPalette().textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // The message resource takes the formatted position as its single format argument.
            Text(stringResource(R.string.resume_dialog_message, formatTime(positionMs)), color = withTonalAlpha(0.7f), fontSize = 13.sp)
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Resume is the primary, filled button, and starting over is the plain one.
                ModalButton(stringResource(R.string.action_resume), Icons.Filled.PlayArrow, true, onClick = onResume)
                ModalButton(stringResource(R.string.modal_replay), Icons.Filled.Replay, false, onClick = onStartOver)
            }
        }
    }
}

/**
 * Category list of the library screens. A locked category asks for the PIN through
 * [onCategoryPinTarget]; any other one is opened with [onPinVerify], which checks the lock again.
 */
@Composable
fun CategorySidebar(
    categories: List<Map<String, Any?>>,
    selectedCategoryId: String?,
    onCategorySelect: (String) -> Unit,
    allLabel: String,
    onPinVerify: (String) -> Unit,
    lockedCategoryIds: Set<String>,
    onCategoryPinTarget: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each category is a raw map read through its "category_id" and "category_name" keys.
    LazyColumn(modifier = modifier.padding(vertical = 6.dp)) {
        items(categories) { category ->
            val id = category["category_id"]?.toString() ?: ""
            // The "__all" id shows allLabel instead of a stored name. A missing name shows as
            // empty text.
            val name = if (id == "__all") allLabel else category["category_name"]?.toString() ?: ""
            // Selection is plain string equality on the id, so a null selectedCategoryId
            // highlights no row.
            val selected = id == selectedCategoryId
            val locked = id in lockedCategoryIds
            // The click routes a locked id to onCategoryPinTarget and any other id to onPinVerify,
            // as described in the function's doc.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 1.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (selected) getPalette().accent.copy(alpha = 0.15f) else Color.Transparent)
                    .clickable { if (locked) onCategoryPinTarget(id) else onPinVerify(id) }
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the name the rest of the row, which keeps the lock icon at the
                // right edge. Long names end in an ellipsis.
                Text(
                    name,
                    modifier = Modifier.weight(1f),
                    color = if (selected) getPalette().accent else withTonalAlpha(0.7f),
                    fontSize = 12.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The lock icon appears only for ids in lockedCategoryIds.
                if (locked) Icon(Icons.Filled.Lock, null, tint = withTonalAlpha(0.4f), modifier = Modifier.size(12.dp))
            }
        }
    }
}

/** Search field of a library screen with the sort button beside it. */
@Composable
fun SearchHeader(query: String, onQueryChange: (String) -> Unit, sortMode: SortMode, onSortClick: () -> Unit, modifier: Modifier = Modifier) {
    // The search box takes all spare width through its weight, and the sort button keeps its
    // natural width.
    Row(modifier = modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(10.dp))
                .background(withTonalAlpha(0.05f))
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Filled.Search, null, tint = withTonalAlpha(0.4f), modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(8.dp))
            // The field is controlled: it always shows query, and typing only calls onQueryChange.
            // If the caller does not feed the new text back, the field does not change.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.weight(1f),
                singleLine = true,
                textStyle = TextStyle(color = getPalette().textPrimary, fontSize = 13.sp),
                cursorBrush = SolidColor(getPalette().accent),
                decorationBox = { inner ->
                    if (query.isEmpty()) Text(stringResource(R.string.search_placeholder_short), color = withTonalAlpha(0.38f), fontSize = 13.sp)
                    inner()
                }
            )
        }
        Spacer(Modifier.width(8.dp))
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(withTonalAlpha(0.05f))
                .clickable(onClick = onSortClick)
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Filled.Sort, null, tint = getPalette().accent, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
            // This label comes from the same sortLabel mapping that SortMenu uses.
            Text(stringResource(sortLabel(sortMode)), color = withTonalAlpha(0.7f), fontSize = 11.sp)
        }
    }
}

/** Poster grid of series; it returns to the top whenever [categorySearch] (category and query) changes. */
@Composable
fun SeriesGrid(
    items: List<Map<String, Any?>>,
    onSeriesSelect: (Map<String, Any?>) -> Unit,
    categorySearch: Pair<String?, String>,
    modifier: Modifier = Modifier,
) {
    // The grid state is remembered, so the scroll position survives recompositions and updates to
    // the items list.
    val gridState = rememberLazyGridState()
    // The effect is keyed on the category and query pair. It jumps back to the first item when
    // either changes, and also on first composition. A change to items alone keeps the scroll
    // position.
    LaunchedEffect(categorySearch) { gridState.scrollToItem(0) }
    // Adaptive columns fit as many cells of at least 110dp as the width allows. For example, 380dp
    // inside the padding gives 3 columns, since 4 would need 4*110 + 3*8 = 464dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 110.dp),
        modifier = modifier,
        state = gridState,
        contentPadding = androidx.compose.foundation.layout.PaddingValues(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(items) { series ->
            val name = series["name"]?.toString() ?: ""
            // Clipping before clickable keeps the press ripple inside the rounded corners.
            Column(Modifier.clip(RoundedCornerShape(10.dp)).clickable { onSeriesSelect(series) }) {
                // The no_poster drawable shows while the cover loads and again if loading fails.
                // Crop at 2:3 gives every poster the same height for a given column width.
                AsyncImage(
                    model = series["cover"]?.toString(),
                    contentDescription = name,
                    modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(10.dp)),
                    placeholder = painterResource(R.drawable.no_poster),
                    error = painterResource(R.drawable.no_poster),
                    contentScale = ContentScale.Crop
                )
                // Names wrap to two lines at most, then end in an ellipsis.
                Text(
                    name,
                    modifier = Modifier.padding(horizontal = 2.dp, vertical = 4.dp),
                    color = withTonalAlpha(0.8f),
                    fontSize = 11.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/** PIN prompt for a locked category; each entry clears the typed digits for the next try. */
@Composable
fun PinVerifier(error: String?, onVerify: (String) -> Unit, onDismiss: () -> Unit) {
    // The counter lives only while this composable stays in composition, so it starts again at 0
    // each time the prompt is shown.
    var attempts by remember { mutableIntStateOf(0) }
    // The counter goes up before onVerify runs, so every submission, right or wrong, passes a new
    // attempts value to PinDialog.
    PinDialog(stringResource(R.string.pin_unlock_category), error, attempts, { pin ->
        attempts++
        onVerify(pin)
    }, onDismiss)
}

/** Sort order picker. */
@Composable
fun SortMenu(current: SortMode, onSelect: (SortMode) -> Unit, onDismiss: () -> Unit) {
    // Dismissing the menu selects nothing.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(getPalette().surface)
                .padding(vertical = 8.dp)
        ) {
            // There is one row per SortMode constant, in declaration order. A new constant appears
            // here automatically, and it needs a branch in sortLabel before the code compiles.
            for (mode in SortMode.values()) {
                // Picking the current mode still calls onSelect. Closing the menu after a pick is
                // left to the caller.
                Text(
                    stringResource(sortLabel(mode)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(mode) }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    color = if (mode == current) getPalette().accent else getPalette().textPrimary,
                    fontSize = 14.sp,
                    fontWeight = if (mode == current) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

/**
 * The when has no else branch, so it must cover every SortMode constant for the code to compile.
 */
private fun sortLabel(mode: SortMode): Int = when (mode) {
    // NEWEST is labelled with the sort_recent string.
    SortMode.NEWEST -> R.string.sort_recent
    SortMode.NAME_ASC -> R.string.sort_az
    SortMode.NAME_DESC -> R.string.sort_za
    SortMode.RATING_DESC -> R.string.sort_rating
}
