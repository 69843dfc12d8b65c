/*
 * Keeps the app's chosen UI language and serves resources in it, whatever the device locale is.
 * The code is read once from shared preferences into a volatile cache. A configuration context
 * built for that code is cached next to it. setLanguage writes the preference, resets both caches
 * and recreates the calling Activity. Without appContext, calls that pass no context can only
 * answer en.
 */
package app.core

import com.rallarex.player.R
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object LanguageManager {

    /**
     * Codes outside this list normalize to en. The en entry must stay, because findLanguageName
     * falls back to it with first, which throws if it is absent.
     */
    val supportedLanguages = listOf(
        LanguageEntry("en", "English"),
        LanguageEntry("hu", "Magyar"),
        LanguageEntry("de", "Deutsch"),
        LanguageEntry("sk", "Slovenčina"),
        LanguageEntry("ro", "Română"),
        LanguageEntry("sr", "Srpski"),
        LanguageEntry("uk", "Українська"),
        LanguageEntry("hr", "Hrvatski"),
        LanguageEntry("sl", "Slovenščina")
    )

    @Volatile var appContext: Context? = null

    // A localeContext @Volatile pointer-swappel cserélődik, így egy másik szál
    // vagy a régi ctx-et vagy az újat látja, soha torn olvasatot.
    @Volatile private var cachedLanguage: String? = null
    @Volatile private var localeContext: Pair<String, Context>? = null

    fun getLocale(): Locale = toLocale(resolveLanguage(null))

    fun currentLanguage(): String = resolveLanguage(null)

    fun setLanguage(context: Context, code: String) {
        val normalized = normalizeLanguage(code)
        // Picking the current language again returns here, so no toast is shown and nothing is
        // recreated.
        if (normalized == resolveLanguage(context)) return
        // Sorrend: előbb a pref, utána a memóriabeli cache.
        context.applicationContext.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
            .edit().putString("app_language", normalized).apply()
        cachedLanguage = normalized
        localeContext = null
        // The toast string is fetched after the context cache was cleared, so it already comes out
        // in the new language.
        ToastHelper.showToast(context, localizedContext(context).getString(R.string.language_changed, findLanguageName(code)))
        // A hívó Activity megkeresése a ContextWrapper-láncon, majd újraépítése.
        var current: Context = context
        var activity: Activity? = null
        // Follows baseContext links through wrappers. If the chain ends without an Activity, as
        // with the application context, nothing is recreated.
        while (true) {
            if (current is Activity) {
                activity = current
                break
            }
            if (current !is ContextWrapper) break
            current = current.baseContext
        }
        activity?.recreate()
    }

    fun getLocalizedString(resId: Int, vararg args: Any?): String {
        // Without appContext the resource id comes back as text; for example, resId 42 gives #42.
        val ctx = appContext ?: return "#$resId"
        val lctx = localizedContext(ctx)
        return if (args.isEmpty()) lctx.getString(resId) else lctx.getString(resId, *args)
    }

    /** [getLocalizedString] under the name most callers use. */
    fun getString(resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

    fun getLocalizedContext(context: Context): Context = localizedContext(context)

    fun localizedContext(context: Context): Context {
        val language = resolveLanguage(context)
        val cached = localeContext
        if (cached != null && cached.first == language) return cached.second
        val baseContext = context.applicationContext
        val locale = toLocale(language)
        val configuration = Configuration()
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        val localized = baseContext.createConfigurationContext(configuration)
        // Pair konstrukció feltölti mindkét mezőt egy íráson belül — @Volatile
        // pointer-swap garantálja: az olvasó vagy a régi, vagy az új Pair-t látja,
        // sosem torn állapotot.
        localeContext = Pair(language, localized)
        return localized
    }

    @JvmStatic
    fun resolveLanguage(context: Context?): String {
        val cached = cachedLanguage
        if (cached != null) return cached
        // Once a value is cached, the context argument is ignored. The null-context en fallback is
        // not cached, so a later call with a context still reads the preference.
        val ctx = context ?: appContext ?: return "en"
        val resolved = try {
            normalizeLanguage(ctx.applicationContext
                .getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
                .getString("app_language", null))
        } catch (_: Exception) {
            "en"
        }
        cachedLanguage = resolved
        return resolved
    }

    private fun normalizeLanguage(value: String?): String =
        supportedLanguages.firstOrNull { it.code == value }?.code ?: "en"

    fun findLanguageName(code: String): String =
        supportedLanguages.firstOrNull { it.code == code }?.name
            ?: supportedLanguages.first { it.code == "en" }.name

    private fun toLocale(language: String): Locale =
        if (language == "sr") Locale.Builder().setLanguage("sr").setScript("Latn").build()
        else Locale(language)

}
