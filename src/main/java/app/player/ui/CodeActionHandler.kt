/*
 * Takes a chosen code, closes the dialog by setting its state to false, then applies the code as a
 * language or a layout mode.
 */
package app.player.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.LanguageManager
import app.core.UiLayoutManager

private class CodeActionHandler(
    private val context: Context,
    private val dialogVisible: MutableState<Boolean>,
    private val caseIndex: Int
) : (String) -> Unit {
    override fun invoke(code: String) {
        // Only 0 selects the language; every other index, negatives included, applies a layout
        // mode.
        if (caseIndex == 0) {
            dialogVisible.value = false
            LanguageManager.setLanguage(context, code)
        } else {
            dialogVisible.value = false
            UiLayoutManager.applyMode(context, code)
        }
    }
}
