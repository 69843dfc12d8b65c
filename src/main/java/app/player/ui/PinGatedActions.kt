/*
 * Invoke picks one of fifteen branches by caseIndex and casts the eight untyped slots to the types
 * that branch expects. The branches cover PIN checks that unlock a category and then play or
 * select content, lazy-list builders for a seven-day EPG strip, channel rows and seasons with
 * episodes, a subtitle picker, an expiry-reminder switch with notification-permission handling,
 * and effect registrations that return a disposer. Typed constructors either fix caseIndex or take
 * it from the caller, and slots paired with the wrong case fail only as a ClassCastException
 * inside invoke. On a wrong PIN, each checking branch stores an error text and passes an
 * attempt-count state to StateCounters.add.
 */
package app.player.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

import app.player.compose.StateCounters
import app.ui.SwitchFunction as IndexedKeyLambda
import app.ui.lambdas.ItemKeyProvider as ContentTypeLambda
import app.auth.AuthRepository
import app.epg.state.EpgUiState as PhoneEpgDayState
import app.player.PlaybackControls as PlayerController
import app.player.SubtitleTrack
import app.ui2.OnlineSubtitleRow as OnlineSubtitleItem
import app.ui2.LabeledValue as SubtitleTrackItem
import app.ui.NoOpCallback as EpisodeKeyLambda
import app.vod.EpgUiState as EpgDayState
import app.player.ui.ChannelKeyMapper as RowKeyLambda
import app.player.ui.EpgDayItemContent as EpgDayCellContent
import app.player.ui.SeriesListItem as SeasonHeaderContent
import app.player.ui.ChannelItemContent as ItemRowContent
import app.player.ui.ItemClickAction as StateSyncListener
import app.player.ui.DisposableCallback as ListenerDisposer
import app.vod.VodUiState
import app.core.ExpiryReminder
import app.core.ToastHelper as ToastUtil

import com.rallarex.player.phone.viewmodel.EpgViewModel
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel
import com.rallarex.player.ui.viewmodel.LiveTvViewModel

import java.text.SimpleDateFormat

/**
 * The primary constructor stores the slots as given. Slot names only loosely match their use,
 * since branches read them as different types: text is a List in case 5, a Map in case 6 and a
 * view model in case 11.
 */
class PinGatedActions private constructor(
  val caseIndex: Int,
  val primary: Any?,
  val text: Any?,
  val valueState: Any?,
  val visibleState: Any?,
  val extraState: Any?,
  val callback: Any?,
  val viewModelRef: Any?,
) : (Any?) -> Any? {
  /**
   * Takes caseIndex from the caller. Its types fit cases 2 and 8, which read primary as
   * AuthRepository and call selectCategory on viewModelRef.
   */
  constructor(
    primary: AuthRepository,
    text: String,
    valueState: MutableState<*>,
    viewModelRef: androidx.lifecycle.ViewModel,
    visibleState: MutableState<*>,
    extraState: MutableState<*>,
    callback: MutableState<*>,
    caseIndex: Int,
  ) : this(caseIndex, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Fixed to case 7: extraState and viewModelRef carry toast texts, and callback is the
   * notification-permission launcher.
   */
  constructor(
    primary: Context,
    text: String,
    extraState: String,
    callback: androidx.activity.result.ActivityResultLauncher<String>,
    viewModelRef: String,
    valueState: MutableState<*>,
    visibleState: MutableState<*>,
  ) : this(7, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Takes caseIndex and fits cases 3 and 10, where text is the optional category id, callback runs
   * after unlocking and viewModelRef is the wrong-PIN message.
   */
  constructor(
    primary: androidx.lifecycle.ViewModel,
    text: String?,
    callback: () -> Any?,
    viewModelRef: String,
    valueState: MutableState<*>,
    visibleState: MutableState<*>,
    extraState: MutableState<*>,
    caseIndex: Int,
  ) : this(caseIndex, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Fixed to case 13: viewModelRef is the VOD UI state that is read for the selected series.
   */
  constructor(
    primary: com.rallarex.player.ui.viewmodel.VodViewModel,
    text: String,
    viewModelRef: State<*>,
    valueState: MutableState<*>,
    visibleState: MutableState<*>,
    extraState: MutableState<*>,
    callback: MutableState<*>,
  ) : this(13, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * This all-Any? form works with any caseIndex. Cases 0, 4 and 12 fit no narrower constructor.
   */
  constructor(
    primary: Any?,
    text: String,
    valueState: Any?,
    visibleState: Any?,
    extraState: Any?,
    callback: Any?,
    viewModelRef: Any?,
    caseIndex: Int,
  ) : this(caseIndex, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Takes caseIndex and fits the EPG day-strip cases 1 and 9: three strings, two date formats, and
   * viewModelRef as a function passed on to EpgDayCellContent.
   */
  constructor(
    text: String,
    primary: String,
    valueState: String,
    visibleState: SimpleDateFormat,
    extraState: SimpleDateFormat,
    callback: Any?,
    viewModelRef: (Any?) -> Any?,
    caseIndex: Int,
  ) : this(caseIndex, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Fixed to case 5: text holds the embedded subtitle tracks, extraState the online results and
   * viewModelRef the labels of the embedded tracks.
   */
  constructor(
    text: List<*>,
    extraState: ArrayList<*>,
    callback: PlayerController,
    primary: VodViewModel,
    valueState: MutableState<*>,
    viewModelRef: ArrayList<*>,
    visibleState: MutableState<*>,
  ) : this(5, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Fixed to case 6: primary is the season list and text maps each season to its episodes.
   */
  constructor(
    primary: List<*>,
    text: Map<*, *>,
    valueState: MutableState<*>,
    callback: (Any?) -> Any?,
    viewModelRef: (Any?) -> Any?,
    visibleState: MutableState<*>,
    extraState: MutableState<*>,
  ) : this(6, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Fixed to 14, which no when-branch names, so it runs the else branch.
   */
  constructor(
    primary: (Any?) -> Any?,
    valueState: MutableState<*>,
    visibleState: MutableState<*>,
    extraState: MutableState<*>,
    callback: MutableState<*>,
    viewModelRef: MutableState<*>,
    text: MutableState<*>,
  ) : this(14, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Fixed to case 11: primary registers the listener that is built from the other slots.
   */
  constructor(
    primary: (Any?) -> Any?,
    text: LiveTvViewModel,
    valueState: MutableState<*>,
    visibleState: MutableState<*>,
    extraState: MutableState<*>,
    viewModelRef: State<*>,
    callback: MutableState<*>,
  ) : this(11, primary, text, valueState, visibleState, extraState, callback, viewModelRef)

  /**
   * Every numbered branch returns Unit except case 11, which, like the else branch, returns the
   * disposer object.
   */
  override fun invoke(p1: Any?): Any? {
    return when (caseIndex) {
      0 -> {
        // PIN ellenorzes, majd a film lejatszasa
        val pin = p1 as String
        val model = primary as VodViewModel
        if (model.authRepo.verifyPin(pin)) {
          val movieState = valueState as MutableState<Map<String, Any?>?>
          // The pending movie is a map. Its category_id is converted with toString so numeric ids
          // also unlock, and a missing id just skips the unlock.
          val categoryId = movieState.value?.get("category_id")?.toString()
          if (categoryId != null) {
            model.authRepo.unlockCategory(categoryId)
          }
          (visibleState as MutableState<Boolean>).value = false
          // Playback reads the movie map again after the unlock. The optional action in extraState
          // runs last, and only on success.
          val movie = movieState.value
          if (movie != null) {
            model.playMovie(movie)
          }
          (extraState as MutableState<(() -> Any?)?>).value?.invoke()
        } else {
          (callback as MutableState<String?>).value = text as String
          // On a wrong PIN, callback receives the error text and viewModelRef is the attempt-count
          // state passed to StateCounters.add along with 1.
          val attempts = viewModelRef as MutableState<Int>
          StateCounters.add(attempts.value, 1, attempts)
        }
        Unit
      }
      1 -> {
        // 7 napos sor az EPG-ben
        val scope = p1 as LazyListScope
        // Always emits exactly seven items, whatever the data. The cells get the strings, both
        // formats and the state, with flag 0 where case 9 passes 1.
        scope.items(
          7,
          itemContent = composableLambdaInstance(
            -1769049512,
            true,
            EpgDayCellContent(
              text as String,
              primary as String,
              valueState as String,
              visibleState as SimpleDateFormat,
              extraState as SimpleDateFormat,
              callback as PhoneEpgDayState,
              viewModelRef as (Any?) -> Any?,
              0,
            ),
          ) as @Composable LazyItemScope.(Int) -> Unit,
        )
        Unit
      }
      2 -> {
        // PIN ellenorzes, majd a kategoria kivalasztasa
        val repo = primary as AuthRepository
        if (repo.verifyPin(p1 as String)) {
          // The category to unlock is whatever valueState holds when the PIN is entered. With null
          // the dialog still closes, but nothing is unlocked or selected.
          val categoryId = (valueState as MutableState<String?>).value
          if (categoryId != null) {
            repo.unlockCategory(categoryId)
            (viewModelRef as EpgViewModel).selectCategory(categoryId)
          }
          (visibleState as MutableState<Boolean>).value = false
        } else {
          (extraState as MutableState<String?>).value = text as String
          // The failure path writes the text slot into extraState and passes the counter state
          // from callback to StateCounters.add.
          val attempts = callback as MutableState<Int>
          StateCounters.add(attempts.value, 1, attempts)
        }
        Unit
      }
      3 -> {
        val model = primary as HomeViewModel
        if (model.authRepo.verifyPin(p1 as String)) {
          // Here the category id is the text slot fixed at construction, not a state read now. On
          // success valueState is cleared to null and then callback runs.
          val categoryId = text as String?
          if (categoryId != null) {
            model.authRepo.unlockCategory(categoryId)
          }
          (valueState as MutableState<Any?>).value = null
          (callback as () -> Any?).invoke()
        } else {
          (visibleState as MutableState<String?>).value = viewModelRef as String
          // The error text comes from viewModelRef here, not from text.
          val attempts = extraState as MutableState<Int>
          StateCounters.add(attempts.value, 1, attempts)
        }
        Unit
      }
      4 -> {
        val scope = p1 as LazyListScope
        // The key and content-type lambdas get the same list whose size sets the item count.
        val keySelector = RowKeyLambda(3)
        val list = primary as List<*>
        val size = list.size
        val key = IndexedKeyLambda(keySelector, list, 7)
        val contentType = ContentTypeLambda(list, 7)
        // Each row's content receives the whole list, cast to maps of String to value, plus the
        // text, map, set and callbacks from the slots.
        scope.items(
          size,
          key as (Int) -> Any,
          contentType,
          composableLambdaInstance(
            -1091073711,
            true,
            ItemRowContent(
              list as List<Map<String, Any?>>,
              text as String,
              valueState as Map<String, String>,
              visibleState as Set<String>,
              extraState as () -> Unit,
              callback as (Map<String, Any?>) -> Unit,
              viewModelRef as (Map<String, Any?>) -> Unit,
            ),
          ) as @Composable LazyItemScope.(Int) -> Unit,
        )
        Unit
      }
      5 -> {
        // 0 = felirat ki, utana a beagyazott savok, vegul az online feliratok
        val position = p1 as Int
        // With 2 embedded tracks, position 0 gives index -1 and turns subtitles off, position 2
        // gives track index 1, and position 3 gives onlineIndex 0, the first online result.
        val index = position - 1
        val tracks = text as List<SubtitleTrack>
        val onlineIndex = index - tracks.size
        val model = primary as VodViewModel
        // Picking an online subtitle stores its fileId and selects it, but leaves the menu open. A
        // missing item or a null subtitle does nothing.
        if (onlineIndex >= 0) {
          val item = (extraState as ArrayList<OnlineSubtitleItem>).getOrNull(onlineIndex)
          if (item != null) {
            val subtitle = item.subtitle
            if (subtitle != null) {
              (valueState as MutableState<Long?>).value = subtitle.fileId
              model.onlineSubtitles.select(subtitle)
            }
          }
        } else {
          val player = callback as PlayerController
          if (position == 0) {
            player.disableSubtitles()
            ToastUtil.showOptionalError(null)
          } else {
            player.enableSubtitles()
            val track = tracks.getOrNull(index)
            if (track != null) {
              player.selectSubtitleTrack(track.groupIndex, track.trackIndex)
              // The label list is indexed like tracks, so it needs an entry for every embedded
              // track.
              ToastUtil.showOptionalError((viewModelRef as ArrayList<SubtitleTrackItem>)[index].label)
            }
          }
          // Any embedded or off choice clears the online selection and closes the menu.
          model.onlineSubtitles.clear()
          (visibleState as MutableState<Boolean>).value = false
        }
        Unit
      }
      6 -> {
        // evadok listaja, a kinyitott evad epizodjaival
        val scope = p1 as LazyListScope
        for (season in primary as List<String>) {
          // A season that is missing from the map, or mapped to a non-list, shows as empty.
          val episodes = (text as Map<String, *>)[season] as? List<*> ?: emptyList<Any?>()
          val expandedSeason = valueState as MutableState<String?>
          // Header keys are season_<name>, so season names must be distinct, because lazy lists
          // reject duplicate keys.
          scope.item(
            key = "season_$season",
            content = composableLambdaInstance(
              -2127515204,
              true,
              SeasonHeaderContent(season, episodes, expandedSeason),
            ) as @Composable LazyItemScope.() -> Unit,
          )
          // Only the expanded season emits its episodes, or the empty slot when it has none,
          // followed by a spacer. Collapsed seasons contribute just the header.
          if (expandedSeason.value == season) {
            if (episodes.isEmpty()) {
              scope.item(key = "empty_$season", content = SeasonListSlots.empty)
            } else {
              val keySelector = EpisodeKeyLambda(23)
              val size = episodes.size
              val key = IndexedKeyLambda(keySelector, episodes, 13)
              val contentType = ContentTypeLambda(episodes, 13)
              scope.items(
                size,
                key as (Int) -> Any,
                contentType,
                composableLambdaInstance(
                  -632812321,
                  true,
                  EpisodeItemContent(
                    episodes,
                    callback as (Any?) -> Any?,
                    viewModelRef as (Any?) -> Any?,
                    visibleState as MutableState<*>,
                    extraState as MutableState<*>,
                    0,
                  ),
                ) as @Composable LazyItemScope.(Int) -> Unit,
              )
            }
            scope.item(key = "spacer_$season", content = SeasonListSlots.spacer)
          }
        }
        Unit
      }
      7 -> {
        // lejarati emlekezteto kapcsolo, ertesitesi engedely kezelessel
        val isEnabled = p1 as Boolean
        val checkedState = valueState as MutableState<Boolean>
        val context = primary as Context
        // Turning the switch off updates it, disables the reminder and shows the text toast, with
        // no permission handling.
        if (!isEnabled) {
          checkedState.value = false
          ExpiryReminder.setExpiryNotifyEnabled(context, false)
          ToastUtil.showToast(context, text as String)
        } else {
          checkedState.value = true
          // When visibleState is true, this branch is skipped: the reminder is enabled and the
          // text in extraState is shown.
          if (!(visibleState as MutableState<Boolean>).value) {
            ExpiryReminder.setExpiryNotifyEnabled(context, true)
            var current: Context = context
            var activity: Activity? = null
            // Unwraps ContextWrapper layers until an Activity appears. A non-wrapper context
            // leaves activity null, which skips the permission prompt.
            while (true) {
              if (current is Activity) {
                activity = current
                break
              }
              if (current !is ContextWrapper) {
                break
              }
              current = current.baseContext
            }
            val sdk = Build.VERSION.SDK_INT
            // On API 33 or higher with an activity, the prompt launches if it was never asked or a
            // rationale is due. After a denial with no rationale, the next tap opens settings
            // instead.
            if (sdk >= 33 &&
              activity != null &&
              (
                !context
                  .getSharedPreferences("kiwo_prefs", 0)
                  .getBoolean("notif_permission_asked", false) ||
                  activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
              )
            ) {
              // The asked flag is saved before launching, so a later tap sees it set even if the
              // prompt is dismissed.
              context
                .getSharedPreferences("kiwo_prefs", 0)
                .edit()
                .putBoolean("notif_permission_asked", true)
                .apply()
              (callback as androidx.activity.result.ActivityResultLauncher<String>).launch("android.permission.POST_NOTIFICATIONS")
              // Returning here skips the settings toast and the intent.
              return Unit
            }
            ToastUtil.showToast(context, viewModelRef as String)
            // API 26 or higher opens the app's notification settings, and older versions open the
            // app details page.
            val intent = if (sdk >= 26) {
              Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            } else {
              Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", context.packageName, null),
              )
            }
            // A settings screen that cannot be started is logged and ignored, and the reminder
            // stays enabled either way.
            try {
              context.startActivity(intent.addFlags(268435456))
            } catch (e2: Exception) {
              Log.w("ExpiryReminder", "Nem nyithat\u00f3 meg az \u00e9rtes\u00edt\u00e9si be\u00e1ll\u00edt\u00e1s", e2)
            }
            return Unit
          }
          ExpiryReminder.setExpiryNotifyEnabled(context, true)
          ToastUtil.showToast(context, extraState as String)
        }
        Unit
      }
      8 -> {
        // Same flow as case 2, but viewModelRef is the EpgViewModel from the other package.
        val repo = primary as AuthRepository
        if (repo.verifyPin(p1 as String)) {
          val categoryId = (valueState as MutableState<String?>).value
          if (categoryId != null) {
            repo.unlockCategory(categoryId)
            (viewModelRef as com.rallarex.player.ui.viewmodel.EpgViewModel).selectCategory(categoryId)
          }
          (visibleState as MutableState<Boolean>).value = false
        } else {
          (extraState as MutableState<String?>).value = text as String
          val attempts = callback as MutableState<Int>
          StateCounters.add(attempts.value, 1, attempts)
        }
        Unit
      }
      9 -> {
        val scope = p1 as LazyListScope
        // Same seven-cell strip as case 1, with the other EPG state type and flag 1.
        scope.items(
          7,
          itemContent = composableLambdaInstance(
            -601838641,
            true,
            EpgDayCellContent(
              text as String,
              primary as String,
              valueState as String,
              visibleState as SimpleDateFormat,
              extraState as SimpleDateFormat,
              callback as EpgDayState,
              viewModelRef as (Any?) -> Any?,
              1,
            ),
          ) as @Composable LazyItemScope.(Int) -> Unit,
        )
        Unit
      }
      10 -> {
        // Same flow as case 3, with the other HomeViewModel type.
        val model = primary as com.rallarex.player.ui.viewmodel.HomeViewModel
        if (model.authRepo.verifyPin(p1 as String)) {
          val categoryId = text as String?
          if (categoryId != null) {
            model.authRepo.unlockCategory(categoryId)
          }
          (valueState as MutableState<Any?>).value = null
          (callback as () -> Any?).invoke()
        } else {
          (visibleState as MutableState<String?>).value = viewModelRef as String
          val attempts = extraState as MutableState<Int>
          StateCounters.add(attempts.value, 1, attempts)
        }
        Unit
      }
      11 -> {
        // feliratkozas, a visszaadott ertek leiratkozik
        p1 as DisposableEffectScope
        // The listener is built from the LiveTv view model and five states with flag 3. The
        // register function receives it, and the same function goes into the returned disposer.
        val listener = StateSyncListener(
          text as LiveTvViewModel,
          valueState as MutableState<*>,
          visibleState as MutableState<*>,
          extraState as MutableState<*>,
          viewModelRef as State<*>,
          callback as MutableState<*>,
          3,
        )
        val register = primary as (Any?) -> Any?
        register.invoke(listener)
        ListenerDisposer(register, 7)
      }
      12 -> {
        // Like case 2, using the LiveTv view model's authRepo. On success, extraState is also set
        // to true after visibleState is cleared.
        val model = primary as LiveTvViewModel
        if (model.authRepo.verifyPin(p1 as String)) {
          val categoryId = (valueState as MutableState<String?>).value
          if (categoryId != null) {
            model.authRepo.unlockCategory(categoryId)
            model.selectCategory(categoryId)
          }
          (visibleState as MutableState<Boolean>).value = false
          (extraState as MutableState<Boolean>).value = true
        } else {
          (callback as MutableState<String?>).value = text as String
          val attempts = viewModelRef as MutableState<Int>
          StateCounters.add(attempts.value, 1, attempts)
        }
        Unit
      }
      13 -> {
        // PIN ellenorzes, majd az epizod lejatszasa
        val model = primary as com.rallarex.player.ui.viewmodel.VodViewModel
        if (model.authRepo.verifyPin(p1 as String)) {
          val series = (viewModelRef as State<VodUiState>).value.selectedSeries
          // The category id is resolved from the selected series in the UI state. With no series
          // the episode still plays, just without an unlock.
          val categoryId = if (series != null) {
            model.authRepo.resolveCategoryId("series", series)
          } else {
            null
          }
          if (categoryId != null) {
            model.authRepo.unlockCategory(categoryId)
          }
          (valueState as MutableState<Boolean>).value = false
          val episode = (visibleState as MutableState<Map<String, Any?>?>).value
          if (episode != null) {
            model.playSeriesEpisode(episode)
          }
        } else {
          (extraState as MutableState<String?>).value = text as String
          val attempts = callback as MutableState<Int>
          StateCounters.add(attempts.value, 1, attempts)
        }
        Unit
      }
      else -> {
        p1 as DisposableEffectScope
        // Reached by caseIndex 14 and any unlisted value. The listener gets six states with flag
        // 4, and the disposer gets flag 10.
        val listener = StateSyncListener(
          valueState as MutableState<*>,
          visibleState as MutableState<*>,
          extraState as MutableState<*>,
          callback as MutableState<*>,
          viewModelRef as MutableState<*>,
          text as MutableState<*>,
          4,
        )
        val register = primary as (Any?) -> Any?
        register.invoke(listener)
        ListenerDisposer(register, 10)
      }
    }
  }
}
