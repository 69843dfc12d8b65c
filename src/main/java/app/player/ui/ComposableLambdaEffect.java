/*
 * Coroutine body that passes a stored composable lambda to a one-argument callback once and then
 * finishes. invoke builds a new instance through create with the same callback and lambda, then
 * runs invokeSuspend directly with Unit, so the callback runs before invoke returns.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Hands the composable lambda to the content callback.
 */
public final class ComposableLambdaEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 content;

    public final ComposableLambda lambda;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ComposableLambdaEffect(content, lambda, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj1) {
        ComposableLambdaEffect effect = (ComposableLambdaEffect) create((CoroutineScope)obj, (Continuation)obj1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, before the callback is touched.
        ResultKt.throwOnFailure(result);
        // The callback's return value is dropped, and the effect always yields Unit.
        content.invoke(lambda);
        return Unit.INSTANCE;
    }

    /**
     * Arity 2 matches the scope and continuation pair passed to invoke.
     */
    public ComposableLambdaEffect(Function1 function1, ComposableLambda composableLambda, Continuation continuation) {
        super(2, continuation);
        this.content = function1;
        this.lambda = composableLambda;
    }

}
