/*
 * Collects AutoCloseables in a set guarded by a lock, or closes a newcomer at once when the
 * registry is already marked closed.
 */
package app.scope

class CloseableRegistry {

	@Volatile
	private var closed = false

	private val lock = Any()
	private val resources = LinkedHashMap<Any, Any?>()
	private val closeables = mutableSetOf<AutoCloseable>()

	fun addCloseable(closeable: AutoCloseable) {
		// The volatile flag is read before taking the lock, so a registration made after closing
		// is closed immediately instead of stored.
		if (closed) {
			closeQuietly(closeable)
			return
		}
		synchronized(lock) { closeables.add(closeable) }
	}

	companion object {

		// Any failure while closing is rethrown wrapped in a RuntimeException.
		fun closeQuietly(closeable: AutoCloseable?) {
			if (closeable == null) return
			try {
				closeable.close()
			} catch (e: Exception) {
				throw RuntimeException(e)
			}
		}

	}

}
