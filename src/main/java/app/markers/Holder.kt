package app.markers

/**
 * Generic marker interface.
 */
interface Holder<T>
