/*
 * Shows a dimmed full-screen parental-controls overlay where the user picks a content tab and
 * marks categories as restricted. ParentalCategoriesScreen keeps two pieces of remembered state:
 * the selected tab and the set of restricted category ids. It reads the category list for the
 * current tab from the repository and passes each row a locked flag and a toggle callback. Each
 * toggle builds a new set, stores it in state and then hands the whole set to
 * authRepo.lockCategories. The overlay closes on system back, a tap on the backdrop or the close
 * button, while taps on the panel itself are absorbed.
 */
package app.player.ui

import com.rallarex.player.R
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AuthRepository
import app.ui2.CupertinoIcon as iconGlyph
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.theme2.onColorFor as withTonalColor

@Composable
fun ParentalCategoriesScreen(authRepo: AuthRepository, onDismiss: () -> Unit) {
    // Starts on LIVE. remember keeps the tab across recompositions only; it resets when the screen
    // leaves composition.
    var activeTab by remember { mutableStateOf(ButtonComposablesKt.LIVE) }
    // The repository is read once, on first composition. From then on this local set decides every
    // row's locked state and is what gets sent back on each toggle.
    var restricted by remember { mutableStateOf(authRepo.getRestrictedCategories().toSet()) }

    // The when has no else branch, so it must cover every ButtonComposablesKt constant. A new tab
    // constant needs its own branch here before this compiles.
    val categories = when (activeTab) {
        ButtonComposablesKt.LIVE -> authRepo.liveCategories
        ButtonComposablesKt.Movies -> authRepo.vodCategories
        ButtonComposablesKt.Shows -> authRepo.seriesCategories
    }

    // While this screen is composed, system back closes the overlay instead of navigating.
    BackHandler { onDismiss() }

    // The backdrop's click has no indication, so tapping the dimmed area dismisses silently with
    // no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.75f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        val screenW = LocalConfiguration.current.smallestScreenWidthDp
        // The smallest screen width picks the cap. Below 600 the 9999.dp cap never binds, so 88%
        // rules. For example, a 700 smallest width on a 1000 dp wide screen gives 880 dp at 88%,
        // which is cut to 640. At 840 and above the cap is 760.
        val modalMaxW = when {
            screenW < 600 -> 9999.dp
            screenW < 840 -> 640.dp
            else -> 760.dp
        }
        // The fractional width is applied first, then let go, and widthIn caps it. The height is 90% of the
        // overlay.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.88f)
                .wrapContentWidth()
                .widthIn(max = modalMaxW)
                .fillMaxHeight(0.9f)
                .clip(RoundedCornerShape(18.dp))
                .background(withTonalColor(0xFF0D0D0D))
                .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(18.dp))
                // swallow clicks so tapping the panel does not dismiss the overlay
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {})
        ) {
            // Header with icon
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    iconGlyph("\uF7D0", tint = getPalette().accent, size = 18.dp)
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text(stringResource(R.string.parental_controls), color = getPalette().textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                        Text(stringResource(R.string.toggle_categories_to_hide), color = withTonalAlpha(0.3f), fontSize = 9.sp)
                    }
                }
                // This press state alone drives the close button's background, border and icon
                // tint, because the click below has no indication.
                val closeInteraction = remember { MutableInteractionSource() }
                val closePressed by closeInteraction.collectIsPressedAsState()
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .clip(RoundedCornerShape(50))
                        .background(withTonalAlpha(if (closePressed) 0.10f else 0.04f))
                        .border(1.dp, if (closePressed) withTonalAlpha(0.24f) else Color.Transparent, RoundedCornerShape(50))
                        .clickable(interactionSource = closeInteraction, indication = null, onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    iconGlyph("\uF404", tint = if (closePressed) getPalette().textPrimary else withTonalAlpha(0.5f), size = 12.dp)
                }
            }
            // Hairline divider between the header and the tabs.
            Box(Modifier.fillMaxWidth().height(1.dp).background(withTonalAlpha(0.06f)))

            // Tabs
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // One button per enum entry, each weighted 1f so all tabs share the row width
                // equally. Clicking only reassigns activeTab, which makes the list above switch
                // source on recomposition.
                ButtonComposablesKt.entries.forEach { tab ->
                    ParentalTabButton(
                        tab = tab,
                        active = activeTab == tab,
                        onClick = { activeTab = tab },
                        modifier = Modifier.weight(1f))
                }
            }

            // Category List
            if (categories.isEmpty()) {
                // weight(1f) takes the panel height left after the header and tabs, so the message
                // sits centred in the body.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Text(stringResource(R.string.no_categories_available), color = Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            } else {
                // weight(1f) gives the list the remaining height of the 90% panel, so long lists
                // scroll inside the panel instead of pushing it past the screen.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    // Each category is a map. The id and name are read with toString, so a numeric
                    // id 5 and a string "5" both become "5". A missing name falls back to the id.
                    items(categories) { category ->
                        val cat = category["category_id"]?.toString() ?: ""
                        // Locked means the id is in the local restricted set, not a per-row flag
                        // from the repository.
                        val isLocked = cat in restricted
                        // The toggle removes the id if locked and adds it otherwise, for example
                        // {"3"} becomes {"3","7"} after tapping 7, and {"7"} after then tapping 3.
                        // State is assigned first so the row redraws, then the full set is
                        // persisted.
                        ParentalCategoryItem(
                            name = category["category_name"]?.toString() ?: cat,
                            isRestricted = isLocked,
                            onClick = {
                                val updated = if (isLocked) restricted - cat else restricted + cat
                                restricted = updated
                                authRepo.lockCategories(updated)
                            })
                    }
                }
            }
        }
    }
}

/**
 * Draws one category row. It only displays isRestricted and reports taps; the caller owns the
 * restricted set and decides what a tap changes.
 */
@Composable
fun ParentalCategoryItem(name: String, isRestricted: Boolean, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Press feedback is a 150 ms EaseOut grow to 1.04 plus a faint fill, which stands in for the
    // disabled ripple.
    val scale by animateFloatAsState(if (isPressed) 1.04f else 1.0f, animationSpec = tween(150, easing = EaseOut), label = "pcScale")
    val bg by animateColorAsState(if (isPressed) withTonalAlpha(0.06f) else Color.Transparent, animationSpec = tween(150, easing = EaseOut), label = "pcBg")
    // Border colour priority is pressed, then restricted (accent at 30% alpha), then a faint
    // default.
    val borderColor by animateColorAsState(
        if (isPressed) getPalette().accent else if (isRestricted) getPalette().accent.copy(alpha = 0.3f) else withTonalAlpha(0.04f),
        animationSpec = tween(150, easing = EaseOut), label = "pcBorder")

    // scale comes first so the whole row, border included, grows. clip precedes background so the
    // fill is rounded, and clickable precedes padding so the padded area is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .scale(scale)
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .border(if (isPressed) 2.dp else 1.dp, borderColor, RoundedCornerShape(10.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checkbox
        Box(
            modifier = Modifier.size(20.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(if (isRestricted) getPalette().accent else Color.Transparent)
                .border(2.dp, if (isRestricted) getPalette().accent else withTonalAlpha(0.24f), RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The glyph inside the box is drawn only for restricted rows; otherwise the box is an
            // empty outline.
            if (isRestricted) iconGlyph("\uF8C1", tint = getPalette().onAccent, size = 12.dp)
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) lets the name take the free width so the badge stays at the end. Long names
        // are cut to one ellipsized line.
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = if (isRestricted) getPalette().textPrimary else if (isPressed) getPalette().textPrimary else withTonalAlpha(0.54f),
            fontSize = 12.sp,
            fontWeight = if (isRestricted) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1)
        // The badge appears only for restricted rows, next to the bold name.
        if (isRestricted) {
            Box(
                modifier = Modifier
                    .background(getPalette().accent.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(stringResource(R.string.restricted_enabled), color = getPalette().accent, fontSize = 8.sp, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp)
            }
        }
    }
}

/**
 * Draws one tab. The caller decides which tab is active; this composable only reports clicks
 * through onClick.
 */
@Composable
fun ParentalTabButton(
    tab: ButtonComposablesKt,
    active: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(if (isPressed) 1.05f else 1.0f, animationSpec = tween(150, easing = EaseOut), label = "ptScale")
    // Active wins over pressed for both background and border, so pressing the active tab changes
    // only its scale.
    val bg by animateColorAsState(if (active) getPalette().accent.copy(alpha = 0.2f) else if (isPressed) withTonalAlpha(0.06f) else Color.Transparent, animationSpec = tween(150, easing = EaseOut), label = "ptBg")
    val borderCol by animateColorAsState(if (active) getPalette().accent else if (isPressed) withTonalAlpha(0.24f) else withTonalAlpha(0.06f), animationSpec = tween(150, easing = EaseOut), label = "ptBorder")

    Box(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .border(if (active || isPressed) 2.dp else 1.dp, borderCol, RoundedCornerShape(10.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label comes from the tab's labelRes string resource. Its colour follows the same
        // active-over-pressed order.
        Text(
            text = stringResource(tab.labelRes),
            color = if (active) getPalette().accent else if (isPressed) getPalette().textPrimary else withTonalAlpha(0.38f),
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 1.sp
        )
    }
}
