/*
 * Runs WebAppUpdater and UpdateInfoParser under Robolectric. The full-flow test launches
 * MainActivity in TV mode and waits for the updater's state to hold an OFFER. It reads the dialog
 * from Compose semantics, calls startUpdate, waits for INSTALLING, then checks the file's hash and
 * the installer intent. The other tests take the updater from the application component and put an
 * OFFER into state.value by hand before calling startUpdate or dismiss. The parser test feeds
 * hand-built JSON records and expects null for each malformed one.
 */
package app.vpn

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.core.UiLayoutManager
import com.rallarex.player.ApplicationComponentImpl2
import com.rallarex.player.KiwoApp
import com.rallarex.player.MainActivity
import java.io.File
import java.security.MessageDigest
import java.time.Duration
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The app update against the update stand-in (kiwo.update.url): offer, download, SHA-256 check, installer. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val app get() = ApplicationProvider.getApplicationContext<KiwoApp>()

    private fun graphUpdater() = (app.generatedComponent() as ApplicationComponentImpl2).webAppUpdaterProvider.get() as WebAppUpdater

    /**
     * Polls up to 150 times. Each round sleeps 50 ms of real time so background work can progress,
     * then runs the main-looper tasks due within 50 ms. After about 7.5 s it fails and names what
     * it was waiting for.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(150) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        throw AssertionError("timed out: $what")
    }

    /**
     * Collects the node's Text values first, then its children's, depth-first; a node without Text
     * adds nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    /**
     * Returns each Compose host in the tree and does not look inside one once it is found.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Texts of every window on screen, popups (the update dialog) included. */
    @Suppress("UNCHECKED_CAST")
    private fun shownTexts(): List<String> {
        // Reads WindowManagerGlobal's mViews by reflection, so the dialog's own window is searched
        // as well as the activity's decor view.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.toList().flatMap { composeRoots(it) }.flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun newerVersionIsOfferedDownloadedVerifiedAndHandedToTheInstaller() {
        // The mode is saved before the activity is built. A paused Choreographer with a 16 ms
        // frame delay runs frames only as waitFor moves the looper clock forward.
        UiLayoutManager.saveMode(app, "tv")
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val updater = controller.get().appUpdater as WebAppUpdater
            // The offer appears without any call from the test; until then state.value is null.
            waitFor("the update offer") { updater.state.value != null }
            val offer = updater.state.value!!
            assertEquals(UpdateStatus.OFFER, offer.phase)
            assertEquals(42, offer.info.versionCode)
            waitFor("the update dialog") { shownTexts().any { "4.2.0" in it } }

            updater.startUpdate()
            // Waits until the phase leaves DOWNLOADING, then expects INSTALLING rather than ERROR.
            waitFor("the download") { updater.state.value?.phase != UpdateStatus.DOWNLOADING }
            assertEquals(UpdateStatus.INSTALLING, updater.state.value?.phase)
            val file = updater.downloadedFile!!
            // Writes each digest byte as two lowercase hex digits, for example -1 as "ff", so the
            // 32 bytes give 64 characters to compare with the offer.
            val hash = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
            assertEquals(offer.info.sha256, hash)

            // Takes the next intent recorded by startActivity, which is null when none was
            // started.
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("com.rallarex.player.updates", install.data?.authority)
            // The APK goes out as a content URI, so the installer needs read permission.
            assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        }
    }

    @Test
    fun aVersionNotNewerThanTheInstalledOneIsNoUpdate() {
        val updater = graphUpdater()
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // An offered versionCode of 42 equal to the installed one gives null; installed 41 gives
        // the offer.
        installed.longVersionCode = 42
        assertNull(updater.fetchUpdateInfo())
        installed.longVersionCode = 41
        assertEquals(42, updater.fetchUpdateInfo()?.versionCode)
    }

    @Test
    fun aCancelledDownloadGoesBackToTheOfferWhichCanBeDismissed() {
        ShadowChoreographer.setPaused(true)
        val updater = graphUpdater()
        updater.state.value = UiState(updater.fetchUpdateInfo()!!, UpdateStatus.OFFER, 0f, null)
        updater.startUpdate()
        // The download is cancelled at once; idle runs the state change that was posted to the
        // main thread.
        updater.cancelDownload()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UpdateStatus.OFFER, updater.state.value?.phase)
        updater.dismiss()
        assertNull(updater.state.value)
    }

    @Test
    fun aDownloadWhoseHashDiffersIsRefusedAndRemoved() {
        ShadowChoreographer.setPaused(true)
        val updater = graphUpdater()
        val info = updater.fetchUpdateInfo()!!
        // The server's record is kept except for its hash, which is replaced by 64 zeros.
        updater.state.value = UiState(info.copy(sha256 = "0".repeat(64)), UpdateStatus.OFFER, 0f, null)
        updater.startUpdate()
        waitFor("the download") { updater.state.value?.phase != UpdateStatus.DOWNLOADING }
        assertEquals(UpdateStatus.ERROR, updater.state.value?.phase)
        assertNotNull(updater.state.value?.error)
        assertNull(updater.downloadedFile)
        // Passes whether the updates folder is empty or does not exist.
        assertTrue(File(app.cacheDir, "updates").listFiles().isNullOrEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theParserRefusesBadUpdateRecords() {
        // 64 hex characters, the shape of a SHA-256.
        val sha = "ab".repeat(32)
        val url = "http://127.0.0.1:8704/api/v1/app/download/x.apk"
        fun record(code: String = "42", link: String = url, hash: String = sha, extra: String = "") =
            """{"version_code": $code, "url": "$link", "sha256": "$hash"$extra}"""

        // A quoted "43" becomes both versionCode and versionName, mandatory "Yes" reads as true,
        // and a missing mandatory gives false.
        val ok = UpdateInfoParser.parseUpdateInfo(record(code = "\"43\"", extra = ""","mandatory": "Yes""""))!!
        assertEquals(43, ok.versionCode)
        assertEquals("43", ok.versionName)
        assertTrue(ok.mandatory)
        assertFalse(UpdateInfoParser.parseUpdateInfo(record())!!.mandatory)

        // The first argument is the message, so a failure prints the record the parser accepted.
        for (bad in listOf(
            "[]", "not json",
            record(code = "\"4.2\""), record(code = "1"), record(code = "null"),
            record(link = "http://user:pw@127.0.0.1:8704/a.apk"),
            record(link = "http://127.0.0.2:8704/a.apk"), record(link = "http://127.0.0.1:8080/a.apk"),
            record(link = "ftp://127.0.0.1/a.apk"), record(link = " "),
            record(hash = sha.dropLast(1)), record(hash = "zz" + sha.drop(2)),
        )) assertNull(bad, UpdateInfoParser.parseUpdateInfo(bad))
    }
}
