package app.auth

/** Az [AuthRepository.refreshSelectedStreamInfo] hívása a megadott értékkel; a hiba nem jut tovább. */
internal class IntArgCoroutine(
    private val authRepo: AuthRepository,
    private val value: Int?,
) {
    suspend operator fun invoke() {
        try {
            // A null value throws inside the try, so it is swallowed and nothing is refreshed.
            authRepo.refreshSelectedStreamInfo(value!!)
        } catch (e: Throwable) {
            // a hiba szándékosan elnyelve
        }
    }
}
