package app.auth

/**
 * Value holder; key and both bounds may be null.
 */
class SortOrder(val key: String?, val minValue: Any?, val maxValue: Any?, val order: List<Any?>)
