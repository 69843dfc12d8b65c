package app.markers

/**
 * A runtime-retained, documented annotation for classes and type uses.
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class TypeUseMarker
