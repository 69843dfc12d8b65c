/*
 * Declares a single-method contract for types that can be released.
 */
package semaphore

interface Releasable {
    fun release()
}
