package app.markers

/**
 * Binary-retained property annotation.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.PROPERTY)
annotation class SourceMarker
