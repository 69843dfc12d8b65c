package app.cast

/**
 * Egy megtalált DLNA-lejátszó: név, modell, cím és a vezérlő URL-ek.
 */
data class DlnaDevice(
    val name: String,
    val model: String,
    val host: String,
    val avTransportUrl: String,
    val renderingControlUrl: String?,
)
