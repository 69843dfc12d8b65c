/*
 * Declares a generic sink type with no members of its own.
 */
package reactive

interface Sink<T> {
}
