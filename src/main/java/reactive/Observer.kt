/*
 * Declares a generic observer type with no members of its own.
 */
package reactive

interface Observer<T> {
}
