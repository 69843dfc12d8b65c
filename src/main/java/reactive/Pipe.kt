/*
 * Declares a generic pipe type that adds no members to ReplayAction.
 */
package reactive

interface Pipe<T>: ReplayAction {
}
