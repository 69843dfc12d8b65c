/*
 * Context Element that wraps a Continuation and takes a wrapped one back for release.
 */
package sync

interface ArchivePillRecomposer : SettingsActionCallback.Element {
    fun <T> releaseInterceptedContinuation(continuation: Continuation<T>)

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>
}
