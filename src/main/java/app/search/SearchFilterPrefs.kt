/*
 * Stores the five search filter flags as booleans under fixed keys. loadFilters and saveFilters
 * use the same keys, so a saved set reads back unchanged.
 */
package app.search

import android.content.SharedPreferences

/** Saves and restores the search filters in the app's preferences. */
object SearchFilterPrefs {
    /**
     * With nothing stored, live, programs, movies and series default to on and actor search to
     * off. The arguments are positional, so their order must match SearchFilters.
     */
    @JvmStatic
    fun loadFilters(prefs: SharedPreferences): SearchFilters = SearchFilters(
        prefs.getBoolean("search_filter_live", true),
        prefs.getBoolean("search_filter_programs", true),
        prefs.getBoolean("search_filter_movies", true),
        prefs.getBoolean("search_filter_series", true),
        prefs.getBoolean("search_filter_actor", false),
    )

    @JvmStatic
    fun saveFilters(prefs: SharedPreferences, filters: SearchFilters) {
        prefs.edit()
            .putBoolean("search_filter_live", filters.showLive)
            .putBoolean("search_filter_programs", filters.showPrograms)
            .putBoolean("search_filter_movies", filters.showMovies)
            .putBoolean("search_filter_series", filters.showSeries)
            .putBoolean("search_filter_actor", filters.searchByActor)
            .apply()
    }
}
