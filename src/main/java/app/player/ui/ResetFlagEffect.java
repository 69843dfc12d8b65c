/*
 * Coroutine body that sets $resetState to false if $flagState is true at the moment it runs, and
 * otherwise leaves it untouched. create builds a fresh instance with the same two states and a new
 * continuation. invoke then runs that copy's invokeSuspend with Unit. The body returns immediately
 * without suspending, so the check happens once per run.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State<Boolean> $flagState;
    public final MutableState<Boolean> $resetState;

    public ResetFlagEffect(MutableState<Boolean> mutableState, State<Boolean> state, Continuation continuation) {
        super(2, continuation);
        this.$resetState = mutableState;
        this.$flagState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagEffect(this.$resetState, this.$flagState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown here, before either state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        // Only a true flag causes a write, and that write is always false. A false flag never sets
        // $resetState to true.
        if (this.$flagState.getValue().booleanValue()) {
            this.$resetState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
