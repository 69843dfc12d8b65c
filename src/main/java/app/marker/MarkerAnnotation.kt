/*
 * Opt-in requirement annotation kept in binary output; code that uses annotated declarations must
 * opt in explicitly.
 */
package app.marker


@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
@SinceKotlin("1.3")
annotation class MarkerAnnotation
