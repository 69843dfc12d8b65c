package app.auth

import kotlin.coroutines.cancellation.CancellationException

/** Az [AuthRepository.refreshUserData] hívása; a hiba nem jut tovább. */
internal class SafeCallCoroutine(
    private val authRepo: AuthRepository,
) {
    suspend operator fun invoke() {
        try {
            // Cancellation raised during the refresh is passed on; other errors are swallowed.
            authRepo.refreshUserData()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // a hiba szándékosan elnyelve
        }
    }
}
