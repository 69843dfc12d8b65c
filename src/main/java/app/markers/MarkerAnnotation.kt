package app.markers

/**
 * A runtime-retained, documented, parameterless property annotation.
 */
@ApiAnnotation
@MustBeDocumented
@Target(AnnotationTarget.PROPERTY)
annotation class MarkerAnnotation
