/*
 * A Stream is a Pipe with no extra members, so it is also a ReplayAction.
 */
package reactive

interface Stream<T>: Pipe<T>   {
}
