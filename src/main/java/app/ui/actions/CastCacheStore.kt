package app.ui.actions

import android.content.Context
import android.content.SharedPreferences
import android.util.AtomicFile
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream

/**
 * Cast-indexelés disk-perzisztált állapota: extrák és a már kipróbált azonosítók.
 * Korábban SharedPreferences-ben élt — most atomikus JSON fájlban.
 *
 * Szálbiztonság: a [merge] és a [flushIfDue] a [lock] alatt fut. A disk-írás (AtomicFile)
 * atomikus (temp + rename): a folyamat leállítása elvesztheti az utolsó diff-et,
 * de a fájlt nem roncsolhatja.
 */
internal class CastCacheStore(context: Context, @JvmField val legacyPrefs: SharedPreferences, private val gson: Gson) {

    /**
     * Guards merge() and flushIfDue(); load() and save() are reached from them under this lock.
     */
    @JvmField val lock = Any()
    @JvmField val cacheFile = AtomicFile(File(context.filesDir, "cast_cache.json"))
    @JvmField val extras = HashMap<String, String>()
    @JvmField val tried = HashSet<String>()
    @JvmField var loaded = false
    @JvmField var dirty = false
    private var lastSaveTime = 0L

    /**
     * Betölti a cache-t az atomikus JSON fájlból, normalizált kulcsokkal; ha régi
     * SharedPreferences kulcsok léteznek, azokat is átemeli, azonnal kiírja és
     * törli. Idempotens.
     */
    fun load() {
        if (loaded) return
        // Set before reading, so a failed or partial read is never retried by this instance.
        loaded = true
        // 1) Disk cache — normalizált kulcsokkal.
        try {
            if (cacheFile.baseFile.exists()) {
                val root = JsonParser.parseString(String(cacheFile.readFully(), Charsets.UTF_8)).asJsonObject
                root.getAsJsonObject("extras")?.entrySet()?.forEach { (k, v) ->
                    val value = runCatching { v.asString }.getOrNull().orEmpty()
                    // Empty values are dropped. Keys like "12.0" and "12" collapse into one, and
                    // putExtra keeps the longer value.
                    if (value.isNotEmpty()) putExtra(normalizeKey(k), value)
                }
                root.getAsJsonArray("tried")?.forEach { el ->
                    runCatching { el.asString }.getOrNull()?.let { tried.add(normalizeKey(it)) }
                }
            }
        } catch (e: Exception) {
            // Romlott cache csak gyorsítótár — induljunk üresen, de NE némán (diagnosztika).
            Log.e(TAG, "cast_cache.json olvasása sikertelen — üres gyorsítótárral folytatjuk", e)
            // Both collections are cleared, because parsing may fail after some entries were
            // already added.
            extras.clear()
            tried.clear()
        }
        // 2) Migráció: régi SharedPreferences kulcsok. Csak ha van mit hozni.
        val old = legacyPrefs
        if (old.contains("cast_index_extra") || old.contains("cast_index_tried_v3")
            || old.contains("cast_index_tried") || old.contains("cast_index_tried_v2")) {
            try {
                old.getString("cast_index_extra", null)?.takeIf { it.isNotEmpty() }?.let { json ->
                    val type = object : TypeToken<Map<String, String>>() {}.type
                    runCatching { gson.fromJson<Map<String, String>>(json, type) }.getOrNull()
                        ?.forEach { (k, v) -> if (v.isNotEmpty()) putExtra(normalizeKey(k), v) }
                }
                old.getStringSet("cast_index_tried_v3", null)?.forEach { tried.add(normalizeKey(it)) }
                // Forced so save() writes even if the legacy keys held nothing usable.
                dirty = true
                // The write comes first, so a crash before the removal leaves the data still in
                // the legacy prefs.
                save() // perzisztálás a régi kulcsok törlése ELŐTT
                if (!dirty) {
                    val editor = old.edit()
                    LEGACY_KEYS.forEach { editor.remove(it) }
                    editor.apply()
                    Log.i(TAG, "Cast cache migrálva a kiwo_prefs-ből: extras=${extras.size}, tried=${tried.size}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Cast cache migráció sikertelen", e)
            }
        }
    }

    /** Legfeljebb összegyűjtődő diff ment 15 mp-ként (és mindig, ha [force]). */
    fun flushIfDue(force: Boolean) {
        synchronized(lock) {
            if (!dirty) return
            // For example, after a save at 100000 ms, a call at 110000 returns (10 s < 15 s), and
            // one at 115000 writes.
            if (!force && System.currentTimeMillis() - lastSaveTime < 15_000L) return
            save()
        }
    }

    /** Új extrák és kipróbált azonosítók összeolvasztása a cache-be (egyetlen lockolt lépés). */
    fun merge(addedExtras: Map<String, String>, addedTried: Set<String>) = synchronized(lock) {
        load()
        for ((k, v) in addedExtras) if (v.isNotEmpty() && putExtra(normalizeKey(k), v)) dirty = true
        for (k in addedTried) if (tried.add(normalizeKey(k))) dirty = true
    }

    /**
     * Extrát ír a memóriába, de csak ha ezzel BŐVÜL az adat (a meglévőnél hosszabb
     * érték nyer). Igazat ad, ha változott a tartalom.
     */
    private fun putExtra(key: String, value: String): Boolean {
        val existing = extras[key]
        // Ties keep the existing value: "abc" is replaced by "abcd" but not by "xyz".
        if (existing != null && existing.length >= value.length) return false
        extras[key] = value
        return true
    }

    /**
     * A cache kiírása — a dirty=false csak sikeres írás után áll be, így egy
     * kiírás-hiba után a következő flush újrapróbálja.
     */
    private fun save() {
        var stream: FileOutputStream? = null
        try {
            // Produces {"extras":{...},"tried":[...]}, the shape load() reads back.
            val json = gson.toJson(mapOf("extras" to HashMap(extras), "tried" to tried.toList()))
            stream = cacheFile.startWrite()
            stream.write(json.toByteArray(Charsets.UTF_8))
            cacheFile.finishWrite(stream)
            dirty = false
            lastSaveTime = System.currentTimeMillis()
        } catch (e: Exception) {
            Log.e(TAG, "cast_cache.json írása sikertelen", e)
            // Discards the temporary file so the previous base file stays as it was.
            runCatching { stream?.let { cacheFile.failWrite(it) } }
        }
    }

    companion object {
        private const val TAG = "CastCacheStore"

        @JvmField val LEGACY_KEYS = listOf(
            "cast_index_extra", "cast_index_tried_v3", "cast_index_tried", "cast_index_tried_v2"
        )

        /**
         * Kulcs normalizálása: a számként értelmezhető kulcs egész alakra kerül
         * ("12.0" → "12"), a többi változatlan marad.
         */
        private fun normalizeKey(key: String): String =
            key.toDoubleOrNull()?.toLong()?.toString() ?: key
    }
}
