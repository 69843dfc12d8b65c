/*
 * Combines a coroutine scope with a send channel, also exposed as channel.
 */
package channels

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineScope

public interface ProducerScope<in E> : CoroutineScope, SendChannel<E> {
    public val channel: SendChannel<E>
}
