/*
 * Declares a generic publisher type that adds no members to ReplayAction.
 */
package reactive

interface Publisher<T>: ReplayAction {

}
