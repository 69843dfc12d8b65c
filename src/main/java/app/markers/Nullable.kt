package app.markers

/**
 * Marks a type-use position. Retained in the binary only.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class Nullable
