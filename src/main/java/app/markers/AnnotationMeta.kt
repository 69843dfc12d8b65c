package app.markers

/**
 * Binary-retained meta-annotation for annotation classes.
 */
@ApiAnnotation
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class AnnotationMeta
