package app.markers

/** Runtime-retained annotation for classes and type uses. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class TypeAnnotation
