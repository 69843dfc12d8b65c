/*
 * Empty generic interface whose only content is its type parameter T.
 */
package annotations

interface TypeMarker<T>
