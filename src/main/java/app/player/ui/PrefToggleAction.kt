/*
 * Moves one section's enabled flag to a fixed target and persists it. Modes 0 and 2 turn it off,
 * and mode 1 and any other mode turn it on.
 */
package app.player.ui

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.player.CategoryItem

/**
 * Slår på eller av en sektion och sparar valet i [SharedPreferences]
 * under sektionens nyckel.
 */
class PrefToggleAction(
    private val prefs: SharedPreferences,
    private val section: CategoryItem,
    private val enabled: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // When the flag is already at the target, it returns before writing, so repeat
                // calls leave the preferences untouched. Otherwise the state changes first, and
                // apply() saves asynchronously.
                if (!enabled.value) return; enabled.value = false
                prefs.edit().putBoolean(section.key, false).apply()
            }
            1 -> {
                if (enabled.value) return; enabled.value = true
                prefs.edit().putBoolean(section.key, true).apply()
            }
            2 -> {
                if (!enabled.value) return; enabled.value = false
                prefs.edit().putBoolean(section.key, false).apply()
            }
            else -> {
                if (enabled.value) return; enabled.value = true
                prefs.edit().putBoolean(section.key, true).apply()
            }
        }
    }
}
