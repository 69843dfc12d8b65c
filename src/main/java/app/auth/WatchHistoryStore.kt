/*
 * Stores Gson JSON in SharedPreferences: a list of recent items per content type and a resume
 * position per content id. addToHistory rereads the list through getHistory before rewriting it.
 */
package app.auth

import android.content.SharedPreferences
import app.playlist.SortComparator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WatchHistoryStore(val prefs: SharedPreferences, val gson: Gson) {

    companion object {
        /**
         * Any type other than series or live shares the movie key.
         */
        fun historyPrefsKey(type: String): String = when (type) {
            "series" -> "kiwo_history_series"
            "live" -> "kiwo_history_live"
            else -> "kiwo_history_movie"
        }
    }

    fun getHistory(type: String): List<Map<String, Any?>> {
        // A missing entry, a null parse or a parse failure all give an empty list.
        val json = prefs.getString(historyPrefsKey(type), null) ?: return emptyList()
        return try {
            (gson.fromJson<List<Map<String, Any?>>>(json, object : TypeToken<List<Map<String, Any?>>>() {}.type)
                ?: emptyList()).sortedWith(SortComparator(5))
        } catch (_: Exception) { emptyList() }
    }

    fun addToHistory(type: String, item: Map<String, Any?>) {
        val idKey = if (type == "series") "series_id" else "stream_id"
        // Items without an id under that key are dropped and nothing is written.
        val itemId = item[idKey]?.toString() ?: return
        val history = getHistory(type).toMutableList()
        history.removeAll { it[idKey]?.toString() == itemId }
        history.add(0, item.toMutableMap().apply { this["timestamp"] = System.currentTimeMillis() })
        // Older copies of the same id were removed first, so after the insert the list is capped
        // at 30 and the oldest tail falls off.
        val trimmed = if (history.size > 30) history.take(30) else history
        prefs.edit().putString(historyPrefsKey(type), gson.toJson(trimmed)).apply()
    }

    fun getPosition(contentId: String): Map<String, Long>? {
        val json = prefs.getString("kiwo_pos_$contentId", null) ?: return null
        return try {
            val map = gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type) ?: return null
            // Gson reads untyped numbers as Double, hence the Number cast. A missing pos or dur
            // returns null, and a missing ts becomes 0.
            val pos = (map["pos"] as? Number)?.toLong() ?: return null
            val dur = (map["dur"] as? Number)?.toLong() ?: return null
            mapOf("pos" to pos, "dur" to dur, "ts" to ((map["ts"] as? Number)?.toLong() ?: 0L))
        } catch (_: Exception) { null }
    }

    fun savePosition(contentId: String, position: Long, duration: Long) {
        if (duration <= 0) return
        if (position < 30_000) return
        // Positions under 30 s or past 95% are not saved, and an earlier saved value stays.
        // Example: 3,500,000 of 3,600,000 ms is about 97%, so nothing is written.
        if (position.toDouble() / duration > 0.95) return
        val data = mapOf("pos" to position, "dur" to duration, "ts" to System.currentTimeMillis())
        prefs.edit().putString("kiwo_pos_$contentId", gson.toJson(data)).apply()
    }

    fun removePosition(contentId: String) {
        prefs.edit().remove("kiwo_pos_$contentId").apply()
    }
}
