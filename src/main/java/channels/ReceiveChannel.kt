/*
 * Declares channel receiving operations: cancellation, suspending and immediate receives,
 * iteration, and a receive returning an untyped result.
 */
package channels

import kotlinx.coroutines.channels.ChannelIterator
import java.util.concurrent.CancellationException

public interface ReceiveChannel<out E> {
    public fun cancel(cause: CancellationException?)

    public suspend fun receiveSuspend(): E

    public fun tryReceive(): Any

    public fun iterator(): ChannelIterator<E>

    public suspend fun receiveResult(): Any?
}
