/*
 * Collects small helpers that drive a Compose Composer directly, build modifiers, map integer
 * codes to names and append to string builders. The file annotations suppress visibility and
 * exposed-type checks so these functions can reach internal Compose members and expose their
 * types, and opt into experimental Compose UI API. Several helpers close the caller's current
 * replace group and open a new one under a given key, so they must run while a replace group is
 * open and leave one open on return. Defaults masks follow one convention: a set bit means the
 * library default is used instead of the passed argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:JvmName("ComposeHelpersKt")

package navigation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.rallarex.player.ui.viewmodel.VodViewModel

/**
 * Swaps the open replace group for one keyed by key, then compares model by identity with the
 * value stored in the current slot and returns true when it differs.
 */
public fun restartGroupChangedInstance(key: Int, composer: Composer, model: VodViewModel): Boolean {
    composer.endReplaceGroup()
    composer.startReplaceGroup(key)
    return composer.changedInstance(model)
}

/**
 * Closes three nested nodes, innermost first, then returns whether a trace is in progress so a
 * trace end can be paired by the caller.
 */
public fun endThreeNodesTracing(composer: Composer): Boolean {
    composer.endNode()
    composer.endNode()
    composer.endNode()
    return isTraceInProgress()
}

/**
 * Closes the replace group before its enclosing node, since the composer must end the innermost
 * open group first.
 */
public fun endGroupAndNodeTracing(composer: Composer): Boolean {
    composer.endReplaceGroup()
    composer.endNode()
    return isTraceInProgress()
}

/** Name of a network type code. */
public fun networkTypeName(type: Int): String =
    when (type) {
        // Only codes 1 to 6 have names; any other code, including 0, yields the four-letter text
        // "null", not a null reference.
        1 -> "NOT_REQUIRED"
        2 -> "CONNECTED"
        3 -> "UNMETERED"
        4 -> "NOT_ROAMING"
        5 -> "METERED"
        6 -> "TEMPORARILY_UNMETERED"
        else -> "null"
    }

/** Name of a work state code. */
public fun workStateName(state: Int): String =
    when (state) {
        // Codes outside 1 to 6 also give the text "null"; isFinishedState relies on this same
        // numbering, so renumbering here means changing its checks too.
        1 -> "ENQUEUED"
        2 -> "RUNNING"
        3 -> "SUCCEEDED"
        4 -> "FAILED"
        5 -> "BLOCKED"
        6 -> "CANCELLED"
        else -> "null"
    }

/** Whether a work state code is a final one (succeeded, failed or cancelled). */
public fun isFinishedState(state: Int): Boolean = state == 3 || state == 4 || state == 6

/**
 * Subtracts origin, scales, then shifts; for example value 5, origin 2, scale 3, offset 1 gives (5
 * - 2) * 3 + 1 = 10.
 */
public fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float =
    (value - origin) * scale + offset

/**
 * Float.hashCode uses the bit pattern, so 0.0f and -0.0f hash differently; for 0.0f, add 7 and
 * multiplier 31 give (0 + 7) * 31 = 217, and large results wrap on overflow.
 */
public fun hashFloat(value: Float, add: Int, multiplier: Int): Int = (value.hashCode() + add) * multiplier

/**
 * Builds the state and stores it in the composer's current remembered slot. For example
 * defaultsMask 3 has the 2 bit set, so policy is ignored and the default structural-equality
 * policy applies; defaultsMask 1 uses the passed policy.
 */
public fun createRememberedState(
    value: Int,
    policy: SnapshotMutationPolicy<Int>,
    defaultsMask: Int,
    marker: Any?,
    composer: Composer,
): MutableState<Int> {
    // Mask bit 2 selects the default policy.
    val state = if (defaultsMask and 2 != 0) mutableStateOf(value) else mutableStateOf(value, policy)
    // Writes into the slot the caller is positioned at, so a later rememberedValue read there
    // returns this same state object.
    composer.updateRememberedValue(state)
    return state
}

/**
 * For example defaultsMask 1 fills the full height with the default fraction, while defaultsMask 0
 * uses the passed fraction.
 */
public fun widthFillMaxHeight(
    width: Float,
    companion: Modifier.Companion,
    fraction: Float,
    defaultsMask: Int,
    marker: Any?,
): Modifier {
    // width is a raw float read as dp, so 16f gives 16 dp.
    val sized = companion.width(Dp(width))
    // Mask bit 1 selects the default fraction.
    return if (defaultsMask and 1 != 0) sized.fillMaxHeight() else sized.fillMaxHeight(fraction)
}

/**
 * The border follows a rounded-corner shape whose radius is a raw float read as dp.
 */
public fun Modifier.borderRounded(radius: Float, width: Dp, color: Color): Modifier =
    border(width, color, RoundedCornerShape(Dp(radius)))

/**
 * Unwraps the Dp and delegates, so both overloads give the same shape for equal radii.
 */
public fun Modifier.borderRounded(radius: Dp, width: Dp, color: Color): Modifier = borderRounded(radius.value, width, color)

/**
 * Content drawn outside the rounded shape is cut off; radius is read as dp.
 */
public fun Modifier.clipRounded(radius: Float): Modifier =
    clip(RoundedCornerShape(Dp(radius)))

public fun Modifier.clipRounded(radius: Dp): Modifier = clipRounded(radius.value)

/**
 * Swaps the open replace group for one keyed by key, building the focus modifier in between; the
 * modifier is only returned, so the caller must attach it.
 */
public fun restartGroupOnFocusChanged(
    modifier: Modifier,
    onFocusChanged: (FocusState) -> Unit,
    composer: Composer,
    key: Int,
): Modifier {
    composer.endReplaceGroup()
    val focusModifier = modifier.onFocusChanged(onFocusChanged)
    composer.startReplaceGroup(key)
    return focusModifier
}

/**
 * Resolves a view model inside its own replaceable group, with trace events around the lookup when
 * tracing is active.
 */
public fun obtainViewModel(
    modelClass: Class<*>,
    owner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras,
    composer: Composer,
): ViewModel {
    composer.startReplaceableGroup(-1566358618)
    if (isTraceInProgress()) {
        traceEventStart(
            -1566358618,
            36936,
            -1,
            "androidx.lifecycle.viewmodel.compose.viewModel (ViewModel.android.kt:123)",
        )
    }
    // Factory priority: the passed factory, then the owner's default factory if it supplies one,
    // else a provider built from the owner alone; get returns the instance already held in the
    // store for modelClass, so repeated calls share it.
    val model = (if (factory != null) ViewModelProvider.create(owner.viewModelStore, factory, extras) else if (owner is HasDefaultViewModelProviderFactory) ViewModelProvider.create(owner.viewModelStore, owner.defaultViewModelProviderFactory, extras) else ViewModelProvider(owner)).get(modelClass as Class<ViewModel>)
    // Gated by the same check as the trace start, so begin and end stay paired unless tracing
    // toggles during the lookup.
    if (isTraceInProgress()) {
        traceEventEnd()
    }
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    return model
}

/**
 * Java callers see this as isFocused; Kotlin callers use isFocusedNamed.
 */
@JvmName("isFocused")
public fun isFocusedNamed(state: FocusState, paramName: String): Boolean = state.isFocused

/**
 * Swaps the open replace group for one keyed by key and reads the slot there, which gives
 * Composer.Empty if nothing has been remembered yet.
 */
public fun rememberedValueIn(composer: Composer, key: Int): Any? {
    composer.endReplaceGroup()
    composer.startReplaceGroup(key)
    return composer.rememberedValue()
}

/**
 * Returns the whole accumulated text, not just the appended part, and the builder keeps it;
 * builder "a", value 42, suffix "x" returns "a42x".
 */
public fun appendLong(value: Long, suffix: String, builder: StringBuilder): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Isolates the resource lookup in its own keyed group so its slots do not mix with neighbouring
 * calls; start and end must stay paired.
 */
@Composable
public fun stringResourceInGroup(composer: Composer, key: Int, id: Int): String {
    composer.startReplaceGroup(key)
    val text = stringResource(id)
    composer.endReplaceGroup()
    return text
}

/**
 * Same accumulate-and-return pattern; builder "w=", 1.5f and 'f' return "w=1.5f".
 */
public fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Builder "", 3 and '%' return "3%".
 */
public fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Appends first before second, so builder "a", "b", "c" returns "abc".
 */
public fun appendStrings(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

/**
 * Booleans append as the words "true" or "false".
 */
public fun appendBooleanChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Returns a fresh builder rather than a string, so callers can keep appending; "a", "b", "c" hold
 * "abc".
 */
public fun concatBuilder(first: String, second: String, third: String): StringBuilder =
    StringBuilder(first).append(second).append(third)

/**
 * Sets the measure policy through composer and the resolved locals through localsComposer on the
 * node being emitted, then returns the key-hash setter, which the caller passes to
 * rememberIntAndApply.
 */
public fun setMeasurePolicyAndLocals(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    policy: MeasurePolicy,
    localsComposer: Composer,
    map: CompositionLocalMap,
): ComposeUiNode.(Int) -> Unit {
    Updater<ComposeUiNode>(composer).set(policy, companion.SetMeasurePolicy)
    Updater<ComposeUiNode>(localsComposer).set(map, companion.SetResolvedCompositionLocals)
    return companion.SetCompositeKeyHash
}

/**
 * height is a raw float read as dp; companion defaults to Modifier but a chain can be passed to
 * extend it.
 */
@Composable
public fun spacerHeight(height: Float, companion: Modifier.Companion = Modifier) {
    Spacer(companion.height(Dp(height)))
}

/**
 * Stores value in the current remembered slot, then schedules block with hash to run on the
 * current node when changes are applied.
 */
public fun rememberIntAndApply(value: Int, composer: Composer, hash: Int, block: ComposeUiNode.(Int) -> Unit) {
    composer.updateRememberedValue(value)
    composer.apply(hash, block)
}

/**
 * Inserts in order, so if both keys are equal the second value overwrites the first.
 */
public fun putTwoInts(first: Int, map: MutableMap<String, Int>, firstKey: String, second: Int, secondKey: String) {
    map.put(firstKey, first)
    map.put(secondKey, second)
}

/**
 * Adds amount to the current value, so 5 plus 3 stores 8; results beyond Int range wrap.
 */
public fun MutableIntState.incrementIntState(amount: Int) {
    intValue = intValue + amount
}

/**
 * Pairs with an earlier canvas save, undoing transforms and clips made since then, then sets the
 * draw area to size.
 */
public fun restoreCanvasAndResize(context: DrawContext, size: Size) {
    context.canvas.restore()
    context.size = size
}

/**
 * Leaves a replace group open on groupComposer under key, which the caller must end later.
 */
public fun setModifierAndStartGroup(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    modifier: Modifier,
    groupComposer: Composer,
    key: Int,
) {
    Updater<ComposeUiNode>(composer).set(modifier, companion.SetModifier)
    groupComposer.startReplaceGroup(key)
}

/**
 * toInt truncates toward zero before adding, so 2.9 with amount 1 stores 3.
 */
public fun setIncrementedValue(number: Number, amount: Int, state: MutableState<in Int>) {
    state.value = number.toInt() + amount
}
