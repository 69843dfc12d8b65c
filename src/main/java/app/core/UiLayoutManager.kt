/*
 * Decides whether the UI uses the TV or the phone layout and lets the user force either one. The
 * mode (auto, tv or phone) is stored in shared preferences. isTelevision answers from the mode,
 * and in auto mode from a hardware heuristic cached for the process. Switching from TV to phone
 * stores the previous mode as a pending revert, which revertPendingMode restores later. Both paths
 * recreate the calling Activity to apply the layout.
 */
package app.core

import com.rallarex.player.R
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager

object UiLayoutManager {

    @JvmField
    val modes = listOf("auto", "tv", "phone")

    /**
     * cachedIsTelevision is cleared on every mode save. cachedTvHeuristic is never cleared, since
     * it depends only on the device.
     */
    @Volatile private var cachedIsTelevision: Boolean? = null
    @Volatile private var cachedTvHeuristic: Boolean? = null

    fun getModes(): List<String> = modes

    @JvmStatic
    fun modeLabelRes(mode: String): Int = when (mode) {
        "tv" -> R.string.ui_mode_tv
        "phone" -> R.string.ui_mode_phone
        else -> R.string.ui_mode_auto
    }

    @JvmStatic
    fun getSavedMode(context: Context): String {
        val value = try {
            context.applicationContext
                .getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
                .getString("ui_layout_mode", "auto")
        } catch (_: Exception) {
            null
        }
        // A missing, unreadable or unknown stored value reads as auto.
        return if (value != null && modes.contains(value)) value else "auto"
    }

    fun saveMode(context: Context, mode: String): Boolean {
        val normalizedMode = if (modes.contains(mode)) mode else "auto"
        // Returns false without writing when the normalized mode is already saved, which lets
        // callers skip the recreate. commit writes synchronously, so the value is stored before
        // any recreate.
        if (normalizedMode == getSavedMode(context)) return false
        context.applicationContext
            .getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("ui_layout_mode", normalizedMode)
            .commit()
        cachedIsTelevision = null
        return true
    }

    /**
     * Mód váltása. TV → mobil váltáskor a korábbi mód elmentése függőben lévő
     * visszaállításként, majd az Activity újraépítése.
     */
    fun applyMode(context: Context, mode: String) {
        // Both previous and wasTv must be read before saveMode, which overwrites the mode and
        // clears the cache. Example: with tv saved, applying phone gives wasTv true and then false
        // after the save, so tv is stored as the pending revert.
        val previous = getSavedMode(context)
        val wasTv = isTelevision(context)
        if (!saveMode(context, mode)) return
        val prefs = context.applicationContext
            .getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
            .edit()
        // TV → mobil: revert-flag beállítása, egyébként a flag törlése.
        if (wasTv && !isTelevision(context)) {
            prefs.putString("ui_layout_pending_revert", previous)
        } else {
            // Any other switch, including phone to tv, drops a stale revert so it cannot undo this
            // choice.
            prefs.remove("ui_layout_pending_revert")
        }
        prefs.commit()
        var current: Context = context
        var activity: Activity? = null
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

    /**
     * Ha van függőben lévő revert-flag, törli, visszaállítja az elmentett módot,
     * és ha az változott, újraépíti az Activity-t.
     */
    fun revertPendingMode(context: Context) {
        val prefs = context.applicationContext
            .getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
        val pending = prefs.getString("ui_layout_pending_revert", null) ?: return
        // Előbb a flag levétele, hogy a következő indításnál ne próbálkozzon újra.
        context.applicationContext
            .getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)
            .edit().remove("ui_layout_pending_revert").commit()
        // saveMode returns false when the revert equals the current mode, so the Activity is
        // recreated only if the layout really changes.
        if (saveMode(context, pending)) {
            var current: Context = context
            var activity: Activity? = null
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
    }

    fun isTelevision(context: Context): Boolean {
        cachedIsTelevision?.let { return it }

        val savedMode = getSavedMode(context)
        if (savedMode == "tv") return true.also { cachedIsTelevision = it }
        if (savedMode == "phone") return false.also { cachedIsTelevision = it }

        // In auto mode the hardware probe runs once per process, and its result is reused across
        // later mode changes.
        cachedTvHeuristic?.let { return it.also { _ -> cachedIsTelevision = it } }

        val appContext = context.applicationContext
        val pm = appContext.packageManager
        val hasArc = pm.hasSystemFeature("org.chromium.arc") ||
            pm.hasSystemFeature("org.chromium.arc.device_management")
        val isTvMode = try {
            val uiModeManager = appContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        } catch (_: Exception) {
            false
        }
        val hasLeanback = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
        val hasTouchscreen = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        val hasTelephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        val hasAccelerometer = try {
            val sensorManager = appContext.getSystemService(Context.SENSOR_SERVICE)
                as? SensorManager
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
        } catch (_: Exception) {
            true
        }
        val hasBattery = try {
            // Registering a null receiver only reads the sticky battery broadcast. An error or a
            // missing extra counts as a battery being present, just as an unreadable accelerometer
            // counts as present. This pushes uncertain devices toward the phone layout.
            val batteryIntent = appContext.registerReceiver(
                null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
            batteryIntent?.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true) ?: true
        } catch (_: Exception) {
            true
        }

        // ChromeOS (ARC), illetve érintőképernyős, telefonos vagy mozgásérzékelős,
        // akkumulátoros eszköz nem TV, hacsak a UI-mód vagy a leanback nem az.
        val isTv = isTvMode || hasLeanback ||
            !(hasArc || hasTouchscreen && (hasTelephony || hasAccelerometer && hasBattery))
        return isTv.also { cachedIsTelevision = it; cachedTvHeuristic = it }
    }
}
