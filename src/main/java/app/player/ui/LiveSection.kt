/*
 * A content list item wrapping a live data map, whose equality and hash come only from that map.
 */
package app.player.ui

class LiveSection(val data: Map<String, Any?>) : ContentListItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveSection) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "Live(data=$data)"
    }
}
