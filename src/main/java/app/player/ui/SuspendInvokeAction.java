/*
 * Coroutine block that runs the captured Function0 once and completes with Unit without
 * suspending. invoke calls create to make a copy bound to the given continuation, then starts
 * invokeSuspend on that copy directly.
 */
package app.player.ui;

public final class SuspendInvokeAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 action;

    public SuspendInvokeAction(kotlin.jvm.functions.Function0 action2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.action = action2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SuspendInvokeAction(this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendInvokeAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the action runs.
        kotlin.ResultKt.throwOnFailure(obj);
        this.action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
