/*
 * Declares an opt-in marker annotation that is retained in compiled binaries.
 */
package annotations4

@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
@MustBeDocumented
annotation class ExperimentalMarker
