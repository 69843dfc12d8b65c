package app.vod

import com.rallarex.player.ui.viewmodel.VodViewModel

class AuthStreamCollector(
    private val viewModel: VodViewModel,
) {
    suspend fun collect() {
        viewModel.authRepo.authStateFlow.collect { authState ->
            viewModel._state.value = viewModel._state.value.copy(authState = authState)
            // Every Authenticated emission reloads the slider, not just the first one.
            if (authState == AuthState.Authenticated) {
                viewModel.loadSliderMovies()
            }
        }
    }
}
