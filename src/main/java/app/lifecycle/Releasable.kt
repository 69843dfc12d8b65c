/*
 * Declares one release hook, onRelease, that implementing types must provide.
 */
package app.lifecycle

interface Releasable {
    fun onRelease()
}
