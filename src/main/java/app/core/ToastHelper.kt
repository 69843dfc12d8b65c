/*
 * Shows short toasts, always from the main thread, and cancels the previous one so only the latest
 * stays visible. Messages are read through LanguageManager's localized context. The key-based
 * methods need appContext to be set first; until then they silently do nothing.
 */
package app.core

import com.rallarex.player.R
import app.core.LanguageManager as LocaleHelper
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastHelper {

    /**
     * Written and cancelled only on the main-thread branch of showToast.
     */
    @JvmField var toast: Toast? = null

    @Volatile var appContext: Context? = null
    private val resourceIdsByKey = mapOf(
        "hu" to R.string.lang_hu,
        "en" to R.string.lang_en,
        "de" to R.string.lang_de,
        "hr" to R.string.lang_hr,
        "sv" to R.string.lang_sv,
        "tr" to R.string.lang_tr,
        "uk" to R.string.lang_uk,
        "ro" to R.string.lang_ro,
        "sk" to R.string.lang_sk,
        "sl" to R.string.lang_sl,
        "sr" to R.string.lang_sr
    )
    private val mainHandler = Handler(Looper.getMainLooper())

    fun showFormatted(resId: Int, vararg formatArgs: Any) {
        val ctx = appContext ?: return
        showToast(ctx, LocaleHelper.getLocalizedContext(ctx).getString(resId, *formatArgs))
    }
    // Megjelenít egy felugró üzenetet, biztosítva, hogy azt mindig a fő szál végezze
    fun showToast(context: Context, message: String) {
        val ctx = context.applicationContext
        
        // Ha nem a fő szálból hívják, mindig a mainHandler-be kell tenni
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters showToast on the main looper, where the else branch then runs.
            mainHandler.post {
                showToast(ctx, message)
            }
        } else {
            toast?.cancel()
            val newToast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT)
            newToast.show()
            toast = newToast
        }
    }

    fun showLocalizedLabel(key: String) {
        val ctx = appContext ?: return
        // A key missing from the map, such as "fr", shows the label "FR".
        val label = resourceIdsByKey[key]
            ?.let { LocaleHelper.getLocalizedContext(ctx).getString(it) }
            ?: key.uppercase()
        showFormatted(R.string.toast_now_playing, label)
    }

    @JvmStatic
    fun showOptionalError(message: String?) {
        // A null message uses the resource without a format argument.
        if (message == null) showFormatted(R.string.internal_error)
        else showFormatted(R.string.internal_error_detail, message)
    }
}
