/*
 * Holds the live-TV guide screen state in one StateFlow and changes it only by copying the current
 * value. Categories and channels come from the auth repository's live lists. Picking a category or
 * channel clears the programs, marks loading and starts loadEpg on viewModelScope with a fresh
 * request id. Choosing a day filters the programs already loaded without fetching again, keeping
 * entries that start on that day and dropping duplicates.
 */
package com.rallarex.player.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import app.auth.XtreamRepository
import app.core.TextNormalizer
import app.vod.loadEpg
import app.vod.EpgUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EpgViewModel @Inject constructor(
    val authRepo: AuthRepository,
    private val xtreamRepo: XtreamRepository,
) : ViewModel() {

    val _state = MutableStateFlow(
        EpgUiState(
            categories = emptyList(),
            selectedCategoryId = "__all",
            channels = emptyList(),
            selectedChannel = null,
            selectedDateOffset = 0,
            programs = emptyList(),
            filteredPrograms = emptyList(),
            isLoadingEpg = false,
            selectedProgram = null,
        ),
    )
    val state: StateFlow<EpgUiState> = _state.asStateFlow()

    var epgRequestId = 0

    init {
        // Prepends a synthetic "__all" entry so the full stream list can be selected, then loads
        // the guide for the first stream; with no streams nothing loads.
        val allCats = listOf(mapOf("category_id" to "__all", "category_name" to "Összes")) +
            authRepo.liveCategories
        val allStreams = authRepo.liveStreams
        _state.value = _state.value.copy(categories = allCats, selectedCategoryId = "__all", channels = allStreams)
        allStreams.firstOrNull()?.let { loadChannel(it) }
    }

    private fun loadChannel(ch: Map<String, Any?>) {
        // Normalizes numeric ids, so 7.0 or "7.0" becomes "7". A non-numeric id is used as its raw
        // string, and a missing id returns before any state changes.
        val sid = (ch["stream_id"]?.toString()?.toDoubleOrNull()?.toLong()?.toString()) ?: ch["stream_id"]?.toString() ?: return
        _state.value = _state.value.copy(selectedChannel = ch, programs = emptyList(), filteredPrograms = emptyList(), isLoadingEpg = true)
        // Each load gets a new id that is passed to loadEpg; after two quick clicks the first load
        // holds 1 and the second holds 2.
        val requestId = ++epgRequestId
        viewModelScope.launch { loadEpg(sid, requestId) }
    }

    fun selectCategory(catId: String?) {
        // A null id is treated like "__all" but is still stored as the selected category.
        val catStreams = if (catId == "__all" || catId == null) authRepo.liveStreams
        else authRepo.liveStreams.filter {
            it["category_id"]?.toString() == catId
        }
        _state.value = _state.value.copy(selectedCategoryId = catId, channels = catStreams)
        catStreams.firstOrNull()?.let { loadChannel(it) }
    }

    fun selectChannel(channel: Map<String, Any?>) = loadChannel(channel)

    fun selectDate(offset: Int) {
        // Only filters programs already in state, so calling it before they load yields an empty
        // list.
        val filtered = filterByDate(_state.value.programs, offset)
        _state.value = _state.value.copy(selectedDateOffset = offset, filteredPrograms = filtered)
    }

    fun selectProgram(prog: Map<String, Any?>) {
        _state.value = _state.value.copy(selectedProgram = prog)
    }

    fun dismissProgram() {
        _state.value = _state.value.copy(selectedProgram = null)
    }

    fun filterByDate(programs: List<Map<String, Any?>>, offset: Int): List<Map<String, Any?>> {
        // Program start times are parsed in the list server's zone (GuideTime).
        val budapestTz = app.epg.GuideTime.zone
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = budapestTz }
        // The target day uses the device time zone, as does the comparison below; only parsing
        // uses the server's zone.
        val target = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
        // Calendar.add rolls the year, so offset 1 on the year's last day targets day 1 of the
        // next year; that is why the year is compared as well.
        val targetDay = target.get(Calendar.DAY_OF_YEAR)
        val targetYear = target.get(Calendar.YEAR)
        return programs.filter { p ->
            val start = p["start"]?.toString() ?: return@filter false
            // Entries with a missing or unparsable start are dropped.
            val d = runCatching { sdf.parse(start) }.getOrNull() ?: return@filter false
            val cal = Calendar.getInstance().apply { time = d }
            cal.get(Calendar.DAY_OF_YEAR) == targetDay && cal.get(Calendar.YEAR) == targetYear
        }.distinctBy { p ->
            val start = p["start"]?.toString() ?: p["start_timestamp"]?.toString() ?: ""
            // The key is start plus normalized, lowercased title, so titles that differ only in
            // case collapse to one entry and the first is kept.
            val title = TextNormalizer.normalize((p["title"]?.toString()).orEmpty())
                .lowercase()
            "$start|$title"
        }
    }

    companion object { private const val TAG = "EpgVM" }
}
