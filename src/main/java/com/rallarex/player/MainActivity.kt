package com.rallarex.player

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.auth.AuthRepository
import app.core.LanguageManager
import app.core.TvSoundPlayer
import app.core.UiLayoutManager
import app.player.PlayerManager
import app.ui.actions.SecureStorage
import app.vpn.PlayerBridge
import app.vpn.UpdateHost
import kotlin.math.min

/**
 * The one activity. Its fields are filled by ActivityComponentImpl.injectMainActivity; the content is
 * MainActivityContentLambda: the TV layout (mode 0) or the phone layout with its remote-key prompt (mode 1).
 */
class MainActivity : BaseMainActivity() {
    lateinit var playerManager: PlayerManager
    lateinit var soundService: TvSoundPlayer
    lateinit var authRepository: AuthRepository
    lateinit var secureStorage: SecureStorage
    lateinit var vpnController: PlayerBridge
    lateinit var appUpdater: UpdateHost

    var isTv = false
        private set

    /** Set when a remote's D-pad is used on the phone layout; RemoteKeyContent then shows its prompt. */
    val remoteKeySeen: MutableState<Boolean> = mutableStateOf(false)

    /** The activity's strings come in the app's chosen language (LanguageManager), whatever the device locale is. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        applyOverrideConfiguration(Configuration().apply { setLocale(LanguageManager.getLocale()) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTv = UiLayoutManager.isTelevision(this)
        @Suppress("UNCHECKED_CAST")
        setContent(content = composableLambdaInstance(0x4b3f2a17, true, MainActivityContentLambda(this, if (isTv) 0 else 1)) as @Composable () -> Unit)
    }

    /** The scale of the 960x540 dp TV canvas that fits a screen of the given size. */
    fun tvCanvasScale(widthDp: Int, heightDp: Int): Float = min(widthDp / 960f, heightDp / 540f)

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) window.decorView.post(MainActivityRunnable(this, 0))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!isTv && !remoteKeySeen.value && event.action == KeyEvent.ACTION_DOWN &&
            event.keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_CENTER
        ) window.decorView.post(MainActivityRunnable(this, 1))
        return super.dispatchKeyEvent(event)
    }

    companion object {
        /** Full screen: the system bars stay hidden until swiped in. */
        @JvmStatic
        fun runPostedTask(activity: MainActivity) {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).run {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }

        @JvmStatic
        fun runAlternatePostedTask(activity: MainActivity) {
            activity.remoteKeySeen.value = true
        }
    }
}
