package app.vod

import com.rallarex.player.ui.viewmodel.StartViewModel

/** Xtream hitelesítés a hoszt player_api.php végpontján – a válasz a szerver adatai */
internal suspend fun xtreamAuthCoroutine(viewModel: StartViewModel, host: String?, user: String, pass: String): Map<String, Any?>? {
    // The endpoint is the host with /player_api.php appended, and the credentials are passed
    // separately.
    return viewModel.authRepo.loginDirect("$host/player_api.php", user, pass)
}
