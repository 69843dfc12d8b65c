/*
 * Shows a startup splash while the view model preloads data, then hands off through onFinished.
 * Plain MutableStates act as animation targets: LaunchedEffect helpers write them, and
 * animateFloatAsState eases the drawn values toward them. Completion comes from the view model's
 * preloadState flow, or from the continue button, which forces finished to true. Once finished is
 * seen, a local latch starts the exit sequence. If the account is reported invalid, a modal dialog
 * replaces the loader, and its action calls onDialogDismiss. Back while loading reveals the
 * continue button.
 */
package app.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.AuthViewModel
import app.theme2.getPalette
import app.ui2.KiwoWordmark as BrandWordmark
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.auth.AuthRepository
import app.vod.PreloadUiState
import kotlinx.coroutines.flow.update
import app.theme2.withTonalAlpha as tonalAlpha

/**
 * Full-screen modal whose three exits (Back, releasing Center or Enter, and tapping OK) all call
 * the same onAction. Nothing inside hides the dialog, so the caller's state decides whether it
 * stays composed.
 */
@Composable
fun AccountInvalidDialog(onAction: () -> Unit) {
    // Remembered so the same requester survives recompositions and stays bound to the backdrop Box
    // below.
    val requester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the dialog enters composition. This pulls
    // D-pad focus onto the backdrop so its key handler receives the confirm presses.
    LaunchedEffect(Unit) { FocusOnLoad(requester) }
    // PreloadScreen disables its own Back handler whenever this dialog is shown, so Back here
    // leads to onAction rather than revealing the loading actions.
    BackHandler { onAction() }

    // The dim backdrop covers the whole screen and is itself the focus target, so confirm keys
    // work without the OK button holding focus.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .onPreviewKeyEvent {
                // Confirm keys trigger the action
                if (it.type == KeyEventType.KeyUp && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                    // Fires on key release only. The matching key-down is not consumed and
                    // continues on.
                    onAction()
                    // Returning true consumes the release so no later handler sees it.
                    true
                } else {
                    // Other keys, and every key-down, fall through to normal handling.
                    false
                }
            }
            .focusRequester(requester)
            .focusable(),
        contentAlignment = Alignment.Center
    ) {
        // Fixed 420 dp card. Fill and border share one 20 dp rounded shape so the outline follows
        // the fill's corners.
        Column(
            modifier = Modifier
                .width(420.dp)
                .background(Color(0xFF151515), RoundedCornerShape(20.dp))
                .border(1.dp, tonalAlpha(0.08f), RoundedCornerShape(20.dp))
                .padding(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "⚠",
                fontSize = 40.sp
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.auth_invalid_title),
                color = getPalette().textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.auth_invalid_message),
                color = tonalAlpha(0.54f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Tapping runs the same onAction as the confirm keys and Back.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(getPalette().accent, RoundedCornerShape(12.dp))
                    .clickable(onClick = onAction)
                    .padding(vertical = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label is a literal, unlike the title and message, which come from string
                // resources.
                Text(
                    text = "OK",
                    color = getPalette().onAccent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Pill button for D-pad use that restyles itself from its own focus state and runs onAction on a
 * tap or on releasing Center or Enter. When the requester is non-null, the caller can move focus
 * onto this button with it.
 */
@Composable
fun PreloadActionButton(text: String, requester: FocusRequester?, onAction: () -> Unit) {
    // Local copy of the focus state, written by onFocusChanged below. It drives the fill, the
    // border and the label colour.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    val palette = getPalette()

    // Focused: solid accent fill with a 2 dp border of 60 % white. Unfocused: accent at 25 % alpha
    // with a 1 dp faint tonal border. Width stays 110 dp in both states, so focus does not shift
    // the row.
    val baseModifier = Modifier
        .width(110.dp)
        .background(
            color = if (isFocused) palette.accent else palette.accent.copy(alpha = 0.25f),
            shape = shape
        )
        .border(
            width = if (isFocused) 2.dp else 1.dp,
            color = if (isFocused) Color.White.copy(alpha = 0.6f) else tonalAlpha(0.12f),
            shape = shape
        )

    // The requester is placed ahead of focusable() in the chain so requestFocus reaches this node.
    // With null, the button is still focusable and can be reached by normal traversal.
    val finalModifier = if (requester != null) {
        baseModifier.focusRequester(requester)
    } else {
        baseModifier
    }

    // onFocusChanged sits before focusable() so it observes that focus target.
    Box(
        modifier = finalModifier
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent {
                // Confirm keys trigger the action
                if (it.type == KeyEventType.KeyUp && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                    // Same rule as the dialog: consume the release of Center or Enter and pass
                    // everything else on.
                    onAction()
                    true
                } else {
                    false
                }
            }
            .focusable()
            .clickable(onClick = onAction)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // On the solid accent fill the label switches to onAccent for contrast. Otherwise it uses
        // the primary text colour.
        Text(
            text = text,
            color = if (isFocused) getPalette().onAccent else getPalette().textPrimary,

            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )
    }
}

/**
 * Each plain state below is an endpoint only; the matching animated state decides how the value
 * moves there. onFinished goes only to the completion sequence, and onDialogDismiss only to the
 * account-invalid dialog.
 */
@Composable
fun PreloadScreen(onFinished: () -> Unit, onDialogDismiss: () -> Unit, model: AuthViewModel = viewModel()) {
    // Initial targets define the first frame: logo invisible at 30 % size, title hidden with wide
    // 18 sp spacing, loader and status hidden, bar empty, screen fully opaque.
    val logoAlpha = remember { mutableFloatStateOf(0f) }
    val logoScale = remember { mutableFloatStateOf(0.3f) }
    val titleAlpha = remember { mutableFloatStateOf(0f) }
    val titleLetterSpacing = remember { mutableFloatStateOf(18f) }
    val loaderAlpha = remember { mutableFloatStateOf(0f) }
    val progress = remember { mutableFloatStateOf(0f) }
    val statusText = remember { mutableStateOf("") }
    val statusAlpha = remember { mutableFloatStateOf(0f) }
    // The only fade target for the whole screen. Alpha is applied on the root Box, so lowering it
    // also fades the dialog.
    val screenAlpha = remember { mutableFloatStateOf(1f) }
    // Completion latch, set only by ReadyStateEffect. It keys the completion and status-text
    // effects, hides the action row and disables Back.
    val localFinished = remember { mutableStateOf(false) }
    // Passed to the intro coroutine and used as a key of the status-text effect, so any change
    // restarts that loop.
    val introDone = remember { mutableStateOf(false) }
    // Raised by FlagStateEffect. It shows the dialog, hides the action row and disables the
    // screen's Back handler.
    val showErrorDialog = remember { mutableStateOf(false) }
    // The logo fades in over 500 ms while its scale uses 1400 ms with default easing, so the logo
    // is fully opaque well before it reaches full size.
    val logoAlphaAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = logoAlpha.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 500, easing = androidx.compose.animation.core.EaseOut), label = "logoOp")
    val logoScaleAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = logoScale.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 1400), label = "logoSc")
    val titleAlphaAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = titleAlpha.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 500, easing = androidx.compose.animation.core.EaseOut), label = "titleOp")
    // Spacing eases from the initial 18 sp to whatever target the intro writes, over 1000 ms.
    val titleLetterSpacingAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = titleLetterSpacing.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 1000, easing = androidx.compose.animation.core.EaseOut), label = "titleSp")
    val loaderAlphaAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = loaderAlpha.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 800, easing = androidx.compose.animation.core.EaseOut), label = "loaderOp")
    // Progress jumps are smoothed over 700 ms. For example, a target change from 0.4 to 0.8 sweeps
    // the bar across instead of snapping.
    val progressAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = progress.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 700, easing = androidx.compose.animation.core.EaseInOut), label = "bar")
    val statusAlphaAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = statusAlpha.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 300), label = "statusOp")
    // The whole-screen fade takes 600 ms from the current alpha to the new target.
    val screenAlphaAnim = androidx.compose.animation.core.animateFloatAsState(targetValue = screenAlpha.floatValue, animationSpec = androidx.compose.animation.core.tween(durationMillis = 600), label = "screenOp")
    // Endless pulse from 0.08 to 0.22 over 2400 ms and back again (Reverse), a full cycle every
    // 4.8 s, running from the first frame.
    val glowAlpha = androidx.compose.animation.core.rememberInfiniteTransition(label = "glow").animateFloat(
        initialValue = 0.08f,
        targetValue = 0.22f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            animation = androidx.compose.animation.core.tween(
                durationMillis = 2400,
                easing = androidx.compose.animation.core.EaseInOut
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "glowI"
    )
    // Kept so RetryPreload can raise the repository's preloadStopped flag directly.
    val authRepo = model.authRepo
    val context = androidx.compose.ui.platform.LocalContext.current
    // Set to true by ShowActionsDelay or by Back, and never cleared here.
    val showActions = remember { mutableStateOf(false) }
    // Set by the continue button, and checked before the preload is started.
    val retrying = remember { mutableStateOf(false) }
    // Counts continue presses and is a key of the status-text effect.
    val retryCountDown = remember { mutableStateOf(0) }
    // Shared by the continue button and the effect that focuses it once the actions appear.
    val uiFocusRequester = remember { FocusRequester() }
    // Collected as Compose state, so each emission recomposes and rekeys the effects that read
    // finished and accountInvalid.
    val preloadState by model.preloadState.collectAsState()
    // Unit key: the preload is started at most once per entry into composition.
    LaunchedEffect(Unit) { StartPreloadEffect(model = model, retrying = retrying) }
    // Unit key: one wait per entry. The latch is passed in so the wait can see whether loading
    // already completed.
    LaunchedEffect(Unit) { ShowActionsDelay(finished = localFinished, showActions = showActions) }
    // Runs after the composition that first shows the row, so the button's requester is already
    // attached when focus is requested.
    LaunchedEffect(showActions.value) { if (showActions.value) FocusOnLoad(uiFocusRequester) }
    // Back reveals the action buttons while loading
    BackHandler(enabled = !showActions.value && !localFinished.value && !showErrorDialog.value) { showActions.value = true }
    // Rekeyed on each change of finished, so the latch is raised as soon as the flow reports
    // completion.
    LaunchedEffect(preloadState.finished) { ReadyStateEffect(callback = localFinished, state = preloadState) }
    // Same pattern for accountInvalid, raising the dialog flag.
    LaunchedEffect(preloadState.accountInvalid) { FlagStateEffect(showState = showErrorDialog, state = preloadState) }
    // Keyed on the latch, so it starts once with false and again when the latch turns true. It
    // receives onFinished and the progress, status-alpha and screen-alpha targets it may drive.
    LaunchedEffect(localFinished.value) {
        DelayedActionSuspend(
            action = onFinished,
            triggered = localFinished,
            animateTransition = introDone,
            overlayAlpha = progress,
            contentAlpha = statusAlpha,
            fadeAlpha = screenAlpha
        ).run()
    }
    // Started once. It writes the intro targets, and the animated states above smooth each change.
    LaunchedEffect(Unit) {
        AnimationSequenceCoroutine(
            context = context,
            logoAlpha = logoAlpha,
            logoScale = logoScale,
            titleAlpha = titleAlpha,
            titleLetterSpacing = titleLetterSpacing,
            loaderAlpha = loaderAlpha,
            statusText = statusText,
            statusAlpha = statusAlpha,
            progress = progress,
            introDone = introDone
        )
    }
    // Any of the three keys changing cancels the running animator and starts a new one. A continue
    // press bumps retryCountDown, for example from 0 to 1, which forces this restart even when the
    // other keys are unchanged.
    LaunchedEffect(introDone.value, localFinished.value, retryCountDown.value) {
        LoadingTextAnimator(
            context = context,
            showLoadingScreenState = introDone,
            loadingCancelled = localFinished,
            retryCount = retryCountDown,
            loadingTextState = statusText,
            loadingProgressState = progress
        ).animate()
    }
    // Alpha precedes the black background in the chain, so the background fades with the content.
    // The dialog, drawn last in this Box, lies above everything else.
    Box(modifier = Modifier.fillMaxSize().alpha(screenAlphaAnim.value).background(Color.Black), contentAlignment = Alignment.TopStart) {
        // The glow fills the screen behind the column and redraws as the pulse value changes.
        androidx.compose.foundation.Canvas(modifier = Modifier.fillMaxSize()) { GlowDrawer(alpha = glowAlpha.value) }
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Scale is applied inside a fixed 100 dp box holding a 64 dp logo, so growing from 0.3
            // happens around the centre without moving the surrounding layout.
            Box(
                modifier = Modifier.alpha(logoAlphaAnim.value).scale(logoScaleAnim.value).size(100.dp),
                contentAlignment = Alignment.Center
            ) {
                androidx.compose.foundation.Image(painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_logo), contentDescription = androidx.compose.ui.res.stringResource(R.string.preloader_logo_desc), modifier = Modifier.size(64.dp))
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Spacing is read from the animated float each frame and converted to sp.
            BrandWordmark(
                modifier = Modifier.alpha(titleAlphaAnim.value),
                fontSize = 32.sp,
                letterSpacing = titleLetterSpacingAnim.value.sp
            )
            Spacer(modifier = Modifier.height(48.dp))
            // Bar and status text fade in together through the loader alpha, inside a fixed 280 dp
            // width.
            Column(
                modifier = Modifier.alpha(loaderAlphaAnim.value).width(280.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // 4 dp track. TopStart keeps the fill anchored to the left edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(tonalAlpha(0.08f), RoundedCornerShape(2.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The fill width is the track width times the animated progress. At 0.5 it is
                    // 140 dp of 280 dp, and at 0 it has no width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(fraction = progressAnim.value)
                            .height(4.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        getPalette().accent,
                                        getPalette().accent.copy(alpha = 0.7f)
                                    )
                                ),
                                shape = RoundedCornerShape(2.dp)
                            )
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The status text has its own alpha on top of the loader's, so it can fade
                // separately when the text changes.
                Text(
                    text = statusText.value,
                    modifier = Modifier.alpha(statusAlphaAnim.value),
                    color = tonalAlpha(0.45f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                // The hint and button exist only while loading is pending and no dialog is up.
                // Raising either flag removes them from composition.
                if (showActions.value && !localFinished.value && !showErrorDialog.value) {
                    Spacer(modifier = Modifier.height(18.dp))
                    Text(
                        text = androidx.compose.ui.res.stringResource(R.string.auth_loading_wait_hint),
                        color = tonalAlpha(0.35f),
                        fontSize = 11.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Pressing it marks the preload finished through RetryPreload. That comes
                        // back through preloadState, raises the latch and starts the exit
                        // sequence.
                        PreloadActionButton(
                            text = androidx.compose.ui.res.stringResource(R.string.auth_loading_continue_btn),
                            requester = uiFocusRequester,
                            onAction = {
                                RetryPreload(
                                    authRepo = authRepo,
                                    model = model,
                                    retryCount = retryCountDown,
                                    retrying = retrying
                                )
                            }
                        )
                    }
                }
            }
        }
        // Drawn after the column, so it covers the loader.
        if (showErrorDialog.value) {
            AccountInvalidDialog(onAction = onDialogDismiss)
        }
    }
}

/** Focuses the requester; a request before it is attached is ignored. */
private suspend fun FocusOnLoad(requester: FocusRequester) {
    // requestFocus throws an IllegalStateException when no focus node carries the requester yet.
    // The catch covers any Exception.
    try {
        requester.requestFocus()
    } catch (e: Exception) {
        // focus request failures are ignored
    }
}

/** Starts loading the list's content, unless "continue anyway" already ended the wait. */
private suspend fun StartPreloadEffect(model: AuthViewModel, retrying: MutableState<Boolean>) {
    if (!retrying.value) model.startPreload()
}

/** After the 15 s wait, shows the "continue anyway" actions if loading has not finished. */
@Suppress("UNCHECKED_CAST")
private suspend fun ShowActionsDelay(finished: MutableState<Boolean>, showActions: MutableState<Boolean>) =
    timeoutFlagCoroutine(finished as MutableState<Boolean?>, showActions)

/** One-way: raises callback once the preload reports finished. */
private suspend fun ReadyStateEffect(callback: MutableState<Boolean>, state: PreloadUiState) {
    // Nothing clears the latch here, so a later finished value of false leaves it raised.
    if (state.finished) callback.value = true
}

/** One-way: raises showState once the preload reports the account invalid. */
private suspend fun FlagStateEffect(showState: MutableState<Boolean>, state: PreloadUiState) {
    // Likewise, the dialog flag stays raised even if accountInvalid later turns false.
    if (state.accountInvalid) showState.value = true
}

/**
 * "Continue anyway": stops waiting for the rest of the preload and finishes with what has loaded;
 * the retry count restarts the status text loop.
 */
private fun RetryPreload(authRepo: AuthRepository, model: AuthViewModel, retryCount: MutableState<Int>, retrying: MutableState<Boolean>) {
    // Flags are set before the state update, so by the time finished reaches the UI, retrying and
    // preloadStopped are already true.
    retrying.value = true
    // The increment rekeys the status-text effect. A first press moves it from 0 to 1.
    retryCount.value = retryCount.value + 1
    // Read outside this file. It is set before finished is published.
    authRepo.preloadStopped = true
    // Writes the view model's backing flow directly. update applies copy atomically, so other
    // fields such as accountInvalid keep their current values.
    model._preloadState.update { it.copy(finished = true) }
}

/** The soft accent glow behind the logo; alpha pulses with the caller's transition. */
private fun DrawScope.GlowDrawer(alpha: Float) {
    // Centre of the canvas. For a 1920×1080 canvas it is (960, 540), and the radius below is 0.6 ×
    // 1080 = 648 px, so the glow passes the top and bottom edges but not the sides.
    val center = Offset(size.width / 2f, size.height / 2f)
    val radius = size.minDimension * 0.6f
    // The gradient runs from accent at the given alpha at the centre to transparent at the radius,
    // so the circle shows no hard edge.
    drawCircle(
        brush = Brush.radialGradient(listOf(getPalette().accent.copy(alpha = alpha), Color.Transparent), center, radius),
        radius = radius,
        center = center,
    )
}
