package app.search

import app.auth.AuthRepository

/** Convenience: returns true if an item should be excluded based on type and parental rules. */
internal class TypeFilter(private val source: AuthRepository, private val types: Set<String>) :
    Function2<Map<String, Any>, String, Boolean> {
    override fun invoke(item: Map<String, Any>, type: String): Boolean {
        // Locked items are excluded even when parental control is off.
        if (source.isItemLocked(type, item)) return true
        // Category exclusion applies only while parental control is enabled.
        return source.isParentalEnabled() && types.contains(source.resolveCategoryId(type, item))
    }
}
