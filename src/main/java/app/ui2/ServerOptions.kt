/*
 * Holds the server address choices and compares addresses after trimming whitespace and slashes,
 * so "host/" and " host" count as equal.
 */
package app.ui2

data class ServerOptions(
    val inUse: String?,
    val manual: String?,
    val lastWorking: String?,
    val addresses: List<String>,
) {
    fun withInUse(code: String?) = copy(manual = code)
    /**
     * Returns null when nothing is in use or no listed address matches it.
     */
    fun findAddress(): String? {
        val key = inUse ?: return null
        return addresses.firstOrNull { it.trim().trim('/') == key.trim().trim('/') }
    }

    /**
     * Returns false when there is no candidate, for example with an empty address list, and true
     * whenever nothing is in use.
     */
    fun differsFromInUse(code: String): Boolean {
        // "\u0000auto" picks the last working address, else the first one
        val next = when {
            code != "\u0000auto" -> code
            lastWorking != null -> addresses.firstOrNull {
                it.trim().trim('/') == lastWorking.trim().trim('/')
            } ?: addresses.firstOrNull()

            else -> addresses.firstOrNull()
        } ?: return false
        val key = inUse
        return key == null || next.trim().trim('/') != key.trim().trim('/')
    }

    /**
     * Hashes the same four fields the generated equals compares, so equal options hash alike.
     */
    override fun hashCode(): Int {
        var result = addresses.hashCode()
        result = result * 31 + (inUse?.hashCode() ?: 0)
        result = result * 31 + (manual?.hashCode() ?: 0)
        result = result * 31 + (lastWorking?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ServerOptions(addresses=$addresses, inUse=$inUse, manual=$manual, lastWorking=$lastWorking)"
}
