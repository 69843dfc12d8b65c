package app.ui.support

import kotlin.jvm.internal.Intrinsics
import androidx.sqlite.db.SupportSQLiteProgram as SqlArgumentBinder
import androidx.sqlite.db.SupportSQLiteQuery as SqlStatement

// kind 1 holds a raw SQL query; other kinds only render their text as "<text>"
class SqlQuery(
    private val text: String?,
    private val kind: Int,
) : SqlStatement {
    /**
     * Only kind 1 rejects a null query at construction; other kinds accept null text.
     */
    init {
        when (kind) {
            1 -> Intrinsics.checkNotNullParameter(text, "query")
        }
    }
    override val sql: String get() = text ?: ""
    override val argCount: Int get() = 0
    /**
     * No arguments are ever bound, so the query text must already carry every value.
     */
    override fun bindTo(binder: SqlArgumentBinder) = Unit
    override fun toString(): String = when (kind) {
        0 -> "<$text>"
        else -> super.toString()
    }
}
