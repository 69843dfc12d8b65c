/*
 * A suspend lambda that, when the trigger state reads true, sets four boolean states to false and
 * clears the selected item to null. When trigger is false it changes nothing. The body has no
 * suspension point, so all five writes happen in one run.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class ResetFlagsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState fourthFlag;
    public final MutableState secondFlag;
    public final MutableState selectedItem;
    public final State trigger;
    public final MutableState thirdFlag;

    public final MutableState firstFlag;

    public ResetFlagsCoroutine(State trigger, MutableState firstFlag, MutableState secondFlag, MutableState thirdFlag, MutableState fourthFlag, MutableState selectedItem, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trigger = trigger;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.selectedItem = selectedItem;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Builds a fresh instance that shares the same state references, one for each coroutine
        // start.
        return new ResetFlagsCoroutine(this.trigger, this.firstFlag, this.secondFlag, this.thirdFlag, this.fourthFlag, this.selectedItem, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly on the new instance and returns Unit; the result of invokeSuspend
        // is discarded.
        ResetFlagsCoroutine coroutine = (ResetFlagsCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume value before any state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Reads trigger once, when the coroutine runs, so a later change takes effect only on a
        // new run.
        if (((Boolean) this.trigger.getValue()).booleanValue()) {
            this.firstFlag.setValue(false);
            this.secondFlag.setValue(false);
            this.thirdFlag.setValue(false);
            this.fourthFlag.setValue(false);
            this.selectedItem.setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
