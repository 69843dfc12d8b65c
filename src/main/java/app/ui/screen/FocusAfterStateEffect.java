/*
 * Coroutine body that moves focus to the held requester only when readBooleanState returns true
 * for the held state. invoke builds a fresh copy bound to the given continuation and runs its body
 * at once. The body never suspends, so Unit is returned directly.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class FocusAfterStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final MutableState focusedState;

    public FocusAfterStateEffect(MutableState mutableState, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.focusedState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies only the state and the requester; the receiver object is not kept.
        return new FocusAfterStateEffect(this.focusedState, this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusAfterStateEffect focusAfterStateEffect = (FocusAfterStateEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusAfterStateEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any focus work is done.
        ResultKt.throwOnFailure(obj);
        if (ArchiveScreenKt.readBooleanState(this.focusedState)) {
            // Any exception from requestFocus is caught and dropped, so the effect finishes even
            // when focus cannot move.
            try {
                this.focusRequester.requestFocus();
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
