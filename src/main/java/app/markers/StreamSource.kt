package app.markers

/**
 * Marker interface extending [FocusFlagHelper].
 */
interface StreamSource : FocusFlagHelper
