/*
 * Empty BaseMarker subtype that is the common parent of both scoped markers.
 */
package app.marker


@SinceKotlin("1.3")
@MarkerAnnotation
interface ScopedBaseMarker : BaseMarker
