package app.markers

/**
 * Marker interface.
 */
interface FocusFlagHelper
