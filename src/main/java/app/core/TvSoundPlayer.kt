package app.core

import com.rallarex.player.R
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log

/**
 * Loads short UI sounds into a SoundPool for TV use.
 * The enabled flag is read from the tv_sound_enabled preference.
 */
class TvSoundPlayer(context: Context, val prefs: SharedPreferences) {

    var soundPool: SoundPool? = null
    var clickSoundId = 0
    var enabled = true
    var lastPlayedAt: Long = 0L

    init {
        // Enabled by default
        enabled = true
        // A missing tv_sound_enabled preference leaves sounds enabled.
        enabled = prefs.getBoolean("tv_sound_enabled", true)
        val attrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // At most three of these sounds can play at the same time.
        soundPool = SoundPool.Builder()
            .setMaxStreams(3)
            .setAudioAttributes(attrs)
            .build()
        // load returns at once; a sound becomes playable only after SoundPool finishes loading it.
        soundPool?.let { sp ->
            clickSoundId = sp.load(context, R.raw.tv_click_sound, 1)
            sp.load(context, R.raw.tv_key_stdkey, 1)
            sp.load(context, R.raw.tv_esc_key, 1)
        }
        // Logs the preference value read at construction.
        Log.i("TvSound", "Initialized, enabled=$enabled")
    }

    fun isEnabled() = enabled

    /** Turns the click sounds on or off and stores the choice in tv_sound_enabled. */
    fun saveEnabled(value: Boolean) {
        enabled = value
        prefs.edit().putBoolean("tv_sound_enabled", value).apply()
    }
}
