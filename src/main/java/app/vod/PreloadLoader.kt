/*
 * Drives the preload screen: it shows a loading status, runs the repository preload with a
 * progress callback, then marks the state finished at full progress. An invalid account logs out
 * and sets accountInvalid without finishing; any other exception is swallowed, so the screen still
 * finishes.
 */
package app.vod

import app.auth.AccountInvalidException
import app.core.LanguageManager
import app.player.ui.PreloadDragHandler
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.AuthViewModel

class PreloadLoader(private val authViewModel: AuthViewModel) {
    suspend fun load() {
        authViewModel._preloadState.value = PreloadUiState(status = LanguageManager.getLocalizedString(R.string.loading))
        try {
            authViewModel.authRepo.preloadContent(PreloadDragHandler(authViewModel, 1) as (Float, String) -> Unit)
        } catch (e: AccountInvalidException) {
            authViewModel.authRepo.logout(false)
            authViewModel._preloadState.value = authViewModel._preloadState.value.copy(accountInvalid = true)
            return
        } catch (e: Exception) { /* continue */ }
        authViewModel._preloadState.value = authViewModel._preloadState.value.copy(
            status = LanguageManager.getLocalizedString(R.string.loading_content),
            progress = 1f,
            finished = true,
        )
    }
}
