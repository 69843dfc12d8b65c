/*
 * Handles a chosen option string in one of two modes set by kind, writing the result into shared
 * Compose states. Kind 0 treats the string as a language: it clears loading and either marks done,
 * when the language already resolves to it, or flags invalid and applies the new language. Other
 * kinds treat it as a theme: they store it only when it differs from the one held in invalid, and
 * always mark done.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.LanguageManager
import app.core.ThemeUtil

class CodeModeHandler(
    val context: Context,
    val loading: MutableState<Boolean>,
    val invalid: MutableState<Any?>,
    val done: MutableState<Boolean>,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(base: String) {
        when (kind) {
            0 -> {
                loading.value = false
                if (base == LanguageManager.resolveLanguage(null)) {
                    done.value = true
                } else {
                    invalid.value = true
                    LanguageManager.setLanguage(context, base)
                }
            }

            else -> {
                loading.value = false
                // In this mode the state holds the currently selected mode string
                if (base != invalid.value as String?) {
                    ThemeUtil.saveTheme(context, base)
                    invalid.value = base
                }
                done.value = true
            }
        }
    }
}
