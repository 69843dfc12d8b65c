package app.vod

/** Phase of the start screen: the device record and its lists are loading, shown, failed or locked. */
enum class DeviceStatus {
    SYNCING, ACTIVE, ERROR, EXPIRED;

    companion object {
        /** The names the start view model uses for the loading and the loaded phase. */
        val LOADING = SYNCING
        val READY = ACTIVE
    }
}
