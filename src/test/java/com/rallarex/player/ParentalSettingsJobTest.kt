package com.rallarex.player

import android.view.KeyEvent
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthRepository
import app.auth.Playlist
import app.core.LanguageManager
import app.core.ThemeUtil
import app.core.UiLayoutManager
import app.player.ui.ActionHandler
import app.player.ui.PinEntryHandler
import app.player.ui.PinStep
import app.player.ui.SettingsScreen
import app.theme2.AppTheme
import app.theme2.LightPalette
import app.theme2.paletteState
import com.rallarex.player.phone.viewmodel.SettingsViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Jobs 15 and 16: the parental PIN and locked categories, and the settings, as the phone settings screen joins them. */
@RunWith(RobolectricTestRunner::class)
class ParentalSettingsJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<KiwoApp>()
    private val graph get() = app.generatedComponent() as ApplicationComponentImpl2

    private fun idle(ms: Long = 100) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** The states the settings list hands its parental switch and PIN dialog, and the user's PIN entry. */
    private class PinFlow(val repo: AuthRepository, val settings: SettingsViewModel) {
        val shown = mutableStateOf<Any?>(false)
        val error = mutableStateOf<Any?>(null)
        val first = mutableStateOf<Any?>(null)
        val input = mutableStateOf<Any?>("")
        val step = mutableStateOf<Any?>(PinStep.IDLE)
        val attempts = mutableStateOf<Number>(0)
        val parentalOn = mutableStateOf(repo.isParentalEnabled())

        fun toggle(on: Boolean) = ActionHandler(repo, shown, error, first, input, step).invoke(on)

        @Suppress("UNCHECKED_CAST")
        fun enter(pin: String, onSuccess: () -> Unit = {}) = PinEntryHandler(
            repo, "wrong", settings, "set", "changed", "off", onSuccess, step as MutableState<PinStep>,
            error as MutableState<String?>, attempts, parentalOn, mutableStateOf(""), mutableStateOf(false),
            first as MutableState<String?>, mutableStateOf(false),
        ).invoke(pin)
    }

    private fun <T> withPhoneApp(block: (MainActivity, ViewModelProvider) -> T): T {
        UiLayoutManager.saveMode(app, "phone")
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val end = System.currentTimeMillis() + 20_000
            while (graph.kiwoRepository().getToken() == null && System.currentTimeMillis() < end) idle(50)
            runBlocking { graph.kiwoRepository().ensureRegistered() }
            val provider = ViewModelProvider(controller.get())
            // behind the licence check: the Xtream list is opened as StartViewModel does once it has passed
            val host = System.getProperty("kiwo.xtream.host")
            val list = Playlist(1, "demo", "xtream", null, host, "demo", "demo", null, null, arrayListOf(host), arrayListOf())
            assertNull(runBlocking(Dispatchers.IO) { provider[StartViewModel::class.java].openXtream(list) })
            return block(controller.get(), provider)
        }
    }

    @Test
    fun setsAPinLocksACategoryThatAsksForItAndChangesLanguageAndTheme() = AppScreen.withStart("phone") { activity, vm ->
        AppScreen.open(vm, AppScreen.demoList())
        AppScreen.waitFor { "News One" in it }
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        val repo = settings.authRepo
        val flow = PinFlow(repo, settings)
        // the parental switch with no PIN yet asks for a new one; the PIN typed turns the lock on
        flow.toggle(true)
        assertEquals(PinStep.ENTER_NEW, flow.step.value)
        flow.enter("4321")
        assertEquals(PinStep.IDLE, flow.step.value)
        assertTrue(repo.isParentalEnabled() && settings.state.value.parentalEnabled && repo.verifyPin("4321"))

        // lock "Sport" as the locked-categories screen does; a tap on it asks for the PIN, a wrong one keeps it shut
        repo.toggleCategoryLock("2")
        AppScreen.click("Sport")
        AppScreen.waitFor { activity.getString(R.string.pin_unlock_section_title) in it }
        "9999".forEach { AppScreen.click(it.toString()) }
        val refused = AppScreen.waitFor { activity.getString(R.string.pin_wrong_retry) in it }
        println("[phone] a wrong PIN for Sport: $refused")
        assertFalse(refused.toString(), "Sport Arena" in refused)
        "4321".forEach { AppScreen.click(it.toString()) }
        assertTrue("Sport Arena" in AppScreen.waitFor { "Sport Arena" in it })

        // the phone settings screen: language and theme pickers store and apply the choice
        activity.setContent { AppTheme { SettingsScreen(settings, {}) {} } }
        val shown = AppScreen.waitFor { "English" in it }
        println("the phone settings show: $shown")
        assertTrue("English" in shown)
        LanguageManager.setLanguage(app, "hu")
        ThemeUtil.saveTheme(activity, "light")
        assertEquals("hu", LanguageManager.currentLanguage())
        assertEquals("hu", app.getSharedPreferences("kiwo_prefs", 0).getString("app_language", null))
        assertEquals(LightPalette, paletteState.value)
        LanguageManager.setLanguage(app, "en")
    }

    /** The TV half: the TV settings set a PIN and lock a category, the live section asks for the PIN; language and theme change. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun onTvLocksACategoryThatAsksForThePinAndChangesLanguageAndTheme() = AppScreen.withStart("tv") { activity, vm ->
        fun pin(digits: String) = digits.forEach { AppScreen.click(it.toString()) }
        fun settings() {
            AppScreen.clickIcon(activity.getString(R.string.settings))
            AppScreen.waitFor { activity.getString(R.string.settings_parental_lock) in it }
        }
        AppScreen.openOnTv(vm)
        settings()
        // the list's first open turned the lock on with no PIN; the PIN row asks for a new one, twice
        assertTrue(vm.authRepo.isParentalEnabled() && vm.authRepo.getParentalPin() == null)
        AppScreen.click(activity.getString(R.string.settings_reset_intro_flags))
        println("[tv] the lock switch asks: " + AppScreen.waitFor { activity.getString(R.string.dialog_pin_enter_new_pin) in it })
        pin("1234")
        println("[tv] then: " + AppScreen.waitFor { activity.getString(R.string.confirm) in it })
        pin("1234")
        println("[tv] then: " + AppScreen.shown())
        assertTrue(vm.authRepo.isParentalEnabled() && vm.authRepo.verifyPin("1234"))
        // the locked-categories list opens behind the PIN; OK on its second live category (Sport) locks it
        AppScreen.click(activity.getString(R.string.settings_cleanup_watch_history))
        AppScreen.waitFor { activity.getString(R.string.dialog_pin_verify_for_edit_title) in it }
        pin("1234")
        AppScreen.waitFor { "Sport" in it && activity.getString(R.string.parental_controls) in it }
        repeat(5) { if ("Sport" !in AppScreen.focused()) AppScreen.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        AppScreen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(setOf("2"), vm.authRepo.getRestrictedCategories().toSet())
        AppScreen.press(KeyEvent.KEYCODE_BACK)

        // the live section: Sport asks for the PIN before its channels show
        AppScreen.clickIcon(activity.getString(R.string.home))
        AppScreen.waitFor { activity.getString(R.string.quick_access) in it }
        AppScreen.click(activity.getString(R.string.live))
        AppScreen.waitFor { "News One" in it }
        AppScreen.click("Sport")
        val asked = AppScreen.waitFor { activity.getString(R.string.pin_enter) in it }
        assertFalse(asked.toString(), "Sport Arena" in asked)
        pin("1234")
        assertTrue("Sport Arena" in AppScreen.waitFor { "Sport Arena" in it })

        // theme, then language: the activity comes back with the day names of the dashboard's clock in Hungarian
        settings()
        val theme = ThemeUtil.loadTheme(app)
        AppScreen.click(activity.getString(R.string.settings_theme))
        AppScreen.click("    " + activity.getString(R.string.theme_light))
        assertEquals(LightPalette, paletteState.value)
        AppScreen.click(activity.getString(R.string.settings_picture_quality))
        // the choice is stored, then the activity recreated: Robolectric's recreate of it stops in its own window-focus
        // step (an NPE), so the app is opened again as a user reopens it
        try {
            AppScreen.click("    Magyar")
        } catch (e: NullPointerException) {
            println("[tv] recreate: $e")
        }
        assertEquals("hu", LanguageManager.currentLanguage())
        val day = SimpleDateFormat("EEEE, MMMM d", Locale("hu")).format(Date())
        AppScreen.withStart("tv") { again, start ->
            assertEquals("hu", again.resources.configuration.locales[0].language)
            AppScreen.open(start, AppScreen.demoList())
            val shown = AppScreen.waitFor { day in it }
            println("[tv] after the language change: $shown")
            assertTrue(shown.toString(), day in shown)
        }
        LanguageManager.setLanguage(app, "en")
        ThemeUtil.saveTheme(app, theme)
    }

    @Test
    fun aWrongPinOrDeviceKeyChangesNothing() = withPhoneApp { _, provider ->
        val settings = provider[SettingsViewModel::class.java]
        val repo = settings.authRepo
        // with no PIN stored, no PIN opens anything
        assertFalse(repo.verifyPin("") || repo.verifyPin("0000"))
        assertTrue(repo.setParentalPin("1111"))
        val flow = PinFlow(repo, settings)
        // turning the lock off asks for the PIN: a wrong one counts an attempt and keeps the lock
        flow.toggle(false)
        assertEquals(PinStep.VERIFY_FOR_DISABLE, flow.step.value)
        flow.enter("2222")
        assertEquals("wrong", flow.error.value)
        assertEquals(1, flow.attempts.value.toInt())
        assertTrue(repo.isParentalEnabled())
        flow.enter("1111")
        assertFalse(repo.isParentalEnabled() || settings.state.value.parentalEnabled)
        // the locked-categories step opens only after the right PIN
        var opened = false
        flow.step.value = PinStep.VERIFY_FOR_CATEGORIES
        flow.enter("9999") { opened = true }
        flow.enter("1111") { opened = true }
        assertTrue(opened && flow.attempts.value.toInt() == 2)
        // a reset with a wrong device key keeps the old PIN; the device's own key sets the new one
        val key = graph.kiwoRepository().deviceInfoState.value?.key
        assertNotNull(key)
        assertFalse(repo.resetParentalWithDeviceKey("not-the-key", "5555"))
        assertFalse(repo.resetParentalWithDeviceKey("", "5555"))
        assertTrue(repo.verifyPin("1111"))
        assertTrue(repo.resetParentalWithDeviceKey(" $key ", "5555"))
        assertTrue(repo.verifyPin("5555") && !repo.verifyPin("1111") && repo.isParentalEnabled())
    }

    @Test
    fun languageAndUiModeChoicesAreNormalizedAndStored() {
        val prefs = app.getSharedPreferences("kiwo_prefs", 0)
        LanguageManager.setLanguage(app, "de")
        assertEquals("de", LanguageManager.currentLanguage())
        assertEquals("de", LanguageManager.localizedContext(app).resources.configuration.locales[0].language)
        // a code outside the nine languages falls back to English
        LanguageManager.setLanguage(app, "xx")
        assertEquals("en", prefs.getString("app_language", null))
        assertEquals("English", LanguageManager.findLanguageName("xx"))

        // tv -> phone keeps tv as the pending revert; the revert brings tv back once
        UiLayoutManager.saveMode(app, "tv")
        UiLayoutManager.applyMode(app, "phone")
        assertEquals("phone", UiLayoutManager.getSavedMode(app))
        UiLayoutManager.revertPendingMode(app)
        assertEquals("tv", UiLayoutManager.getSavedMode(app))
        assertNull(prefs.getString("ui_layout_pending_revert", null))
        // an unknown mode is stored as auto
        UiLayoutManager.applyMode(app, "watch")
        assertEquals("auto", UiLayoutManager.getSavedMode(app))
    }
}
