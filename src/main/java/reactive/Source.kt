/*
 * Declares a generic source type with no members of its own.
 */
package reactive

interface Source<T> {
}
