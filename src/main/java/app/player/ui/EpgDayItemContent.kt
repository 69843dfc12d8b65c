/*
 * Renders one chip in a lazy row of EPG dates. It turns the item index into a day offset from
 * today, picks a relative or formatted label and an uppercased day name, and hands them to the
 * phone chip (variant 0) or the TV chip (any other variant). Selection is read from the state
 * holder, which is cast to the type that matches the variant, and a click reports the day offset
 * through the callback.
 */
package app.player.ui

import app.ui.support.ComposableFunction2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.epg.state.EpgUiState
import app.vod.EpgUiState as TvEpgUiState
import app.ui.screen.EpgDateChip
import com.rallarex.player.phone.ui.screen.EpgDateChip as PhoneEpgDateChip
import java.text.SimpleDateFormat
import java.util.Calendar

class EpgDayItemContent(
    private val variant: Int,
    private val todayLabel: String,
    private val yesterdayLabel: String,
    private val tomorrowLabel: String,
    private val fullDateFormat: SimpleDateFormat,
    private val dayFormat: SimpleDateFormat,
    private val selectedHolder: Any,
    private val onDaySelected: (Int) -> Unit,
) : ComposableFunction2<LazyItemScope, Int>() {
    /** The order the day-row builders pass: labels, formats, state holder, callback, then variant. */
    constructor(
        todayLabel: String, yesterdayLabel: String, tomorrowLabel: String,
        fullDateFormat: SimpleDateFormat, dayFormat: SimpleDateFormat,
        selectedHolder: Any, onDaySelected: (Any?) -> Any?, variant: Int,
    ) : this(variant, todayLabel, yesterdayLabel, tomorrowLabel, fullDateFormat, dayFormat, selectedHolder, { onDaySelected(it) })

    @Composable
    override fun Content(scope: LazyItemScope, offset: Int) {
        // Index 2 is today, so index 0 is two days back. For example, index 4 gives dayOffset 2,
        // which falls through to fullDateFormat.
        val dayOffset = offset - 2
        // The calendar starts from the current time on every composition, so the dates move
        // forward when the day changes.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, dayOffset)
        val dateLabel = when (dayOffset) {
            -1 -> yesterdayLabel
            0 -> todayLabel
            1 -> tomorrowLabel
            else -> fullDateFormat.format(cal.time)
        }
        // uppercase() uses the default locale.
        val dayName = dayFormat.format(cal.time).uppercase()
        when (variant) {
            0 -> {
                // For variant 0 the holder must be an EpgUiState, or this cast throws.
                val isSelected = (selectedHolder as EpgUiState).selectedDateOffset == dayOffset
                // Keying remember on the callback and the offset keeps the same click lambda
                // across recompositions until one of them changes.
                val onClick = remember(onDaySelected, dayOffset) { { onDaySelected(dayOffset) } }
                PhoneEpgDateChip(dateLabel, dayName, isSelected, onClick)
            }
            else -> {
                val isSelected = (selectedHolder as TvEpgUiState).selectedDateOffset == dayOffset
                val onClick = remember(onDaySelected, dayOffset) { { onDaySelected(dayOffset) } }
                // The TV chip takes the day name before the date label, which is the reverse of
                // the phone chip's order.
                EpgDateChip(dayName, dateLabel, isSelected, onClick)
            }
        }
    }
}
