/*
 * Maps each emitted number to a step index kept in the shared lastMark ref, and only a change of
 * index triggers feedback.
 */
package app.player.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that performs haptic feedback each time the value crosses a step.
 */
class SliderHapticEmitter(
    private val step: Float,
    private val lastMark: Ref.IntRef,
    private val haptic: HapticFeedback
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The value is truncated to Int before division, so 250 with step 100f gives 2.5 and mark
        // 2; a tick fires only when the mark changes.
        val mark = ((value as Number).toInt() / step).toInt()
        if (mark != lastMark.element) {
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            lastMark.element = mark
        }
    }
}
