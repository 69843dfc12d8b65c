/*
 * Type-use annotation that is discarded after compilation and never reaches class files.
 */
package annotations

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class SourceTypeMarker
