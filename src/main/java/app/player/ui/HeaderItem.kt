/*
 * A header row of the content list with value equality over title, icon and count; hashCode folds
 * the three together with multiplier 31 and treats a null icon as 0, so equal headers hash
 * equally.
 */
package app.player.ui

class HeaderItem(
    val title: String,
    val icon: String?,
    val count: Int
) : ContentListItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeaderItem) return false

        if (title != other.title) return false
        if (icon != other.icon) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + count.hashCode()
        return result
    }

    override fun toString(): String {
        return "Header(title=$title, icon=$icon, count=$count)"
    }
}
