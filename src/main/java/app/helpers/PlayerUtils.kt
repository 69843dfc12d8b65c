/*
 * Gathers process-wide helpers in a companion object, around an abstract base whose open hooks
 * default to doing nothing. The largest helper is a composable that turns the repository's state
 * flows and four coroutine producers into one GlobalSearchState, re-running each producer only
 * when its keys change. Other helpers build and restore a navigation controller, make read-only
 * copies of collections, walk view parents, resolve an activity's declared parent, size a thread
 * pool, look up view models, and start or close resources while keeping the first exception. The
 * mutable companion fields are shared by every caller in the process.
 */
package app.helpers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.NavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import app.auth.AuthRepository
import app.auth.ActionFunction
import com.rallarex.player.player.RadioPlaybackService
import app.player.CachingBitmapLoader
import app.player.PlayerManager
import app.player.RadioForwardingPlayer
import app.search.ConditionalLaunchJob
import app.search.DelayedLoader
import app.search.DelayedQueryProducer
import app.search.DelayedStateProducer
import app.search.GlobalSearchState
import app.search.SearchDebounceProducer
import app.search.TypeFilter
import app.core.TextNormalizer
import app.player.ui.LiveTvAction
import java.io.Closeable
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

abstract class PlayerUtils {
    companion object {
        const val defaultTimeout = 0
        var playbackHolder: PlayerManager? = null
        var lock: Any? = null
        var primaryState: (() -> Any?)? = null
        var secondaryState: (() -> Any?)? = null
        var lastQuery = ""
        var currentQuery: String? = null
        var navigationState: RadioForwardingPlayer? = null
        var stateHolder: CachingBitmapLoader? = null
        var fallbackLabel = "Élő közvetítés"
        /**
         * Volatile makes a write from one thread visible to readers on other threads without
         * locking.
         */
        @Volatile
        var playbackService: RadioPlaybackService? = null
        const val defaultFlag = 0
        const val flagsMask = 0

        // Collects the repository flows and the search producers into one GlobalSearchState.
        @Composable
        fun rememberGlobalSearchState(
            authRepo: AuthRepository,
            prefs: SharedPreferences,
            query: String,
            isActive: Boolean,
            debounceMs: Int = 30,
            minQueryLength: Int = 30,
            preloadThreshold: Int = 30,
            isSearchActive: Boolean?,
            isInSearchScreen: Boolean?
        ): GlobalSearchState {
            // Both flags are required: a null argument throws NullPointerException here before any
            // state is collected.
            val searchActive = isSearchActive!!
            val inSearchScreen = isInSearchScreen!!
            val liveStreamsMap = authRepo.epgCacheState.collectAsState()
            val allVodStreamsLoaded = authRepo.preloadingState.collectAsState()
            val streamsReady = authRepo.prefetchingState.collectAsState()
            val vodRetryAttempt = authRepo.castDoneState.collectAsState()
            val fullListRetryAttempt = authRepo.castTotalState.collectAsState()
            val liveTvPreloadTick = authRepo.castRevisionStateRo.collectAsState()

            // The effect is cancelled and relaunched whenever searchActive changes, and the
            // remembered block is rebuilt under the same keys.
            LaunchedEffect(
                searchActive,
                remember(searchActive, authRepo) { ConditionalLaunchJob(searchActive, authRepo, null) } as suspend CoroutineScope.() -> Unit
            )

            // The effect is disposed and re-created when inSearchScreen flips, so its cleanup runs
            // before the new setup.
            DisposableEffect(
                inSearchScreen,
                remember(inSearchScreen, authRepo) { ActionFunction(2, authRepo, inSearchScreen) } as DisposableEffectScope.() -> DisposableEffectResult
            )

            val parentalRestricted = authRepo.getRestrictedCategories()
            val isParentalEnabled = authRepo.isParentalEnabled()
            // The set is empty whenever parental control is off, so no category is filtered;
            // otherwise it is rebuilt only when the restricted list or the enabled flag changes.
            val effectiveRestrictedCategories = remember(parentalRestricted, isParentalEnabled) {
                if (!authRepo.isParentalEnabled()) emptySet()
                else authRepo.getRestrictedCategories().toSet()
            }

            val parentalEnabled = authRepo.isParentalEnabled()
            val parentalLocked = authRepo.isParentalLocked()
            // parentalLocked is only a key here, so locking or unlocking forces a new TypeFilter
            // even though the filter is not given the lock state.
            val typeFilter = remember(effectiveRestrictedCategories, parentalEnabled, parentalLocked) {
                TypeFilter(authRepo, effectiveRestrictedCategories)
            }

            val normalizedQuery = remember(query) { TextNormalizer.normalize(query) }

            // These two states outlive recompositions and are handed to the producers, which can
            // write the query they last acted on into them.
            val debouncedNormalizedQuery = remember { mutableStateOf("") }
            val vodDeferredQuery = remember { mutableStateOf("") }

            // Starts with an empty list; produceState restarts the producer whenever the query,
            // filter, live stream map or active flag changes.
            val debouncedResults = produceState(
                emptyList(),
                normalizedQuery, typeFilter, liveStreamsMap.value, searchActive,
                producer = remember(normalizedQuery, authRepo, typeFilter, searchActive, liveStreamsMap, debounceMs) {
                    SearchDebounceProducer(
                        normalizedQuery, debouncedNormalizedQuery, authRepo, typeFilter,
                        searchActive, debounceMs, liveStreamsMap
                    )
                }
            )

            val deferredResults = produceState(
                emptyList(),
                normalizedQuery, isActive, typeFilter, liveTvPreloadTick.value,
                producer = remember(normalizedQuery, authRepo, typeFilter, minQueryLength, isActive, query, 500) {
                    DelayedStateProducer(
                        normalizedQuery, vodDeferredQuery, authRepo, minQueryLength,
                        isActive, query, 500, typeFilter
                    )
                }
            )

            val preloadedResults = produceState(
                emptyList(),
                normalizedQuery, typeFilter,
                producer = remember(normalizedQuery, authRepo, typeFilter, preloadThreshold) {
                    DelayedQueryProducer(preloadThreshold, authRepo, normalizedQuery, typeFilter)
                }
            )

            // Starts at 0 and restarts on each preload tick or when the VOD stream list changes.
            val deferredLoadCount = produceState(
                0,
                liveTvPreloadTick.value, authRepo.vodStreams,
                producer = remember(authRepo) { DelayedLoader(authRepo) }
            )

            // Live streams that carry a non-empty EPG channel id.
            val epgCount = remember(authRepo.liveStreams) {
                // Each live stream must be a Map, or the cast throws. A stream whose
                // epg_channel_id is missing or null becomes "" and is skipped, while "abc" is
                // counted.
                authRepo.liveStreams.count { stream ->
                    (stream as Map<*, *>)["epg_channel_id"]?.toString().orEmpty().isNotEmpty()
                }
            }

            // For example, 3 debounced, 2 deferred and 5 preloaded results give a total of 10.
            val totalCount = debouncedResults.value.size + deferredResults.value.size + preloadedResults.value.size

            val deferredCount = deferredLoadCount.value
            val vodStreamsSize = remember(authRepo.vodStreams) { authRepo.vodStreams.size }

            return GlobalSearchState(
                searchActive,
                debouncedResults.value,
                deferredResults.value,
                preloadedResults.value,
                totalCount,
                liveStreamsMap.value,
                allVodStreamsLoaded.value,
                streamsReady.value,
                vodRetryAttempt.value,
                fullListRetryAttempt.value,
                epgCount,
                deferredCount,
                vodStreamsSize,
                isActive
            )
        }

        @Composable
        fun rememberNavController(vararg navigators: Navigator<out NavDestination>): NavHostController {
            val context = LocalContext.current
            // The saver writes the controller state into a Bundle and, after process death or a
            // configuration change, restores it into a fresh controller built from the same
            // context.
            return rememberSaveable(
                *navigators,
                saver = Saver<NavHostController, Bundle>(
                    save = { it.saveState() },
                    restore = { createNavController(context).apply { restoreState(it) } }
                )
            ) { createNavController(context) }.also { controller ->
                navigators.forEach { controller.navigatorProvider.addNavigator(it) }
            }
        }

        /**
         * Every controller gets the graph, composable and dialog navigators, so composable and
         * dialog destinations resolve without further setup.
         */
        fun createNavController(context: Context): NavHostController =
            NavHostController(context).apply {
                navigatorProvider.addNavigator(NavGraphNavigator(navigatorProvider))
                navigatorProvider.addNavigator(ComposeNavigator())
                navigatorProvider.addNavigator(DialogNavigator())
            }

        /**
         * Copying the list before wrapping it means later changes to the source do not show
         * through; sizes 0 and 1 use the smaller fixed collections.
         */
        fun <T> toUnmodifiableList(list: ArrayList<T>): List<T> =
            when (list.size) {
                0 -> emptyList()
                1 -> Collections.singletonList(list[0])
                else -> Collections.unmodifiableList(ArrayList(list))
            }

        /**
         * LinkedHashMap keeps the source's iteration order in the copy; a single entry becomes a
         * singleton map.
         */
        fun <K, V> toUnmodifiableMap(map: Map<K, V>): Map<K, V> =
            when (map.size) {
                0 -> emptyMap()
                1 -> Collections.singletonMap(
                    map.entries.first().key,
                    map.entries.first().value
                )
                else -> Collections.unmodifiableMap(LinkedHashMap(map))
            }

        /**
         * Returns true when view is layout itself or any ancestor of it; a null view, or reaching
         * a parent that is not a View, gives false.
         */
        fun isViewInside(layout: LinearLayout, view: View?): Boolean {
            var current = view
            while (current != null) {
                if (current === layout) return true
                current = current.parent as? View ?: return false
            }
            return false
        }

        /**
         * Returns null when the activity declares no parent. A parent that has no parent of its
         * own is started as a main launcher activity; otherwise a plain intent naming the parent
         * is used.
         */
        fun getParentIntent(context: Context, name: ComponentName): Intent? =
            getParentActivityName(context, name)?.let { parentName ->
                val parentComponent = ComponentName(name.packageName, parentName)
                if (getParentActivityName(context, parentComponent) == null)
                    Intent.makeMainActivity(parentComponent)
                else
                    Intent().setComponent(parentComponent)
            }

        /**
         * getActivityInfo throws NameNotFoundException for an unknown component, and that
         * exception is not caught here.
         */
        fun getParentActivityName(context: Context, name: ComponentName): String? {
            val info = context.packageManager.getActivityInfo(
                name,
                if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072
            )
            // The manifest parentActivityName attribute wins; the support meta-data entry is only
            // read when that attribute is absent.
            info.parentActivityName?.let { return it }

            val meta = info.metaData ?: return null
            val className = meta.getString("android.support.PARENT_ACTIVITY") ?: return null

            // A leading dot means the name is relative to the context's package, so
            // ".MainActivity" becomes the package name followed by ".MainActivity".
            return if (className[0] != '.') className else context.packageName + className
        }

        fun requireNonNegative(value: Long, name: String) {
            // Throws IllegalArgumentException, for example "timeout (-1) must be >= 0".
            require(value >= 0) { "$name ($value) must be >= 0" }
        }

        fun createExecutorService(daemon: Boolean): ExecutorService {
            // One core is left free and the pool is capped at 4 threads with a floor of 2: 8 cores
            // give 4 threads, 2 cores give 2, and 1 core still gives 2.
            val processors = (Runtime.getRuntime().availableProcessors() - 1).coerceAtMost(4)
            return Executors.newFixedThreadPool(processors.coerceAtLeast(2)) { r -> Thread(r).apply { isDaemon = daemon } }
        }

        /**
         * An explicit factory wins, then the owner's default factory, then the plain provider. The
         * same store returns the same instance for the same class and key, and separate keys give
         * separate instances.
         */
        fun <VM : ViewModel> obtainViewModel(
            owner: ViewModelStoreOwner,
            modelClass: KClass<VM>,
            key: String?,
            factory: ViewModelProvider.Factory?,
            extras: CreationExtras
        ): VM =
            with(
                if (factory != null) ViewModelProvider(owner.viewModelStore, factory, extras)
                else if (owner is HasDefaultViewModelProviderFactory)
                    ViewModelProvider(
                        owner.viewModelStore,
                        owner.defaultViewModelProviderFactory,
                        extras
                    )
                else ViewModelProvider(owner)
            ) {
                if (key != null) this[key, modelClass]
                else this[modelClass]
            }

        /**
         * Two nulls are equal through the reference check, and a null never reaches equals().
         */
        fun equalsNullSafe(o1: Any?, o2: Any?): Boolean =
            o1 === o2 || (o1 != null && o1 == o2)

        @OptIn(InternalCoroutinesApi::class)
        fun startCoroutineSafely(
            block: suspend Continuation<Unit>.() -> Unit,
            receiver: Continuation<Unit>,
            completion: Continuation<Unit>
        ) {
            // The coroutine is created without a dispatcher, wrapped by the context's interceptor,
            // then resumed with Unit in cancellable mode, so a cancelled job does not run its
            // body.
            try {
                block.createCoroutineUnintercepted(receiver, completion)
                    .intercepted()
                    .resumeCancellableWith(Result.success(Unit))
            } catch (e: Throwable) {
                // The completion is told about the failure before it is rethrown, so both the
                // waiting continuation and the caller see it.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        /**
         * Follows the same rule as Kotlin's use: with no earlier error a close failure propagates,
         * otherwise it is attached to the earlier error so that error is the one thrown.
         */
        fun closeSafely(closeable: Closeable?, e: Throwable?) {
            when {
                closeable == null -> {}
                e == null -> closeable.close()
                else -> try {
                    closeable.close()
                } catch (inner: Throwable) {
                    addSuppressedSafely(e, inner)
                }
            }
        }

        // Records exception as suppressed by e.
        fun addSuppressedSafely(e: Throwable, exception: Throwable) {
            // Throwable.addSuppressed rejects adding an exception to itself with
            // IllegalArgumentException, so the same-instance case is skipped.
            if (e === exception) return
            e.addSuppressed(exception)
        }

        // Shifts the 16-byte block left by one bit and folds the carry back in with 0x87.
        fun cmacDouble(bs: ByteArray): ByteArray {
            require(bs.size == 16) { "value must be a block." }
            val byteArray = ByteArray(16)
            for (i in 0..15) {
                // The mask 254 drops the bits that sign extension adds, keeping only the shifted
                // low seven bits of the byte.
                byteArray[i] = (bs[i].toInt() shl 1 and 254).toByte()
                if (i < 15) {
                    // Carries the top bit of the next byte into bit 0 of this one; the last byte
                    // has no next byte and gets its fold below.
                    byteArray[i] = (byteArray[i].toInt() or (bs[i + 1].toInt() shr 7 and 1)).toByte()
                }
            }
            // The sign-extended shift gives -1 when the input's top bit is set, and masking that
            // with 135 yields 135; otherwise it yields 0. So a block starting with 0x80 has 135
            // XORed into its last byte.
            byteArray[15] = (byteArray[15].toInt() xor (bs[0].toInt() shr 7 and 135)).toByte()
            return byteArray
        }
    }

    /**
     * Every hook defaults to a no-op, so subclasses override only the ones they need.
     */
    open fun refresh() {}

    open fun setActive(active: Boolean) {}

    open fun onRelease() {}

    open fun onStateChanged(enabled: Boolean) {
    }
}
