/*
 * A two-parameter coroutine body that passes the stored ComposableLambda to the content function
 * and then finishes with Unit. invokeSuspend never suspends, so invoke builds a fresh instance
 * bound to the given continuation and runs its body straight away.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DeferredLambdaInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 content;
    public final ComposableLambda lambda;

    public DeferredLambdaInvoker(Function1 content, ComposableLambda lambda, Continuation completion) {
        // The arity of 2 tells the coroutine runtime how many arguments invoke receives.
        super(2, completion);
        this.content = content;
        this.lambda = lambda;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the captured fields are copied into the new instance; the value argument is not
        // stored.
        return new DeferredLambdaInvoker(this.content, this.lambda, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is dropped here, and the result is Unit no matter what either argument holds.
        DeferredLambdaInvoker invoker = (DeferredLambdaInvoker) this.create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        invoker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.content.invoke(this.lambda);
        return Unit.INSTANCE;
    }
}
