/*
 * Exposes two settings as a StateFlow. The parental flag is read from the auth repository, and the
 * other values come from SharedPreferences keys. Each setter writes its store first and then
 * publishes a new state through SettingsUiState.copy.
 */
package com.rallarex.player.phone.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth.AuthRepository
import app.auth.KiwoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.epg.state.SettingsUiState

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val prefs: SharedPreferences,
    val authRepo: AuthRepository,
    val kiwoRepo: KiwoRepository
) : ViewModel() {

    private val _state = MutableStateFlow(SettingsUiState(
        authRepo.isParentalEnabled(),
        prefs.getBoolean("setting_auto_next_episode", true),
        prefs.getBoolean("setting_search_by_program", false)
    ))
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    fun setAutoPlayNextEpisode(value: Boolean) {
        // apply() persists in the background, so the new state is published immediately without
        // waiting for the write.
        prefs.edit().putBoolean("setting_auto_next_episode", value).apply()
        _state.value = SettingsUiState.copy(_state.value, false, value, 1)
    }

    fun setParentalEnabled(value: Boolean) {
        authRepo.setParentalEnabled(value)
        _state.value = SettingsUiState.copy(_state.value, value, false, 2)
    }

}
