/*
 * Builds the TV guide's parts: a category pill, a channel row, and an LazyListScope builder for
 * the row of day chips. The pill and the row each keep a local focus flag that drives only their
 * outline and text weight. Taps go straight to the onClick the caller passes in.
 * EpgDateStripContent holds no state of its own: it reads the selected offset from EpgUiState each
 * time it builds the items, and reports a pick as a day offset through onDateSelected. Dates are
 * worked out from the device's current time each time the strip is built.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.NetworkImage
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import app.vod.EpgUiState
import java.text.SimpleDateFormat
import java.util.Calendar

// Pieces of the TV EPG screen: category pill, channel row and the day strip.

/** A category of the EPG's pill row; a restricted one shows a lock. */
@Composable
fun EpgCategoryPill(category: Map<String, Any?>, isRestricted: Boolean, isSelected: Boolean, onClick: () -> Unit) {
    // The focus flag is local and only styles the pill. Selection comes from the caller.
    var isFocused by remember { mutableStateOf(false) }
    val palette = getPalette()
    Row(
        Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(if (isSelected) palette.accent else withTonalAlpha(0.06f))
            .border(if (isFocused) 2.dp else 0.dp, if (isFocused) palette.accent else Color.Transparent, RoundedCornerShape(14.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A category without category_name shows an empty label. The text colour goes in order:
        // selected, then focused, then dimmed.
        Text(
            category["category_name"]?.toString() ?: "",
            color = if (isSelected) palette.onAccent else if (isFocused) palette.textPrimary else withTonalAlpha(0.7f),
            fontSize = 11.sp,
            fontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
        )
        // The lock is added after the name only for restricted categories, so those pills are
        // wider.
        if (isRestricted) {
            Spacer(Modifier.width(4.dp))
            Icon(Icons.Filled.Lock, contentDescription = null, modifier = Modifier.size(10.dp), tint = Color(0xFFFFC107))
        }
    }
}

/** A channel of the EPG's channel list: number, logo and name. */
@Composable
fun EpgChannelRow(title: String, icon: String?, number: String?, isSelected: Boolean, onClick: () -> Unit) {
    // Focus is local to the row. isSelected only adds the tonal background and the bold text.
    var isFocused by remember { mutableStateOf(false) }
    val palette = getPalette()
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (isSelected) withTonalAlpha(0.06f) else Color.Transparent)
            .border(if (isFocused) 2.dp else 0.dp, if (isFocused) palette.accent else Color.Transparent, RoundedCornerShape(8.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The number column has a fixed 28dp width, so names line up across rows that have
        // numbers. With a null number the logo moves to the start.
        if (number != null) {
            Text(number, color = withTonalAlpha(0.3f), fontSize = 10.sp, modifier = Modifier.width(28.dp))
        }
        // An empty icon string is passed as null, the same as a missing one. The title is handed
        // to NetworkImage along with it.
        NetworkImage(
            if (icon.isNullOrEmpty()) null else icon, title,
            Modifier.size(24.dp).clip(RoundedCornerShape(4.dp)), ContentScale.Fit
        )
        Spacer(Modifier.width(8.dp))
        Text(
            title,
            color = if (isFocused || isSelected) palette.textPrimary else withTonalAlpha(0.6f),
            fontSize = 12.sp,
            fontWeight = if (isFocused || isSelected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Day strip of the EPG: a chip per day from a week back to three days ahead, today labelled as such. */
class EpgDateStripContent(
    val todayLabel: String,
    val yestLabel: String,
    val tomLabel: String,
    val dateFmt: SimpleDateFormat,
    val dayNameFmt: SimpleDateFormat,
    val uiState: EpgUiState,
    val onDateSelected: (Int) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Each call adds 11 items, one for each day offset from -7 to 3. Each item is keyed by its
     * offset, so the keys stay stable while the labels change with the date.
     */
    override fun invoke(scope: LazyListScope) {
        for (offset in -7..3) {
            // Each offset asks Calendar for the current time again and moves it by that many days.
            // Example: offset -2 gives the date two days before now.
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time
            // Offsets -1, 0 and 1 use the given labels. Example: offset -2 falls to else and shows
            // dayNameFmt's text for that date.
            val dayName = when (offset) {
                0 -> todayLabel
                -1 -> yestLabel
                1 -> tomLabel
                else -> dayNameFmt.format(day)
            }
            // Every chip, including today's, also shows its date in dateFmt.
            val dateStr = dateFmt.format(day)
            // The chip is marked when its offset equals selectedDateOffset. A tap sends back the
            // offset, not the date.
            scope.item(key = offset) {
                EpgDateChip(dayName, dateStr, uiState.selectedDateOffset == offset) { onDateSelected(offset) }
            }
        }
    }
}
