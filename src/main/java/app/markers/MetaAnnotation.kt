package app.markers

/**
 * Runtime-retained meta-annotation for annotation classes.
 */
@ApiAnnotation
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class MetaAnnotation
