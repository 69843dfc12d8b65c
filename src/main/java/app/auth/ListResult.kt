/*
 * Carries a successfully parsed favorites list as the PlayerUtils result of
 * FavoritesRepository.loadList. Equality and hash come from the list alone.
 */
package app.auth

import app.helpers.PlayerUtils

class ListResult(
    val list: List<Map<String, Any?>>
) : PlayerUtils() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListResult) return false
        if (list != other.list) return false
        return true
    }

    override fun hashCode(): Int {
        return list.hashCode()
    }

    override fun toString(): String {
        return "Success(list=$list)"
    }

}
