package app.ui.lambdas

/**
 * Key and content-type lambdas of lazy lists. With a selector it gives the selector's key for
 * items[index]; with only items it gives the content type of items[index], which is kind for every
 * item, so all rows of the list share one type. Built from kind alone it keys an EPG program by its
 * start time and title.
 */
@Suppress("UNCHECKED_CAST")
class ItemKeyProvider(private val selector: Function1<*, *>?, private val items: List<*>?, val kind: Int) : (Any?) -> Any {

    constructor(items: List<*>, kind: Int) : this(null, items, kind)

    constructor(kind: Int) : this(null, null, kind)

    override fun invoke(p1: Any?): Any {
        if (items == null) {
            val program = p1 as Map<*, *>
            return "${program["start_timestamp"]}_${program["title"]}"
        }
        val element = items[(p1 as Number).toInt()]
        return if (selector != null) (selector as (Any?) -> Any?).invoke(element) as Any else kind
    }
}
