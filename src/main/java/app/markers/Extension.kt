package app.markers

/**
 * Marker interface extending [FocusFlagHelper].
 */
interface Extension : FocusFlagHelper
