/*
 * Turns a kind number and an untyped receiver into a no-argument action, casting the receiver to
 * the type that kind expects. A receiver of another type throws ClassCastException when invoked.
 */
package app.ui.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.vpn.UpdateStatus
import app.vpn.WebAppUpdater
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.flow.update

/**
 * A single Function0 adapter for bound no-arg calls.
 *
 * [kind] selects which method to invoke:
 * - 0: LiveTvViewModel.toggleSearch()
 * - 1: VodViewModel.toggleMovieSearch()
 * - 2: VodViewModel.cycleMovieSortMode()
 * - 3: VodViewModel.toggleSeriesSearch()
 * - 4: VodViewModel.cycleSeriesSortMode()
 * - 5..9: WebAppUpdater actions
 * - otherwise: OnBackPressedDispatcher.onBackPressed()
 */
class ViewModelActionFunction(
    private val kind: Int,
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as LiveTvViewModel).toggleSearch()
            1 -> (receiver as VodViewModel).toggleMovieSearch()
            2 -> (receiver as VodViewModel).cycleMovieSortMode()
            3 -> (receiver as VodViewModel).toggleSeriesSearch()
            4 -> (receiver as VodViewModel).cycleSeriesSortMode()
            5 -> (receiver as WebAppUpdater).startDownload()
            // Dismissal is refused while the offer is mandatory; otherwise the pending call and
            // download job are cancelled and the state is set to null.
            6 -> { val u = receiver as WebAppUpdater; val s = u.state.value; if (s == null || !s.info.mandatory) { u.activeCall?.cancel(); u.downloadJob?.cancel(); u.downloadJob = null; u.state.value = null } }
            // Cancels like kind 6 but keeps the update info, rewinding the phase to OFFER and
            // progress to 0; update leaves a null state as null.
            7 -> { val u = receiver as WebAppUpdater; u.activeCall?.cancel(); u.downloadJob?.cancel(); u.downloadJob = null; u.state.update { s -> s?.copy(phase = UpdateStatus.OFFER, progress = 0f) } }
            // Opens the unknown-sources setting for this package. FLAG_ACTIVITY_NEW_TASK lets the
            // start work from a non-Activity context, and any failure to start falls back to
            // launching the installer directly.
            8 -> { val u = receiver as WebAppUpdater; val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + u.context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); try { u.context.startActivity(intent) } catch (e: ActivityNotFoundException) { u.launchInstaller() } catch (e: Exception) { u.launchInstaller() } }
            9 -> (receiver as WebAppUpdater).launchInstaller()
            else -> (receiver as androidx.activity.OnBackPressedDispatcher).onBackPressed()
        }
    }
}

/** The updater's download and install steps under the names used above. */
private fun WebAppUpdater.startDownload() = startUpdate()
/**
 * Both wrappers are private to this file and only forward to startUpdate and install.
 */
private fun WebAppUpdater.launchInstaller() = install()
