package app.display

import android.content.Context
import app.core.LanguageManager

/**
 * Whether the phone players start at the system brightness (true, the default) or at full
 * brightness ("white mode"). Kept in the app's kiwo_prefs.
 */
object BrightnessPrefs {
    private const val KEY = "player_brightness_follow_system"

    private fun prefs() = LanguageManager.appContext?.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    var followSystem: Boolean
        get() = prefs()?.getBoolean(KEY, true) ?: true
        set(value) {
            prefs()?.edit()?.putBoolean(KEY, value)?.apply()
        }
}
