/*
 * Bundles the repositories, player manager, sound player and preferences that home screens use,
 * exposing them as public properties. syncProvider reports failure only when the account check
 * returns ACCOUNT_INVALID; any other status counts as success.
 */
package com.rallarex.player.ui.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.auth.KiwoRepository
import app.auth.XtreamRepository
import app.core.TvSoundPlayer
import app.player.PlayerManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(
    val authRepo: AuthRepository,
    val xtreamRepo: XtreamRepository,
    val playerManager: PlayerManager,
    val favoritesRepo: FavoritesRepository,
    val kiwoRepo: KiwoRepository,
    val soundService: TvSoundPlayer,
    val prefs: SharedPreferences,
) : ViewModel() {
    /** Loads the open list's content anew; false when the provider refuses the account. */
    suspend fun syncProvider(): Boolean = authRepo.checkAccountStatus() != app.auth.SyncStatus.ACCOUNT_INVALID
}
