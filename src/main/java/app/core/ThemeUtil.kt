/*
 * Stores the app theme choice in private shared preferences and turns it into the active palette.
 * Any stored value outside themeModes, or a failed read, falls back to "dark". saveTheme writes
 * the choice and then calls applyTheme, which reads it back through loadTheme and sets the shared
 * paletteState. getThemeNameRes maps a mode to its label string.
 */
package app.core

import com.rallarex.player.R
import android.content.Context
import android.content.res.Configuration
import app.theme2.DarkPalette
import app.theme2.LightPalette
import app.theme2.ThemeSetting
import app.theme2.paletteState

object ThemeUtil {
    private const val PREF_FILE = "kiwo_prefs"
    private const val KEY_THEME = "app_theme"
    
    @JvmField
    val themeModes = listOf("dark", "light", "system")

    fun loadTheme(context: Context): String {
        return try {
            val stored = context.applicationContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getString(KEY_THEME, "dark") ?: "dark"
            if (stored in themeModes) stored else "dark"
        } catch (e: Exception) {
            "dark"
        }
    }
    
    fun saveTheme(context: Context, mode: String) {
        // Unknown modes are stored as "dark", so loadTheme and getThemeNameRes agree on them.
        val normalizedMode = if (mode in themeModes) mode else "dark"
        context.applicationContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_THEME, normalizedMode)
            .apply()
        // apply() updates the in-memory preferences at once, so loadTheme already sees the new
        // value here.
        applyTheme(context)
    }
    
    fun applyTheme(context: Context) {
        val themeMode = loadTheme(context)
        val isDark = when (themeMode) {
            "light" -> false
            "system" -> {
                // Follow system - check system theme
                val configuration = context.resources.configuration
                val nightModeFlags = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                // Any value other than NIGHT_NO counts as dark, including UI_MODE_NIGHT_UNDEFINED.
                nightModeFlags != Configuration.UI_MODE_NIGHT_NO
            }
            else -> true // dark mode
        }
        paletteState.value = if (isDark) DarkPalette else LightPalette
    }
    
    @JvmStatic
    fun getThemeNameRes(mode: String): Int = when (mode) {
        "light" -> R.string.theme_light
        "system" -> R.string.theme_system
        else -> R.string.theme_dark
    }
}
