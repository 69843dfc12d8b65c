package app.markers

/**
 * Opt-in marker for classes, functions and properties.
 */
@RequiresOptIn
@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalApi
