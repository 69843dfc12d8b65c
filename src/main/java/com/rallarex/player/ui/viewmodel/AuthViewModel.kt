/*
 * Exposes login status, read from the auth repository's user-info snapshot, and a preload progress
 * flow. startPreload runs a PreloadLoader built with this view model in viewModelScope, so the
 * load is cancelled when the view model is cleared.
 */
package com.rallarex.player.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import app.vod.PreloadLoader
import app.vod.PreloadUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    val authRepo: AuthRepository,
) : ViewModel() {
    val _preloadState = MutableStateFlow(PreloadUiState())
    val preloadState: StateFlow<PreloadUiState> = _preloadState.asStateFlow()

    /**
     * Recomputed on each read; true whenever a snapshot exists.
     */
    val isLoggedIn get() = authRepo.getUserInfoSnapshot() != null

    /** Kick off background preload of VOD data, posting live progress to [preloadState]. */
    fun startPreload() {
        viewModelScope.launch { PreloadLoader(this@AuthViewModel).load() }
    }
}
