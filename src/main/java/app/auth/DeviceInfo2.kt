package app.auth

import com.google.gson.JsonObject

/** The name the Kotlin callers use for the device record. */
typealias DeviceInfo = DeviceInfo2

data class DeviceInfo2(@JvmField val mac: String, @JvmField val key: String, @JvmField val status: String, @JvmField val trialEndsMs: Long?, @JvmField val activeUntilMs: Long?, @JvmField val listsRev: Int) {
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

    /** Past the grace period: cached lists are no longer offered. */
    fun isExpired(): Boolean = isPastGracePeriod

    companion object {
        /** Reads a device record from the server's JSON, or null when it is not one. */
        @JvmStatic
        fun from(json: JsonObject): DeviceInfo2? = deviceInfo(json)

        @JvmStatic
        fun isExpired(info: DeviceInfo2): Boolean = info.isExpired()

        /**
         * copy() for Java callers: [mask] is copy's default-argument mask, so a set bit keeps the
         * old value (bit 4 for status, bit 32 for listsRev).
         */
        @JvmStatic
        fun copyWithStatus(info: DeviceInfo2, status: String, listsRev: Int, mask: Int): DeviceInfo2 =
            info.copy(
                status = if (mask and 4 != 0) info.status else status,
                listsRev = if (mask and 32 != 0) info.listsRev else listsRev,
            )
    }
}
