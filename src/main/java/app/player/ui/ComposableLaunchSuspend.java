/*
 * Coroutine block that, when started, hands the captured composable content to the launcher
 * function once and finishes with Unit without suspending. Callers reach it through invoke. Invoke
 * uses create to build a fresh copy bound to the given continuation, then runs invokeSuspend on
 * that copy at once.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;

public final class ComposableLaunchSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 launcher;
    public final ComposableLambda content;

    public ComposableLaunchSuspend(kotlin.jvm.functions.Function1 fun1, ComposableLambda composableLambda, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.launcher = fun1;
        this.content = composableLambda;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ComposableLaunchSuspend(this.launcher, this.content, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComposableLaunchSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it, so the launcher is not
        // called in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        this.launcher.invoke(this.content);
        return kotlin.Unit.INSTANCE;
    }
}
