/*
 * Packs several handlers into one function object: the primary constructor stores six untyped
 * slots and a kind, and invoke casts the slots to what that kind needs. Kinds 0 and 1 open an
 * item, preferring fresh catalog data and gating locked items behind onNavigate; kind 2 stops
 * playback and switches to settings; kinds 3 and 4 step back through PIN and dialog state and
 * return whether they changed anything; any other kind starts a status-message load. Slot names
 * fit only kinds 0 and 1, so other callers must order arguments as each branch casts them.
 */
package app.player.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth.AuthRepository
import app.ui.screen.Content
import app.ui.screen.ContentKind
import app.ui.screen.PinEntryStep
import app.ui.screen.StatusMessageLoader
import app.vod.LiveTvUiState
import com.rallarex.player.ui.viewmodel.HomeViewModel
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.setIncrementedValue

/** Shared action holder; [kind] selects which of the actions runs on invoke. */
internal class ItemClickAction(
    private val target: Any?,
    private val catalog: Any?,
    private val onNavigate: Any?,
    private val onLive: Any?,
    private val onSeries: Any?,
    private val onVod: Any?,
    private val kind: Int,
) : () -> Any {

    /**
     * Builds a kind-5 holder: scope lands in target, loadState in onNavigate, message in onLive,
     * context in onSeries and job in onVod.
     */
    constructor(
        scope: CoroutineScope,
        loadState: MutableIntState,
        message: MutableState<*>,
        catalog: AuthRepository,
        context: Context,
        job: MutableState<Job?>,
    ) : this(scope, catalog, loadState, message, context, job, 5)

    /**
     * Kinds 3 and 4 return a Boolean and the rest return Unit, hence the Any result.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> openFavorite()
            1 -> openContent()
            2 -> openSettings()
            3 -> togglePinPrompt()
            4 -> toggleEntryStep()
            else -> startStatusLoad()
        }
    }

    private fun openFavorite() {
        val item = target as ContentItem
        // Ids are compared as strings, so a stored 42 matches a catalog "42".
        val idKey = if (item.type == "series") "series_id" else "stream_id"
        val id = item.data[idKey]?.toString()
        val type = item.type
        val repository = catalog as AuthRepository
        val source = if (type == "live") {
            repository.liveStreams
        } else if (type == "series") {
            repository.seriesStreams
        } else {
            repository.vodStreams
        }
        // Prefer the up-to-date entry from the catalog over the stored favorite
        val data = source.firstOrNull { it[idKey]?.toString() == id } ?: item.data
        // Built but not run, so a locked item can hand it to onNavigate to run after verification.
        val open: () -> Unit = when (type) {
            "live" -> openWith(onLive, data)
            "series" -> openWith(onSeries, data)
            else -> openWith(onVod, data)
        }
        if (repository.isItemLocked(type, data)) {
            val categoryId = repository.resolveCategoryId(type, data) ?: ""
            (onNavigate as (String, () -> Unit) -> Unit)(categoryId, open)
        } else {
            open()
        }
    }

    /**
     * Same flow as openFavorite for a Content target, except that the category id is resolved even
     * when the item is unlocked.
     */
    private fun openContent() {
        val item = target as Content
        val idKey = if (item.type == "series") "series_id" else "stream_id"
        val id = item.data[idKey]?.toString()
        val type = item.type
        val repository = catalog as AuthRepository
        val source = if (type == "live") {
            repository.liveStreams
        } else if (type == "series") {
            repository.seriesStreams
        } else {
            repository.vodStreams
        }
        val data = source.firstOrNull { it[idKey]?.toString() == id } ?: item.data
        val open: () -> Unit = when (type) {
            "live" -> openWith(onLive, data)
            "series" -> openWith(onSeries, data)
            else -> openWith(onVod, data)
        }
        val locked = repository.isItemLocked(type, data)
        val categoryId = repository.resolveCategoryId(type, data) ?: ""
        if (locked) {
            (onNavigate as (String, () -> Unit) -> Unit)(categoryId, open)
        } else {
            open()
        }
    }

    private fun openWith(handler: Any?, data: Map<String, Any?>): () -> Unit {
        // Throws ClassCastException here if handler is not a one-argument function.
        val callback = handler as (Map<String, Any?>) -> Unit
        return { callback(data) }
    }

    /**
     * Stops playback and clears the selected movie and series before the content kind becomes
     * SETTINGS, then passes the counter in onVod to setIncrementedValue with 1.
     */
    private fun openSettings() {
        (onNavigate as MutableState<Boolean>).value = false
        (onLive as MutableState<Any?>).value = null
        (target as HomeViewModel).playerManager.stop()
        val vodViewModel = catalog as VodViewModel
        vodViewModel.selectMovie(null)
        vodViewModel.selectSeries(null)
        (onSeries as MutableState<ContentKind>).value = ContentKind.SETTINGS
        val counter = onVod as MutableState<Int>
        setIncrementedValue(counter.value, 1, counter)
    }

    /**
     * A set flag in catalog is cleared and the PIN text from onNavigate is copied to onLive;
     * otherwise a pending pinRequiredChannel clears onVod and the view model's PIN request; true
     * means one of these ran.
     */
    private fun togglePinPrompt(): Boolean {
        val isGuest = catalog as MutableState<Boolean>
        return if (isGuest.value) {
            isGuest.value = false
            val pin = (onNavigate as MutableState<String>).value
            (onLive as MutableState<String?>).value = pin
            true
        } else if ((onSeries as State<LiveTvUiState>).value.pinRequiredChannel != null) {
            (onVod as MutableState<Int?>).value = null
            (target as LiveTvViewModel).clearPinRequired()
            true
        } else {
            false
        }
    }

    /**
     * Undoes only the first open state found, in this order: the dialog in target, a non-IDLE
     * PinEntryStep in onNavigate (also clearing onLive and onSeries), then the overlay in onVod;
     * each sets the catalog flag to true, and false means none was open.
     */
    private fun toggleEntryStep(): Boolean {
        val dialogVisible = target as MutableState<Boolean>
        val isGuest = catalog as MutableState<Boolean>
        return if (dialogVisible.value) {
            dialogVisible.value = false
            isGuest.value = true
            true
        } else {
            val entryStep = onNavigate as MutableState<PinEntryStep>
            val step = entryStep.value
            if (step != PinEntryStep.IDLE) {
                entryStep.value = PinEntryStep.IDLE
                (onLive as MutableState<Any?>).value = null
                (onSeries as MutableState<Any?>).value = null
                isGuest.value = true
                true
            } else {
                val overlayVisible = onVod as MutableState<Boolean>
                if (overlayVisible.value) {
                    overlayVisible.value = false
                    isGuest.value = true
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun startStatusLoad() {
        val loadState = onNavigate as MutableIntState
        // Starts only from 0 and sets 2 at once, so a repeat call before the state returns to 0
        // launches nothing.
        if (loadState.intValue == 0) {
            loadState.intValue = 2
            val message = onLive as MutableState<Any?>
            message.value = null
            val repository = catalog as AuthRepository
            val context = onSeries as Context
            val job = onVod as MutableState<Job?>
            job.value = (target as CoroutineScope).launch(
                block = { StatusMessageLoader(repository, context, message as MutableState<String?>, loadState, job as MutableState<String?>).load() },
            )
        }
    }
}
