/*
 * Source-only class annotation that may appear several times on one class.
 */
package annotations

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Repeatables
