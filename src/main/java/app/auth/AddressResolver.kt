package app.auth

import app.cast.MediaParser
import app.coroutines.ViewModelActionRef
import app.playlist.EmptyPlaylistException
import app.playlist.InvalidPlaylistException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Selects the server address to try first from a list of candidates and remembers
 * the address that answered:
 *
 * - The last working address ([matchAddress]) is stored under the server's last-address key.
 * - A cached address ([cachedAddress]) is only used while it is still listed.
 */
class AddressResolver(
    private val lookup: (String) -> String?,
    private val store: (String, String?) -> Unit
) {
    /** Listed candidate matching the last working address, or null. */
    fun matchAddress(serverId: Int, addresses: List<String>): String? {
        // Returns null when no last address is stored.
        val last = lookup(MediaParser.lastServerKey(serverId)) ?: return null
        return addresses.firstOrNull { candidate ->
            candidate.equalsIgnoreSlashes(last)
        }
    }

    /** A cached address is only trusted if it was listed. */
    fun cachedAddress(serverId: Int, addresses: List<String>): String? {
        val working = lookup(MediaParser.manualServerKey(serverId)) ?: return null
        val match = addresses.firstOrNull { candidate ->
            candidate.equalsIgnoreSlashes(working)
        }
        if (match == null) {
            // No longer listed — forget it.
            store(MediaParser.manualServerKey(serverId), null)
        }
        return match
    }

    /**
     * Probes [addresses] with [probe], starting with the cached or last working address,
     * and writes the address that answered through to [store] for future logins.
     * Cached wins over [matchAddress].
     */
    suspend fun selectAddress(
        serverId: Int,
        addresses: List<String>,
        probe: suspend (String, Boolean) -> ResolveResult
    ): SortOrder {
        // The cached address is checked first. The call also clears a manual key that is no longer
        // listed, even when the last working address ends up being used.
        val cached = cachedAddress(serverId, addresses) ?: matchAddress(serverId, addresses)
        // Rotate the list so the preferred address is first try.
        val pref = cached?.trim()?.trim('/')
        val start = if (pref == null) {
            -1
        } else {
            addresses.indexOfFirst { candidate ->
                candidate.trim().trim('/') == pref
            }
        }
        // For example, [a, b, c] with start 2 gives [c, a, b]. A start of 0, or -1 when nothing
        // matched, keeps the order.
        val ordered = if (start > 0) addresses.drop(start) + addresses.take(start) else addresses
        val selected = keyHelper.processItems(ordered, probe)
        val normalized = selected.key
        if (normalized != null) {
            val persisted = lookup(MediaParser.lastServerKey(serverId))
            // Only store the address when it changed
            if (persisted == null || !persisted.equalsIgnoreSlashes(normalized)) {
                // Stored trimmed of whitespace only, so slashes are kept.
                store(MediaParser.lastServerKey(serverId), normalized.trim())
            }
        }
        return selected
    }

    /**
     * [selectAddress] for a plain [attempt]: its value is a success, an empty or invalid playlist
     * ends the search, and any other exception moves on to the next address.
     */
    suspend fun tryServers(serverId: Int, addresses: List<String>, attempt: suspend (String) -> Any?): SortOrder =
        selectAddress(serverId, addresses) { address, _ ->
            try {
                AnyValue(attempt(address))
            } catch (e: CancellationException) {
                throw e
            } catch (e: EmptyPlaylistException) {
                SerializableValue(e)
            } catch (e: InvalidPlaylistException) {
                SerializableValue(e)
            } catch (e: Exception) {
                ObjectValue(e)
            }
        }

    /** Stores [address] under [key] as the hand-picked address; null goes back to the automatic choice. */
    fun reportProblem(key: String, address: String?) = store(key, address)

    /** Opens the secure store on IO ahead of the first list, as its first read is slow. */
    suspend fun preloadCache() {
        withContext(Dispatchers.IO) { lookup(MediaParser.lastServerKey(0)) }
    }

    companion object {
        private val keyHelper = MediaParser(1)

        private fun String.equalsIgnoreSlashes(other: String) = MediaParser.equalsIgnoreSlashes(this, other)
    }
}
