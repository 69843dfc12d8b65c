/*
 * Coroutine effect that checks the dialog flag when it runs. If the flag is true, it sets the PIN
 * entry, confirm and error flags to false and drops the pending value; if the flag is false,
 * nothing changes. The body never suspends.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class ResetPinFieldsEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State showDialog;
    public final MutableState isPinEntry;
    public final MutableState isConfirm;
    public final MutableState isError;
    public final MutableState pendingValue;

    /**
     * The state to check comes after the four states it resets. create passes the arguments in the
     * same order, so each new instance matches the last.
     */
    public ResetPinFieldsEffect(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, State state, Continuation continuation) {
        super(2, continuation);
        this.showDialog = state;
        this.isPinEntry = mutableState;
        this.isConfirm = mutableState2;
        this.isError = mutableState3;
        this.pendingValue = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetPinFieldsEffect(this.isPinEntry, this.isConfirm, this.isError, this.pendingValue, this.showDialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetPinFieldsEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The flag is read when the effect runs, not when it is constructed, so the reset follows
        // the value current at launch.
        if (((Boolean) this.showDialog.getValue()).booleanValue()) {
            this.isPinEntry.setValue(Boolean.FALSE);
            this.isConfirm.setValue(Boolean.FALSE);
            this.isError.setValue(Boolean.FALSE);
            // Null discards any pending value left from an earlier pass through the dialog.
            this.pendingValue.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
