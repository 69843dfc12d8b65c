/*
 * Shows a full-screen popup where a parent chooses which live, VOD and series categories to lock,
 * using D-pad or keyboard keys. ParentalCategoriesScreen holds the selected tab and the set of
 * restricted ids. It builds one ParentalTabButton per ParentalTab entry and one
 * ParentalCategoryItem per category of the active tab. Each row gets a toggle that rebuilds the
 * set and hands the whole set to the repository. Each interactive element tracks its own focus
 * flag to animate scale, fill and border, and fires its callback on key down of Enter, D-pad
 * centre or numpad Enter.
 */
package app.ui.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.R
import app.auth.AuthRepository
import app.theme2.palette
import app.theme2.withTonalAlpha
import app.ui2.CupertinoIcon

/**
 * Root of the popup; onDismiss is reached both through the popup's dismiss request on Back and
 * through the Close button.
 */
@Composable
fun ParentalCategoriesScreen(
    authRepo: AuthRepository,
    onDismiss: () -> Unit,
) {
    // Local UI state only, so the screen starts on LIVE each time it enters composition.
    var activeTab by remember { mutableStateOf(ParentalTab.LIVE) }
    // Read from the repository once, when this composable enters composition, so changes made to
    // the repository elsewhere are not picked up until it is recreated. The set holds ids from all
    // three tabs, not only the visible one.
    var restricted by remember {
        mutableStateOf(authRepo.getRestrictedCategories().toMutableSet())
    }
    // Attached only to the LIVE tab button, so the delayed request below puts initial focus there.
    val firstItemRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs once per entry into composition and not on tab switches.
    LaunchedEffect(Unit) { 
        // Give the popup time to be laid out before requesting focus
        kotlinx.coroutines.delay(150)
        try {
            firstItemRequester.requestFocus()
        } catch (e: Exception) {
            // requester not attached yet
        }
    }

    // Recomputed on every recomposition, so changing activeTab swaps the list the LazyColumn
    // shows.
    val categories = when (activeTab) {
        ParentalTab.LIVE   -> authRepo.liveCategories
        ParentalTab.VOD    -> authRepo.vodCategories
        ParentalTab.SERIES -> authRepo.seriesCategories
    }

    // focusable = true lets the popup receive key events, and dismissOnBackPress sends Back to
    // onDismissRequest, which is onDismiss.
    Popup(
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
        )
    ) {
        val focusColor = palette.accent
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            // The panel takes 70% of the width and 75% of the height; the list below uses
            // weight(1f) to fill whatever the header, tabs and footer leave.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .fillMaxHeight(0.75f)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Black.copy(alpha = 0.97f))
                    .padding(16.dp)
            ) {
                // ── Header
                Text(text = stringResource(R.string.parental_controls), fontSize = 20.sp, fontWeight = FontWeight.Black, color = palette.textPrimary)

                Spacer(Modifier.height(6.dp))
                Text(text = stringResource(R.string.parental_desc), fontSize = 11.sp, color = withTonalAlpha(0.54f), minLines = 2)
                Spacer(Modifier.height(10.dp))

                // ── Category type tabs
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One button per enum entry, in declaration order; weight(1f) on each gives
                    // them equal widths.
                    ParentalTab.entries.forEach { tab ->
                        ParentalTabButton(
                            tab = tab,
                            isActive = activeTab == tab,
                            onTab = { activeTab = tab },
                            focusRequester = if (tab == ParentalTab.LIVE) firstItemRequester else null,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
                Spacer(Modifier.height(10.dp))

                // ── Categories list
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    // Rows are keyed by category id, so each row's focus and animation state stays
                    // with the same category when the list changes. The toggle copies the set,
                    // flips the id and assigns the copy so the state sees a new value and
                    // recomposes. For example, toggling "9" on {"5"} gives {"5","9"}, and toggling
                    // "5" on {"5"} gives {}. The full set then goes to lockCategories on every
                    // press.
                    items(categories, key = { it.id }) { cat ->
                        ParentalCategoryItem(
                            name = cat.name,
                            isRestricted = cat.id in restricted,
                            onToggle = {
                                restricted = restricted.toMutableSet().also { s ->
                                    if (cat.id in s) s.remove(cat.id) else s.add(cat.id)
                                }
                                authRepo.lockCategories(restricted)
                            }
                        )
                    }
                }

                Spacer(Modifier.height(10.dp))

                // ── Restricted count + Done
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The number counts every restricted id, including ids from other tabs, but
                    // the accent colour appears only if at least one restricted id belongs to the
                    // current tab. For example, with {"5","9"} restricted and only "5" among the
                    // live categories, LIVE shows "2 categories restricted" in accent. A VOD list
                    // holding neither id shows the same text dimmed.
                    Text(
                        text = "${restricted.size} categories restricted",
                        fontSize = 11.sp,
                        color = if (restricted.any { id -> categories.any { it.id == id } }) focusColor.copy(alpha = 0.8f) else withTonalAlpha(0.38f)
                    )
                    // Remembered inside this Row scope; it drives both animated colours below and
                    // the border width.
                    var closeFocused by remember { mutableStateOf(false) }
                    val bgColor by animateColorAsState(
                        targetValue = if (closeFocused) focusColor.copy(alpha = 0.25f) else withTonalAlpha(0.06f),
                        animationSpec = tween(150, easing = EaseOut),
                        label = "CloseBtnBg"
                    )
                    val borderColor by animateColorAsState(
                        targetValue = if (closeFocused) focusColor else withTonalAlpha(0.12f),
                        animationSpec = tween(150, easing = EaseOut),
                        label = "CloseBtnBorder"
                    )

                    // onFocusChanged and onPreviewKeyEvent come before focusable() in the chain so
                    // they see that focus target; placed after it, they would not get its focus
                    // changes or key events.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(bgColor)
                            .border(if (closeFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(8.dp))
                            .onFocusChanged { closeFocused = it.isFocused }
                            .onPreviewKeyEvent { event ->
                                if (event.type == KeyEventType.KeyDown &&
                                    (event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter)
                                ) {
                                    // Only the key down is consumed by returning true; key up and
                                    // all other keys return false and pass on, so the arrow keys
                                    // still move focus.
                                    onDismiss()
                                    true
                                } else {
                                    false
                                }
                            }
                            .focusable()
                            .padding(horizontal = 20.dp, vertical = 9.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = stringResource(R.string.close), fontSize = 12.sp,
                            color = palette.textPrimary, fontWeight = FontWeight.Bold)
                    }
                }

                // ── Remote hint
                Spacer(Modifier.height(6.dp))
                // Fills the full width so the centred alignment spans the panel.
                Text(
                    text = stringResource(R.string.parental_remote_hint),
                    fontSize = 9.sp,
                    color = withTonalAlpha(0.24f),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * One selectable category row. It owns only its focus flag, while isRestricted and onToggle come
 * from the caller, so the checkbox changes only when the caller's set changes.
 */
@Composable
fun ParentalCategoryItem(
    name: String,
    isRestricted: Boolean,
    onToggle: () -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }


    val activeBg = withTonalAlpha(0.06f)
    val focusColor = palette.accent

    // Scale is a draw transform applied before clip and background, so a focused row draws 5%
    // larger without changing its layout size and can spill into the 3dp gap around it.
    val targetScale by animateFloatAsState(
        targetValue = if (isFocused) 1.05f else 1.0f,
        animationSpec = tween(150, easing = EaseOut),
        label = "pcScale"
    )

    val bgColor by animateColorAsState(
        targetValue = if (isFocused) activeBg else Color.Transparent,
        animationSpec = tween(150, easing = EaseOut),
        label = "pcBg"
    )

    // Priority is focus first, then restricted (faint accent), then a near-invisible outline.
    val borderColor by animateColorAsState(
        targetValue = if (isFocused) palette.accent else if (isRestricted) palette.accent.copy(alpha = 0.3f) else withTonalAlpha(0.04f),
        animationSpec = tween(150, easing = EaseOut),
        label = "pcBorder"
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .scale(targetScale)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor)
            .border(if (isFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter)
                ) {
                    // The toggle fires on key down only; returning true keeps the event from
                    // reaching ancestors, while key up is passed on.
                    onToggle()
                    true
                } else {
                    false
                }
            }
            .focusable()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 22dp checkbox: filled with accent and showing an icon when restricted, otherwise only
        // an outline.
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(if (isRestricted) focusColor else Color.Transparent)
                .border(
                    2.dp,
                    if (isRestricted) focusColor else withTonalAlpha(0.24f),
                    RoundedCornerShape(6.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            if (isRestricted) {
                CupertinoIcon(
                    "\uf8c1",
                    size = 14.dp,
                    tint = palette.onAccent
                )
            }
        }

        Spacer(modifier = Modifier.width(10.dp))

        // weight(1f) gives the name the free width, cut to one ellipsized line, so the badge after
        // it keeps its place.
        Text(
            text = name,
            fontSize = 13.sp,
            color = if (isFocused) palette.textPrimary else if (isRestricted) palette.textPrimary else withTonalAlpha(0.54f),
            fontWeight = if (isRestricted) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )

        // The badge exists only while the row is restricted, so each toggle adds or removes
        // trailing content.
        if (isRestricted) {
            Box(
                modifier = Modifier
                    .background(focusColor.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(text = stringResource(R.string.locked), fontSize = 9.sp,
                    color = focusColor, fontWeight = FontWeight.Black,
                    letterSpacing = 0.5.sp,
                )
            }
        }
    }
}

/**
 * A tab chip; focusRequester is non-null only for LIVE, so only that tab can be reached by the
 * screen's initial focus request.
 */
@Composable
fun ParentalTabButton(
    tab: ParentalTab,
    isActive: Boolean,
    onTab: () -> Unit,
    focusRequester: FocusRequester?,
    modifier: Modifier
) {
    var isLocalFocused by remember { mutableStateOf(false) }


    val scale by animateFloatAsState(
        targetValue = if (isLocalFocused) 1.05f else 1f,
        animationSpec = tween(150, easing = EaseOut),
        label = "ptScale"
    )

    // The active state wins over focus for fill, border and text colour. A focused active tab
    // therefore differs from an unfocused active one only in scale.
    val bgColor by animateColorAsState(
        targetValue = if (isActive) palette.accent.copy(alpha = 0.2f) else if (isLocalFocused) withTonalAlpha(0.06f) else Color.Transparent,
        animationSpec = tween(150, easing = EaseOut),
        label = "ptBg"
    )

    val borderColor by animateColorAsState(
        targetValue = if (isActive) palette.accent else if (isLocalFocused) withTonalAlpha(0.24f) else withTonalAlpha(0.06f),
        animationSpec = tween(150, easing = EaseOut),
        label = "ptBorder"
    )

    // The caller's modifier, which carries the weight, comes first. The requester is chained in
    // only when one is given, and it sits before focusable() so it attaches to that target.
    Box(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor)
            .border(if (isActive || isLocalFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isLocalFocused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter)
                ) {
                    // Selecting a tab only changes activeTab in the caller; focus stays on the tab
                    // and does not move into the list.
                    onTab()
                    true
                } else {
                    false
                }
            }
            .focusable()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label text comes from the tab's own string resource, so each enum entry supplies its
        // own caption.
        Text(
            text = stringResource(tab.labelRes),
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
            color = if (isActive) palette.accent else if (isLocalFocused) palette.textPrimary else withTonalAlpha(0.38f),
            letterSpacing = 1.sp
        )
    }
}

/** A category's id and name as the server lists them, "" when missing. */
private val Map<String, Any?>.id: String get() = this["category_id"]?.toString() ?: ""
private val Map<String, Any?>.name: String get() = this["category_name"]?.toString() ?: ""
