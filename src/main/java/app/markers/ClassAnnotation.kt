package app.markers

/**
 * Runtime-retained annotation for classes.
 */
@ExperimentalApi
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ClassAnnotation
