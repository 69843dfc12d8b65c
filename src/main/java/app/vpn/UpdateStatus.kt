package app.vpn

/** Phase of the app update offered by [WebAppUpdater]. */
enum class UpdateStatus { OFFER, DOWNLOADING, NEED_PERMISSION, INSTALLING, ERROR }
