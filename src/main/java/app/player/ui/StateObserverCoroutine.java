/*
 * Coroutine body that reports to a captured Function1 whether a captured MutableState currently
 * holds a non-null value, then completes without suspending. For example, a state holding null
 * yields callback(false), while any non-null value, even Boolean.FALSE, yields true.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateObserverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final MutableState state;

    public StateObserverCoroutine(MutableState state, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.state = state;
    }

    /**
     * Ignores the scope argument and builds a copy with the same state and callback, bound to the
     * given completion.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new StateObserverCoroutine(this.state, this.callback, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds and runs the body at once and always returns Unit.INSTANCE, whatever invokeSuspend
        // returns.
        StateObserverCoroutine stateObserverCoroutine = (StateObserverCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stateObserverCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed Result; the Unit passed from invoke always gets through.
        ResultKt.throwOnFailure(obj);
        // Reports whether the observed state currently holds a value
        this.callback.invoke(Boolean.valueOf(this.state.getValue() != null));
        return Unit.INSTANCE;
    }
}
