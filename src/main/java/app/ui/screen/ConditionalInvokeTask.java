/*
 * Coroutine body that runs a stored no-argument callback only when the captured boolean is false,
 * then completes with Unit without ever suspending. invoke builds a fresh copy through create,
 * carrying the same flag and callback, and runs invokeSuspend on that copy, so the instance handed
 * in acts as a template for each launch.
 */
package app.ui.screen;

public final class ConditionalInvokeTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean $active;
    public final kotlin.jvm.functions.Function0 $onFocusWithFade;

    public ConditionalInvokeTask(boolean active, kotlin.jvm.functions.Function0 action, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$active = active;
        this.$onFocusWithFade = action;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final ConditionalInvokeTask conditionalInvokeTask = new ConditionalInvokeTask(this.$active, this.$onFocusWithFade, completion);
        return conditionalInvokeTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ConditionalInvokeTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, before the flag is looked at.
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // A true flag skips the callback entirely. A false flag runs it exactly once per launch.
        if (!$active) {
            $onFocusWithFade.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
