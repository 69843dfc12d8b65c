/*
 * Shows a password prompt as a dimmed full-screen overlay with a rounded card holding a masked
 * numeric field, a show/hide toggle and Cancel/Confirm buttons. AccountPasswordDialog asks
 * UiLayoutManager whether the device is a television, then either wraps a compact layout in a
 * focusable Popup or shows a non-compact layout inline with a back handler and keyboard-aware
 * window resizing. Enter or D-pad center on the field, the IME Done action and the Confirm button
 * all go through submitPassword, which reads and writes the password and error MutableState
 * objects owned by AccountPasswordContent. onSubmit reports whether the password was accepted; the
 * field is cleared either way and a rejection shows an error until the next edit.
 */
package app.ui2

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import com.rallarex.player.R
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.core.UiLayoutManager
import app.theme2.getPalette
import app.theme2.onColorFor
import app.theme2.withTonalAlpha

/**
 * Dialog content for account password entry.
 * - Centered with rounded corners and scrollable.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AccountPasswordContent(
    compact: Boolean,
    message: String,
    onSubmit: (String) -> Boolean,
    onDismiss: () -> Unit
) {
    // Password and error flag are kept as MutableState objects rather than delegated properties
    // because submitPassword receives and mutates them directly.
    val password = remember { mutableStateOf("") }
    var showPassword by remember { mutableStateOf(false) }
    val showError = remember { mutableStateOf(false) }
    // Tracks field focus so the input row's border can widen to 2dp and switch to the accent
    // colour.
    var isFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Attached to the Confirm button and set as the field's next focus target, so moving focus
    // forward with a D-pad from the field lands on Confirm.
    val numpadFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // One error colour shared by the field border and the error text so both stay consistent.
    val errorColor = Color(0xFFFF5252)
    
    // Runs once when the content enters composition; in non-compact mode showKeyboardOnFocus is
    // true, so this focus request also brings up the soft keyboard.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Reading this inset state recomposes the card whenever the keyboard appears or hides; only
    // the non-compact layout reacts by tightening spacing and hiding the message.
    val isImeVisible = WindowInsets.isImeVisible
    
    // BiasAlignment(0f, -0.4f) places the card so 30% of the free vertical space lies above it and
    // 70% below, e.g. 600dp spare gives 180dp above.
    val alignment = if (compact) BiasAlignment(0f, -0.4f) else Alignment.Center
    
    // Window soft-input handling is only applied in the non-compact layout; the compact layout
    // does not change the window.
    if (!compact) {
        // Walk the context wrappers up to the hosting activity
        var context: Context = LocalContext.current
        // LocalContext may be a chain of ContextWrappers; the loop stops at the first Activity, or
        // at a context that is not a wrapper, leaving activity null so the effect below does
        // nothing.
        while (context !is Activity && context is ContextWrapper) {
            context = (context as ContextWrapper).baseContext
        }
        val activity = context as? Activity
        // Keyed on the activity so the mode is reapplied and the old one restored if the host
        // activity changes.
        DisposableEffect(activity) {
            // Resize the window for the keyboard while the dialog is shown
            val window = activity?.window
            // The current mode is read before it is replaced so onDispose can put it back; if
            // there is no window, nothing is set and nothing is restored.
            val previousMode = window?.attributes?.softInputMode
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            onDispose {
                if (previousMode != null) {
                    window?.setSoftInputMode(previousMode)
                }
            }
        }
    }

    // The backdrop covers the whole area and dismisses on any tap that the card does not consume.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.75f))
            .pointerInput(Unit) { 
                detectTapGestures { onDismiss() }
            }
            .then(
                if (compact) {
                    Modifier
                } else {
                    // imePadding together with ADJUST_RESIZE keeps the card above the keyboard in
                    // non-compact mode.
                    Modifier.imePadding()
                }
            ),
        contentAlignment = alignment
    ) {
        // Modifier order matters: clip precedes background and border so both follow the rounded
        // shape, the empty tap detector stops taps from reaching the backdrop, and verticalScroll
        // lets the content scroll when the keyboard leaves too little height.
        Column(
            modifier = androidx.compose.ui.Modifier.padding(vertical = if (isImeVisible && !compact) 6.dp else 12.dp)
                .width(if (compact) 300.dp else 320.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(onColorFor(0xFF101015).copy(alpha = 0.96f))
                .border(1.dp, withTonalAlpha(0.1f), RoundedCornerShape(18.dp))
                .pointerInput(Unit) { 
                    // Swallow taps so they don't reach the backdrop
                    detectTapGestures { }
                }
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header
            Row(modifier = androidx.compose.ui.Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // Header row: lock icon in the accent colour followed by the title.
                Icon(
                    imageVector = Icons.Filled.Lock,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = getPalette().accent
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    stringResource(R.string.account_note_password),
                    color = getPalette().textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            // With the keyboard open in non-compact mode the message and its spacer are dropped to
            // save vertical space.
            if (!(isImeVisible && !compact)) {
                Spacer(modifier = Modifier.height(6.dp))
                
            Text(
                message,
                color = withTonalAlpha(0.6f),
                fontSize = if (compact) 11.sp else 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = if (compact) 15.sp else 16.sp
            )
            }

            // Gap above the input row shrinks from 12dp to 8dp while the keyboard is visible in
            // non-compact mode.
            Spacer(modifier = Modifier.height(if (isImeVisible && !compact) 8.dp else 12.dp))
            
            // Input row: fixed 44dp height with the text field taking remaining width and the eye
            // toggle on the right.
            Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(onColorFor(0xFF000000).copy(alpha = 0.3f))
                    .border(
                        width = if (isFocused) 2.dp else 1.dp,
                        color = when {
                            // The error colour is checked first, so a rejected password keeps a
                            // red border even while the field is focused.
                            showError.value -> errorColor
                            isFocused -> getPalette().accent
                            else -> withTonalAlpha(0.15f)
                        },
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Any edit clears the error, so the red border and message vanish as soon as the
                // user starts retyping.
                BasicTextField(
                    value = password.value,
                    onValueChange = {
                        password.value = it
                        showError.value = false
                    },
                    modifier = androidx.compose.ui.Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .focusProperties { next = numpadFocusRequester }
                        .onFocusChanged { isFocused = it.isFocused }
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyUp && (event.key == Key.Enter || event.key == Key.NumPadEnter || event.key == Key.DirectionCenter)) {
                                // Only KeyUp triggers submission so a single press submits once;
                                // returning true consumes the event so the field does not also
                                // handle the key.
                                submitPassword(password, showError, focusRequester, keyboardController, onSubmit)
                                true
                            } else false
                        },
                    textStyle = LocalTextStyle.current.merge(
                        TextStyle(color = getPalette().textPrimary, fontSize = 14.sp)
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = ImeAction.Done,
                        showKeyboardOnFocus = !compact
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            submitPassword(
                                password,
                                showError,
                                focusRequester, keyboardController, onSubmit
                            )
                        }
                    ),
                    singleLine = true,
                    visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                    cursorBrush = SolidColor(getPalette().accent),
                    decorationBox = { innerTextField ->
                        Box(modifier = androidx.compose.ui.Modifier.fillMaxWidth()) {
                            if (password.value.isEmpty()) {
                                Text(
                                    "",
                                    color = withTonalAlpha(0.3f),
                                    fontSize = 16.sp,
                                    modifier = androidx.compose.ui.Modifier
                                        .fillMaxWidth()
                                )
                            }
                            // The decoration box must call innerTextField or the field's text and
                            // cursor are not drawn.
                            innerTextField()
                        }
                    }
                )
                
                // Show/Hide toggle
                PasswordEyeToggle(showPassword, onToggle = { showPassword = !showPassword })
            }

            // Shown only while showError is true, which submitPassword sets on rejection and
            // onValueChange clears.
            if (showError.value) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    stringResource(R.string.account_password_wrong),
                    color = errorColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            
            // Buttons Row
            Spacer(modifier = Modifier.height(14.dp))
            // Both buttons use weight(1f), splitting the row evenly with an 8dp gap.
            Row(modifier = androidx.compose.ui.Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Cancel button
                PasswordDialogButton(
                    text = stringResource(R.string.cancel),
                    primary = false,
                    onClick = onDismiss,
                    modifier = androidx.compose.ui.Modifier.weight(1f)
                )
                // Confirm button
                PasswordDialogButton(
                    text = stringResource(R.string.confirm),
                    primary = true,
                    onClick = {
                        submitPassword(password, showError, focusRequester, keyboardController, onSubmit)
                    },
                    modifier = androidx.compose.ui.Modifier.weight(1f),
                    focusRequester = numpadFocusRequester
                )
            }
        }
    }
}

/**
 * Empty input never reaches onSubmit; it refocuses the field and opens the keyboard instead.
 * Otherwise onSubmit decides acceptance, the field is cleared, and the keyboard is hidden on
 * success or the error flag is raised on failure.
 */
fun submitPassword(
    password: MutableState<String>,
    showError: MutableState<Boolean>,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    onSubmit: (String) -> Boolean
) {
    if (password.value.isEmpty()) {
        // requestFocus throws when the requester is not attached to a composed node, so the
        // exception is swallowed and the keyboard is still asked to show.
        try { focusRequester.requestFocus() } catch (_: Exception) {}
        keyboardController?.show()
        return
    }
    val success = onSubmit(password.value)
    // Cleared before branching, so a rejected entry such as "1234" leaves an empty field with the
    // error shown and must be retyped in full.
    password.value = ""
    if (success) {
        keyboardController?.hide()
    } else {
        showError.value = true
    }
}

/**
 * Picks the presentation by device type; both branches pass the same message and callbacks,
 * differing only in compact and in how back presses are routed.
 */
@Composable
fun AccountPasswordDialog(message: String, onSubmit: (String) -> Boolean, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Remembered per context so the television check is not repeated on every recomposition.
    val isTv = remember(context) { UiLayoutManager.isTelevision(context) }

    if (isTv) {
        // A focusable Popup receives D-pad and back key events; back presses dismiss through
        // onDismissRequest, while dismissOnClickOutside is false so taps are left to the overlay's
        // own backdrop.
        Popup(
            onDismissRequest = onDismiss,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = false
            )
        ) {
            AccountPasswordContent(
                compact = true,
                message = message,
                onSubmit = onSubmit,
                onDismiss = onDismiss
            )
        }
    } else {
        // Inline content has no window of its own, so BackHandler routes the system back action to
        // onDismiss.
        BackHandler { onDismiss() }
        AccountPasswordContent(
            compact = false,
            message = message,
            onSubmit = onSubmit,
            onDismiss = onDismiss
        )
    }
}

/**
 * Button used for both dialog actions, styled by the four combinations of focused and primary and
 * reacting to touch or Enter/D-pad center.
 */
@Composable
fun PasswordDialogButton(
    text: String,
    primary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    focusRequester: FocusRequester? = null
) {
    // Local focus flag updated by onFocusChanged and used for background, border and text colour.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    
    // focusRequester and onFocusChanged are placed before focusable so they bind to and observe
    // the focus target that focusable creates.
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(shape)
            .background(
                if (focused && primary) getPalette().accent 
                else if (focused) getPalette().textPrimary
                else if (primary) getPalette().accent.copy(alpha = 0.2f) 
                else withTonalAlpha(0.08f)
            )
            .border(
                width = if (focused) 2.dp else 1.dp,
                color = if (focused && primary) getPalette().accent 
                        else if (focused) getPalette().textPrimary
                        else if (primary) getPalette().accent.copy(alpha = 0.5f) 
                        else withTonalAlpha(0.1f),
                shape = shape
            )
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp && (event.key == Key.Enter || event.key == Key.NumPadEnter || event.key == Key.DirectionCenter)) {
                    // Enter, NumPadEnter or D-pad center on KeyUp triggers the action and consumes
                    // the event; touch goes through clickable instead.
                    onClick()
                    true
                } else false
            }
            .focusable()
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // Text colour is chosen per state to contrast with the background, e.g. focused primary
        // uses onAccent over a solid accent fill.
        Text(
            text = text,
            color = if (focused && primary) getPalette().onAccent 
                    else if (focused) onColorFor(0xFF000000)
                    else if (primary) getPalette().accent else withTonalAlpha(0.8f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
            maxLines = 1
        )
    }
}

/**
 * Focusable icon button that flips password visibility, drawing a highlight and accent border only
 * while focused.
 */
@Composable
fun PasswordEyeToggle(
    visible: Boolean,
    onToggle: () -> Unit
) {
    // Local focus flag driving the highlight background, border width and icon tint.
    var focused by remember { mutableStateOf(false) }

    // When unfocused the border is 0dp and transparent, so the toggle shows only its icon.
    Box(
        modifier = androidx.compose.ui.Modifier
            .padding(4.dp)
            .size(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (focused) withTonalAlpha(0.1f) else Color.Transparent)
            .border(
                if (focused) 2.dp else 0.dp,
                if (focused) getPalette().accent else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp && (event.key == Key.Enter || event.key == Key.NumPadEnter || event.key == Key.DirectionCenter)) {
                    onToggle()
                    true
                } else false
            }
            .focusable()
            .clickable { onToggle() },
        contentAlignment = Alignment.Center
    ) {
        // Glyph switches with visible, and the tint goes from 0.7 to full tonal alpha when the
        // toggle is focused.
        CupertinoIcon(
            icon = if (visible) "\uf662" else "\uf424",
            size = 18.dp,
            tint = if (focused) withTonalAlpha(1f) else withTonalAlpha(0.7f)
        )
    }
}
