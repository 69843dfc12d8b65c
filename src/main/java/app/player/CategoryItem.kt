package app.player

/** A section whose player engine is chosen on its own; prefKey holds true when it plays with VLC. */
enum class CategoryItem(val prefKey: String) {
    LIVE("engine_live"),
    MOVIES("engine_movies"),
    SERIES("engine_series");

    val key: String get() = prefKey

    companion object {
        val all: List<CategoryItem> = entries
    }
}
