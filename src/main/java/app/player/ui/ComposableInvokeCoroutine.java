/*
 * Coroutine body that hands a captured ComposableLambda to a captured Function1 and completes
 * without suspending. Invoke builds a fresh copy through create, bound to the given continuation,
 * and runs invokeSuspend on it directly with Unit, so the callback fires synchronously inside
 * invoke.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableInvokeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final ComposableLambda content;

    public ComposableInvokeCoroutine(Function1 callback, ComposableLambda content, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.content = content;
    }

    /**
     * Ignores the scope argument. The copy shares the same callback and content and differs only
     * in its completion continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ComposableInvokeCoroutine(this.callback, this.content, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates and runs the body immediately and always returns Unit.INSTANCE.
        ComposableInvokeCoroutine composableInvokeCoroutine = (ComposableInvokeCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        composableInvokeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value is a failed Result; the Unit passed from invoke always
        // gets through.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.content);
        return Unit.INSTANCE;
    }
}
