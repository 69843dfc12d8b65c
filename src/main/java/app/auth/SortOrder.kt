package app.auth

/**
 * Value holder; key and both bounds may be null.
 */
class SortOrder(val key: String?, val minValue: Any?, val maxValue: Any?, val order: List<Any?>)

/** The form MediaParser.processItems builds: the answering address and its value, or the error. */
fun SortOrder(result: Any? = null, sourceItem: String? = null, html: Any? = null, items: List<Any?>) =
    SortOrder(sourceItem, result, html, items)

/** The address that answered, its value, the error that ended the search, and the addresses tried. */
val SortOrder.address: String? get() = key
val SortOrder.value: Any? get() = minValue
val SortOrder.error: Any? get() = maxValue
val SortOrder.candidates: List<String> get() = order.filterIsInstance<String>()
