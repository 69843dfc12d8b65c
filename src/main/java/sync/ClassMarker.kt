/*
 * Class-only marker annotation, kept in class files but not visible to runtime reflection.
 */
package sync

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ClassMarker
