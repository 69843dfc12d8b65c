/*
 * Coroutine body that moves focus to a FocusRequester when its flag is set. Each run copies the
 * captured flag and requester into a fresh instance through create, then runs invokeSuspend once
 * without suspending.
 */
package app.player.ui;

import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RequestFocusEffect2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean shouldFocus;
    public final FocusRequester focusRequester;

    public RequestFocusEffect2(boolean z, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.shouldFocus = z;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RequestFocusEffect2(this.shouldFocus, this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The CoroutineScope argument is only cast, not stored. The new instance gets the
        // continuation and starts with Unit as its result.
        return ((RequestFocusEffect2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This rethrows if the resumed result is a failure, before any focus work.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.shouldFocus) {
            try {
                // Any Exception from requestFocus is caught and dropped, so the coroutine still
                // completes normally.
                this.focusRequester.requestFocus();
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
