/*
 * Builds the settings list in one composable pass. Each row takes its title and current value from
 * string resources and from the state holders passed to the constructor, and gets a click action
 * built under remember. All mutable state is held by the caller's MutableState and State objects:
 * this class reads them and hands them to action objects, and any change to those holders triggers
 * recomposition. Rows come in a fixed order. The server row appears only when there is more than
 * one address, and the closing pair of side-by-side buttons receives loadingState as its enabled
 * flag.
 */
package app.player.ui

import com.rallarex.player.R
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AuthRepository
import app.core.LanguageManager
import app.core.UiLayoutManager
import app.core.ThemeUtil
import app.epg.state.SettingsUiState
import app.player.CategoryItem
import app.servers.summary
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui2.ServerOptions
import navigation.spacerHeight
import navigation.stringResourceInGroup
import com.rallarex.player.phone.viewmodel.SettingsViewModel
import kotlin.Unit

/**
 * Holds no state of its own. Every state field belongs to the caller and is shared with the action
 * objects below, so a write through one holder shows in every row that reads it on the next
 * recomposition. Callers run it by invoking the instance like a function.
 */
@OptIn(ExperimentalFoundationApi::class)
class SettingsScreenContent(
    val context: Context,
    val onNavigate: () -> Unit,
    val viewModel: SettingsViewModel,
    val bringIntoViewRequester: BringIntoViewRequester,
    val settingsPrefs: AuthRepository,
    val cacheState: MutableState<Any?>,
    val regionState: MutableState<Any?>,
    val resolutionState: MutableState<String>,
    val themeState: MutableState<Any?>,
    val playlistState: MutableState<ServerOptions>,
    val pinState: MutableState<Any?>,
    val settingsState: State<SettingsUiState>,
    val preferences: SharedPreferences,
    val loadingState: MutableState<Boolean>,
    val accountState: MutableState<Any?>,
    val subtitleState: MutableState<Any?>,
    val audioState: MutableState<Any?>,
    val networkState: MutableState<Any?>,
    val sleepTimerState: MutableState<Any?>
) {
    /**
     * Emits its rows as consecutive siblings into whatever layout calls it, separated by 6 dp
     * gaps. Only the last two buttons are wrapped in their own Row.
     */
    @Composable
    operator fun invoke() {
        val cacheTitle = stringResource(R.string.pause__overlay__ow)
        // The shown value is the name LanguageManager finds for the language resolved from a null
        // argument, read again on every recomposition rather than taken from cacheState.
        val cacheValue = LanguageManager.findLanguageName(LanguageManager.resolveLanguage(null))
        val cacheAction = stringResource(R.string.preference__summary)

        // remember without keys builds this action once for the life of the composition, keeping
        // the cacheState holder it captured. Later values still reach it because the holder object
        // itself is shared.
        SettingsActionRow(
            icon = "\uf68d",
            title = cacheTitle,
            value = cacheValue,
            actionLabel = cacheAction,
            modifier = Modifier.fillMaxWidth(),
            onClick = remember { StateSetterAction(cacheState, 29) }
        )

        spacerHeight(6f, Modifier)

        val regionTitle = stringResource(R.string.pause__overlay__settings)
        // The value is the label resource for the mode UiLayoutManager reads through context, so
        // it reflects the saved mode rather than regionState.
        val regionValue = stringResource(UiLayoutManager.modeLabelRes(UiLayoutManager.getSavedMode(context)))
        val regionAction = stringResource(R.string.preference__summary)

        SettingsActionRow(
            icon = "\uf881",
            title = regionTitle,
            value = regionValue,
            actionLabel = regionAction,
            modifier = Modifier.fillMaxWidth(),
            onClick = remember { StateSetterAction2(regionState, 0) }
        )

        spacerHeight(6f, Modifier)

        val themeTitle = stringResource(R.string.pause__overlay__i)
        // The label comes from resolutionState, and reading .value here subscribes this pass to
        // it. The click action below gets themeState instead.
        val themeValue = stringResource(ThemeUtil.getThemeNameRes(resolutionState.value))
        val themeAction = stringResource(R.string.preference__summary)

        SettingsActionRow(
            icon = "\uf424",
            title = themeTitle,
            value = themeValue,
            actionLabel = themeAction,
            modifier = Modifier.fillMaxWidth(),
            onClick = remember { StateSetterAction2(themeState, 1) }
        )

        spacerHeight(6f, Modifier)

        val languageTitle = stringResource(R.string.preference__title)
        val languageSubtitle = stringResource(R.string.preference__subtitle)
        val languageAction = stringResource(R.string.preference__summary)

        // Keyed on onNavigate, so a new lambda from the caller rebuilds the action and a stale
        // lambda is never called.
        val languageClick = remember(onNavigate) { RunAction(23, onNavigate) }
        SettingsActionRow(
            icon = "\uf6e8",
            title = languageTitle,
            value = languageSubtitle,
            actionLabel = languageAction,
            modifier = Modifier.fillMaxWidth(),
            onClick = languageClick
        )

        Spacer(
            modifier = Modifier.Companion.height(6.dp)
        )

        val playlistInfo = playlistState.value
        // With zero or one address, the row and its trailing spacer are skipped. The remember
        // inside then leaves the composition, so a new action is built when the row returns.
        if (playlistInfo.addresses.size > 1) {
            val playlistTitle = stringResource(R.string.insights__servers__title)
            val playlistSubtitle = summary(playlistInfo)
            val playlistAction = stringResource(R.string.preference__summary)
            val playlistClick = remember { StateSetterAction2(pinState, 2) }

            SettingsActionRow(
                icon = "\uF6E5",
                title = playlistTitle,
                value = playlistSubtitle,
                actionLabel = playlistAction,
                modifier = Modifier.fillMaxWidth(),
                onClick = playlistClick
            )

            spacerHeight(6f, Modifier)
        }

        val autoPlayTitle = stringResource(R.string.pause__segments__auto_play)
        // The subtitle and the toggle's enabled flag both read autoPlayNextEpisode, so within one
        // pass they always agree.
        val isAutoPlay = settingsState.value.autoPlayNextEpisode
        val autoPlaySubtitle = if (isAutoPlay) {
            stringResource(R.string.pause__segments__on)
        } else {
            stringResource(R.string.pause__overlay__yes)
        }

        settingsToggle(
            title = autoPlayTitle,
            subtitle = autoPlaySubtitle,
            enabled = settingsState.value.autoPlayNextEpisode,
            action = remember(viewModel) {
                InvokeAction(
                    target = viewModel,
                    kind = 6
                )
            }
        )

        spacerHeight(6f, Modifier)

        expiryReminderToggle()

        Spacer(
            modifier = Modifier.Companion.height(6.dp)
        )

        // Attaching bringIntoViewRequester here makes this heading the target when the caller asks
        // that requester to bring content into view.
        Text(
            text = stringResource(R.string.pause__overlay__s),
            modifier = Modifier.Companion.bringIntoViewRequester(bringIntoViewRequester),
            color = getPalette().accent,
            fontSize = 15.sp,
            fontWeight = FontWeight.Companion.Bold
        )

        Text(
            text = stringResource(R.string.mission__main__return),
            color = withTonalAlpha(0.5f),
            fontSize = 12.sp
        )

        Spacer(
            modifier = Modifier.Companion.height(6.dp)
        )

        // Each entry of CategoryItem.all gets a pill bound to preferences, followed by a 12 dp
        // gap. The last pill therefore sits 12 + 6 = 18 dp above the status toggle.
        for (engine in CategoryItem.all) {
            enginePill(engine, preferences)
            spacerHeight(12f, Modifier)
        }

        spacerHeight(6f, Modifier)

        val loading = loadingState.value
        val account = accountState.value

        // The three checks call into settingsPrefs, whose results Compose does not track. They are
        // recomputed only when the loading or account value read above changes, and otherwise
        // reuse their cached results.
        val isParentalLockedDuringVerify = remember(loading, account) {
            settingsPrefs.isParentalLocked()
        }

        // True only while loadingState is true, no parental pin is stored, and the
        // parental_pin_set flag is false or absent (getBoolean falls back to false).
        val needsParentalPinSetup = remember(loading, account) {
            loadingState.value && settingsPrefs.getParentalPin() == null &&
                    !settingsPrefs.prefs.getBoolean("parental_pin_set", false)
        }

        // True only while loadingState is true and secure storage reports itself unavailable.
        val deviceNotChecked = remember(loading, account) {
            loadingState.value && !settingsPrefs.secureStorage.isAvailable()
        }

        val statusTitle = stringResource(R.string.pause__overlay__p)
        // The first matching branch wins, so a locked state outranks everything, even when
        // loadingState is false. For example, loading true, storage available, no pin and no flag
        // passes the first two branches and selects pause__overlay__p1. Loading false and unlocked
        // reaches the else branch.
        val statusSubtitle = when {
            isParentalLockedDuringVerify -> stringResource(R.string.btn__primary__enable)
            deviceNotChecked -> stringResource(R.string.pause__overlay__q1)
            needsParentalPinSetup -> stringResource(R.string.pause__overlay__p1)
            loadingState.value -> stringResource(R.string.pause__overlay__r)
            else -> stringResource(R.string.pause__overlay__yes)
        }

        settingsToggle(
            title = statusTitle,
            subtitle = statusSubtitle,
            enabled = loadingState.value,
            action = remember(settingsPrefs) {
                // Keyed only on settingsPrefs, so the handler is built once per repository and
                // keeps these five holders. The subtitle, audio, network, sleep-timer and account
                // holders are passed under the handler's own parameter names.
                ActionHandler(
                    vm = settingsPrefs,
                    shownState = subtitleState,
                    pinErrorState = audioState,
                    currentPinInputState = networkState,
                    pinInputState = sleepTimerState,
                    pinModeState = accountState
                )
            }
        )

        spacerHeight(6f, Modifier)

        // Both buttons take weight 1f, so they split the width left after the single 6 dp gap
        // equally. On a 300 dp row, each gets 147 dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            SettingsActionRow(
                icon = "\uf6ea",
                title = stringResource(R.string.btn__download_manager),
                value = stringResource(R.string.btn__open_schedule2),
                actionLabel = stringResource(R.string.btn__primary__done),
                modifier = Modifier.weight(1f),
                enabled = loadingState.value,
                onClick = remember(settingsPrefs) {
                    // Gets the same five holders in the same order as the toggle's handler, plus a
                    // trailing 0. Its remember key is likewise settingsPrefs alone.
                    VerifyAction(
                        settingsPrefs,
                        subtitleState,
                        audioState,
                        networkState,
                        sleepTimerState,
                        accountState,
                        0
                    )
                }
            )
            SettingsActionRow(
                icon = "\uf6fc",
                title = stringResource(R.string.preference__hardware_decoding),
                value = stringResource(R.string.save__params__b),
                actionLabel = stringResource(R.string.preference__summary),
                modifier = Modifier.weight(1f),
                enabled = loadingState.value,
                onClick = remember(settingsPrefs) {
                    // Built exactly like the first button's action, except for the trailing
                    // argument, 1 instead of 0.
                    VerifyAction(
                        settingsPrefs,
                        subtitleState,
                        audioState,
                        networkState,
                        sleepTimerState,
                        accountState,
                        1
                    )
                }
            )
        }
    }
}
