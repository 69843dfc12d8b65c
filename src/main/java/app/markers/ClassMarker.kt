package app.markers

/**
 * Binary-retained, documented annotation for classes.
 */
@ApiAnnotation
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
annotation class ClassMarker
