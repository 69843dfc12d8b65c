/*
 * A coroutine body that hands the stored composable content to the stored one-argument action and
 * finishes without ever suspending. create copies both captured values into a new instance bound
 * to the given continuation, and invoke runs that copy at once, so each launch gets its own
 * instance while sharing the same action and content.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ContentInvokeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 action;
    public final ComposableLambda content;

    public ContentInvokeLambda(Function1 action, ComposableLambda composableLambda, Continuation continuation) {
        super(2, continuation);
        this.action = action;
        this.content = composableLambda;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContentInvokeLambda(this.action, this.content, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy through create and runs it right away, returning Unit.INSTANCE rather
        // than a suspension marker.
        ContentInvokeLambda contentInvokeLambda = (ContentInvokeLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        contentInvokeLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resume value carries a failure; invoke always passes
        // Unit, so on a normal start the action is reached.
        kotlin.ResultKt.throwOnFailure(obj);
        this.action.invoke(this.content);
        return Unit.INSTANCE;
    }
}
