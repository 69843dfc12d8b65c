package auth

import androidx.compose.runtime.Composable
import app.auth.AuthRepository
import ui.AuthContent

/** The phone layout's entry: the same layout and session checks as the TV one. */
@Composable
fun AuthGate(authRepository: AuthRepository) {
    AuthContent(authRepository)
}
