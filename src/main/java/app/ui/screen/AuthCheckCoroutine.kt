package app.ui.screen

import com.rallarex.player.ui.viewmodel.HomeViewModel
import app.auth.SyncStatus
import kotlin.coroutines.Continuation

/**
 * Suspends until authRepo's account status check returns, and only code in this file can call it.
 */
private suspend fun HomeViewModel.checkAuth() = authRepo.checkAccountStatus()

/** The account check of a home reload, awaited by ReloadCoroutine; the continuation argument is unused. */
class AuthCheckCoroutine(private val model: HomeViewModel, completion: Continuation<*>?) : suspend () -> SyncStatus {
    override suspend fun invoke(): SyncStatus = model.checkAuth()
}
