/*
 * Type-use annotation stored in class files but not visible through reflection.
 */
package annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class TypeUseMarker
