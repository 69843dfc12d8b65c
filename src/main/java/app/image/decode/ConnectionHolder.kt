/*
 * Guards an optional source with a closed flag, and getSource and close lock on the same holder so
 * that a read cannot interleave with closing.
 */
package app.image.decode

import okio.BufferedSource as Connection
import coil.decode.ImageSource.Metadata as ErrorColors
import image.request.ImageUtils

/**
 * A [SnapshotBase] over an optional [Connection], which is closed quietly on [close].
 */
class ConnectionHolder(
    private val connection: Connection?,
    private val connectionFactory: kotlin.jvm.functions.Function0<*>,
    private val scope: ErrorColors,
) : SnapshotBase() {
    private var closed = false
    override fun getMetadata(): ErrorColors = scope

    @Synchronized
    override fun getSource(): Connection {
        // After close this throws IllegalStateException, while a null connection throws
        // NullPointerException instead.
        check(!closed) { "closed" }
        return connection ?: throw NullPointerException()
    }

    @Synchronized
    override fun close() {
        closed = true
        connection?.let { ImageUtils.closeQuietly(it) }
    }
}
