/*
 * Installs tap detection in a pointer input scope as a suspend state machine. create copies the
 * constructor values into a new instance and stores the scope it is given, and invoke then starts
 * that instance. Branch 0 builds a SeekBarDragHandler from the same timeout, callbacks and pressed
 * state with kind 1. It then runs detectTapGestures, passing each tap's position to that handler's
 * invoke. Branch 1 is entered when the detector finishes and only rethrows a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.player.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class TapGestureHandler(
    private val pressTimeout: Long,
    private val onTap: Function1<Any?, Unit>,
    private val onPress: Function0<Unit>,
    private val pressedState: MutableState<Boolean>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<PointerInputScope, Continuation<Unit>, Any?> {
    override fun invoke(pointerInputScope: PointerInputScope, continuation: Continuation<Unit>): Any? {
        return (create(pointerInputScope, continuation) as TapGestureHandler).invokeSuspend(Result.success(Unit))
    }

    private var label: Int = 0
    /**
     * Holds the PointerInputScope handed to create; it is read only in branch 0.
     */
    private var scope: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val handler = TapGestureHandler(
            pressTimeout,
            onTap,
            onPress,
            pressedState,
            completion as Continuation<Any?>,
        )
        handler.scope = value
        return handler as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()

                val pointerInputScope = scope as PointerInputScope
                val tapHandler = SeekBarDragHandler(
                    pressTimeout,
                    onTap,
                    onPress,
                    pressedState,
                    1,
                )
                // Advanced before the detector starts, so that resuming this object lands in
                // branch 1.
                label = 1
                // runs the suspending detector with this object as its continuation
                @Suppress("UNCHECKED_CAST")
                val outcome = suspend {
                    pointerInputScope.detectTapGestures(onTap = { tapHandler.invoke(it) })
                }.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
                // When detectTapGestures suspends, the marker is returned so the caller waits; it
                // resumes later through this object.
                if (outcome === suspended) return suspended
            }

            1 -> {
                result.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Both completed paths, direct and resumed, end with Unit.
        return Unit
    }
}
