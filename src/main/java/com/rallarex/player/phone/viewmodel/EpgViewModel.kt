/*
 * Keeps the EPG screen's state in one StateFlow: the categories and channels from the auth
 * repository, the selected channel, that channel's fetched programs, and the programs for the
 * chosen day. On construction it puts an "__all" entry before the real categories and loads the
 * first channel. Choosing a category filters the channels and loads the first match. Choosing a
 * date only re-filters programs already loaded. Each channel load gets a new request id, and only
 * the most recent load writes its results.
 */
package com.rallarex.player.phone.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth.AuthRepository
import app.auth.XtreamRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.epg.state.EpgUiState
import app.core.TextNormalizer

@HiltViewModel
class EpgViewModel @Inject constructor(
    val authRepo: AuthRepository,
    private val xtreamRepo: XtreamRepository
) : ViewModel() {

    companion object {
        private const val TAG = "EpgVM"
    }

    val _state = MutableStateFlow(
        EpgUiState(emptyList(), "__all", emptyList(), null, 0, emptyList(), emptyList(), false, null)
    )
    val state: StateFlow<EpgUiState> = _state.asStateFlow()

    /**
     * Raised by each loadChannel call. A coroutine writes its results only if its captured id
     * still equals this value, so a slow earlier fetch cannot overwrite a later channel's
     * programs.
     */
    var epgRequestId = 0

    init {
        val cats = listOf(mapOf("category_id" to "__all", "category_name" to "Összes")) + authRepo.liveCategories
        val channels = authRepo.liveStreams
        _state.value = _state.value.copy(categories = cats, channels = channels)
        // A fetch starts as soon as the ViewModel is created. If there are no streams, no channel
        // is selected.
        channels.firstOrNull()?.let { loadChannel(it) }
    }

    fun selectCategory(catId: String?) {
        // Both null and "__all" mean no filter. The category_id is compared through toString, so a
        // numeric id still matches a string catId.
        val filtered = if (catId == "__all" || catId == null) authRepo.liveStreams
        else authRepo.liveStreams.filter { it["category_id"]?.toString() == catId }
        _state.value = _state.value.copy(
            selectedCategoryId = catId,
            channels = filtered
        )
        filtered.firstOrNull()?.let { loadChannel(it) }
    }

    fun selectChannel(channel: Map<String, Any?>) {
        loadChannel(channel)
    }

    fun selectDate(offset: Int) {
        // No fetch happens here. While a load is running, programs is empty, so the result stays
        // empty until that load finishes and filters again with this offset.
        val filtered = filterByDate(_state.value.programs, offset)
        _state.value = _state.value.copy(
            selectedDateOffset = offset,
            filteredPrograms = filtered
        )
    }

    fun selectProgram(prog: Map<String, Any?>) {
        _state.value = _state.value.copy(selectedProgram = prog)
    }

    fun dismissProgram() {
        _state.value = _state.value.copy(selectedProgram = null)
    }

    /**
     * The offset is in days from today: 0 is today, 1 tomorrow, -1 yesterday. Start strings are
     * parsed in the list server's zone (GuideTime), but the day comparison uses the device's default time zone.
     */
    fun filterByDate(programs: List<Map<String, Any?>>, offset: Int): List<Map<String, Any?>> {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        sdf.timeZone = app.epg.GuideTime.zone
        val cal = Calendar.getInstance()
        // Adding days across the year boundary rolls the year as well. For example, offset -1 on
        // January 1 gives the previous year's last day, which is why both year and day-of-year are
        // compared below.
        cal.add(Calendar.DAY_OF_YEAR, offset)
        val startDay = cal.get(Calendar.DAY_OF_YEAR)
        val startYear = cal.get(Calendar.YEAR)

        val filtered = programs.filter { p ->
            val startStr = p["start"]?.toString() ?: return@filter false
            try {
                // A start string that parses to null or throws drops the program.
                val d = sdf.parse(startStr) ?: return@filter false
                val pCal = Calendar.getInstance()
                pCal.time = d
                pCal.get(Calendar.DAY_OF_YEAR) == startDay && pCal.get(Calendar.YEAR) == startYear
            } catch (_: Throwable) { false }
        }

        // Drop programs with the same start and normalized title
        val seen = HashSet<String>()
        // seen.add returns false for a key already present, so only the first program with each
        // key is kept. Entries without "start" were already removed, so the key always uses
        // "start". Lowercasing the title makes titles that differ only in case count as
        // duplicates.
        return filtered.filter { p ->
            val startKey = p["start"]?.toString() ?: p["start_timestamp"]?.toString() ?: ""
            val title = TextNormalizer.normalize(p["title"]?.toString() ?: "").lowercase()
            val key = "$startKey|$title"
            seen.add(key)
        }
    }

    private fun loadChannel(channel: Map<String, Any?>) {
        val rawId = channel["stream_id"]
        // A numeric id such as 123.0 or "123.0" becomes "123". A non-numeric id keeps its raw
        // string. A null id returns before any state changes.
        val streamId = rawId?.toString()?.toDoubleOrNull()?.toLong()?.toString()
            ?: rawId?.toString() ?: return

        // Reset state for loading
        _state.value = _state.value.copy(
            selectedChannel = channel,
            programs = emptyList(),
            filteredPrograms = emptyList(),
            isLoadingEpg = true
        )

        val requestId = ++epgRequestId
        viewModelScope.launch {
            val programs = xtreamRepo.getEpg(streamId)
            // A newer channel selection replaced this request
            if (requestId != epgRequestId) return@launch
            // The offset is read when the fetch completes, so a date picked during loading is
            // applied.
            val filtered = filterByDate(programs, _state.value.selectedDateOffset)
            _state.value = _state.value.copy(
                programs = programs,
                filteredPrograms = filtered,
                isLoadingEpg = false
            )
        }
    }

}
