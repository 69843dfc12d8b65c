package app.auth

data class DeviceInfo(val mac: String, val key: String, val status: String, val trialEndsMs: Long?, val activeUntilMs: Long?, val listsRev: Int) {
    /**
     * Statuses other than active and trial have no expiry.
     */
    val expiryMs: Long? get() = when (status) { "active" -> activeUntilMs; "trial" -> trialEndsMs; else -> null }
    val isTrial: Boolean get() = status == "trial"
    val isActive: Boolean get() = status == "active"

    // True once more than 48 hours have passed since the expiry time
    val isPastGracePeriod: Boolean
        get() {
            val now = System.currentTimeMillis()
            val expiry = expiryMs
            // 172 800 000 ms is 48 h. With a null expiry this is always false.
            return expiry != null && now > expiry + 172_800_000L
        }
}
