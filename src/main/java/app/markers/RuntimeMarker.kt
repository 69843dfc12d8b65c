package app.markers

/**
 * A runtime-retained, documented property annotation.
 */
@MustBeDocumented
@Target(AnnotationTarget.PROPERTY)
annotation class RuntimeMarker
