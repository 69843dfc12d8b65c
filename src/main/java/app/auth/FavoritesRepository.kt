/*
 * Keeps favorite live, movie and series lists as JSON strings in SharedPreferences, one key per
 * type. On construction it moves old lists out of the main preferences once. After that, loadList
 * parses a key into a result object, and getList, containsItem and toggleFavorite branch on that
 * result. Data that cannot be read is therefore reported instead of being replaced.
 */
package app.auth

import android.content.SharedPreferences
import android.util.Log
import app.R
import app.core.ToastHelper
import app.helpers.PlayerUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FavoritesRepository(
    private val prefs: SharedPreferences,
    private val mainPrefs: SharedPreferences,
    private val gson: Gson,
) {
    /**
     * The done flag is set only when no exception occurs, so a failed migration is tried again on
     * the next construction.
     */
    init {
        if (!prefs.getBoolean("favorites_migrated_v1", false)) {
            try {
                var migrated = 0
                for (key in listOf("kiwo_fav_live", "kiwo_fav_movie", "kiwo_fav_series")) {
                    val data = mainPrefs.getString(key, null)
                    // A list already present in the favorites store is not overwritten.
                    if (data != null && data.isNotEmpty() && !prefs.contains(key)) {
                        prefs.edit().putString(key, data).apply()
                        migrated++
                    }
                }
                // Once any list was copied, all three old keys are removed, including keys skipped
                // because the new store already held them.
                if (migrated > 0) {
                    mainPrefs.edit()
                        .remove("kiwo_fav_live").remove("kiwo_fav_movie").remove("kiwo_fav_series")
                        .apply()
                    Log.i(
                        "FavoritesRepo",
                        "Migrated $migrated favorite lists from main prefs to kiwo_favorites"
                    )
                }
                prefs.edit().putBoolean("favorites_migrated_v1", true).apply()
            } catch (e: Exception) {
                Log.e("FavoritesRepo", "Favorites migration failed", e)
            }
        }
    }

    /**
     * Missing data and unreadable data both come back as an empty list.
     */
    fun getList(type: String): List<Map<String, Any?>> =
        when (val result = loadList(type)) {
            is ListResult -> result.list
            else -> emptyList()
        }

    fun containsItem(type: String, id: String): Boolean {
        // Series are matched by series_id and every other type by stream_id, and ids are compared
        // through toString.
        val idField = if (type == "series") "series_id" else "stream_id"
        return getList(type).any { it[idField]?.toString() == id }
    }

    fun loadList(type: String): PlayerUtils {
        val key = keyFor(type)
        val json = prefs.getString(key, null)
        // A missing or empty key means there are no favorites yet. This is signalled by
        // LoadingState rather than by an empty ListResult.
        if (json == null || json.isEmpty()) return LoadingState.INSTANCE
        try {
            @Suppress("UNCHECKED_CAST")
            val parsed =
                gson.fromJson<List<Map<String, Any?>>>(json, object :
                    TypeToken<List<Map<String, Any?>>>() {}.type)
            // IdleState marks data that exists but could not be read. The raw string stays
            // untouched in the preferences.
            return if (parsed != null) ListResult(parsed) else IdleState.INSTANCE
        } catch (e: Exception) {
            Log.w(
                "FavoritesRepo",
                "Failed to parse favorites JSON for $type \u2014 keeping raw data",
                e
            )
            return IdleState.INSTANCE
        }
    }

    companion object {
        /**
         * Any type other than live or series shares the movie key, including unknown types.
         */
        fun keyFor(type: String): String = when (type) {
            "live" -> "kiwo_fav_live"; "movie" -> "kiwo_fav_movie"; "series" -> "kiwo_fav_series"
            else -> "kiwo_fav_movie"
        }
    }

    fun toggleFavorite(type: String, item: Map<String, Any?>): Boolean {
        val idField = if (type == "series") "series_id" else "stream_id"
        // An item without its id field changes nothing and is reported as not favorited.
        val idStr = item[idField]?.toString() ?: return false
        val currentResult = loadList(type)
        val current: MutableList<Map<String, Any?>> = when (currentResult) {
            is ListResult -> currentResult.list.toMutableList()
            is LoadingState -> mutableListOf()
            else -> {
                // Don't overwrite — we couldn't parse what's already in SP
                Log.w("FavoritesRepo", "Skipped toggleFavorite($type): corrupt JSON in SP")
                return false
            }
        }
        // An id that is already present is removed, and otherwise the item is added. The returned
        // boolean is the item's new favorite state.
        val existIdx = current.indexOfFirst { it[idField]?.toString() == idStr }
        return if (existIdx >= 0) {
            current.removeAt(existIdx)
            prefs.edit().putString(keyFor(type), gson.toJson(current)).apply()
            ToastHelper.showFormatted(R.string.fav_removed)
            false
        } else {
            // Only these display fields are stored, and the id is kept in its string form.
            val entry = mutableMapOf<String, Any?>(
                idField to idStr,
                "name" to item["name"],
                "stream_icon" to item["stream_icon"],
                "cover" to item["cover"],
                "rating" to item["rating"],
                "container_extension" to item["container_extension"],
            )
            // New favorites are inserted at index 0, so the stored list reads newest first.
            current.add(0, entry)
            prefs.edit().putString(keyFor(type), gson.toJson(current)).apply()
            ToastHelper.showFormatted(R.string.fav_added)
            true
        }
    }


}
