package app.auth

/** Az [AuthRepository.refreshUserData] hívása; a hiba nem jut tovább. */
internal class SafeCallCoroutine(
    private val authRepo: AuthRepository,
) {
    suspend operator fun invoke() {
        try {
            // Catching Throwable also swallows cancellation raised during the refresh.
            authRepo.refreshUserData()
        } catch (e: Throwable) {
            // a hiba szándékosan elnyelve
        }
    }
}
