/*
 * Callback that carries a SettingsActionCallback context and is resumed with an untyped result.
 */
package sync

interface Continuation<T> {
    val context: SettingsActionCallback

    fun resumeWith(result: Any?)
}
