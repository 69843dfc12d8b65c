package app.markers

/**
 * A runtime-retained, documented annotation for classes.
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
annotation class TypeMarker
