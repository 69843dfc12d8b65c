package app.ui.support

import kotlin.jvm.internal.Intrinsics
import sqlite.SqlArgumentBinder
import sqlite.SqlStatement

// kind 1 holds a raw SQL query; other kinds only render their text as "<text>"
class SqlQuery(
    private val sql: String?,
    private val kind: Int,
) : SqlStatement {
    /**
     * Only kind 1 rejects a null query at construction; other kinds accept null text.
     */
    init {
        when (kind) {
            1 -> Intrinsics.checkNotNullParameter(sql, "query")
        }
    }
    override fun queryText(): String? = sql
    /**
     * No arguments are ever bound, so the query text must already carry every value.
     */
    override fun bindTo(binder: SqlArgumentBinder) = Unit
    override fun toString(): String = when (kind) {
        0 -> "<$sql>"
        else -> super.toString()
    }
}
