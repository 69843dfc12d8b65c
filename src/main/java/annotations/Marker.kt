/*
 * Source-only annotation whose empty target list permits it on no element.
 */
package annotations

@Retention(AnnotationRetention.SOURCE)
@Target()
annotation class Marker
