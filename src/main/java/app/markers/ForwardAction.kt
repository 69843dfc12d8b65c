package app.markers

/**
 * Generic marker interface.
 */
interface ForwardAction<T>
