package app.ui.screen

import com.rallarex.player.ui.viewmodel.HomeViewModel

/**
 * Suspends until authRepo's account status check returns, and only code in this file can call it.
 */
private suspend fun HomeViewModel.checkAuth() = authRepo.checkAccountStatus()
