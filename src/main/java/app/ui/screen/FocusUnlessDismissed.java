/*
 * Coroutine body that requests focus on one FocusRequester unless a shared boolean state reads
 * true. The check goes through ArchiveScreenKt.readBooleanState, and the flag is never written, so
 * repeated runs keep requesting focus for as long as it stays false. create copies the flag and
 * requester into a new instance with a fresh continuation, and invoke runs that copy immediately
 * with Unit.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

public final class FocusUnlessDismissed extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState flag;
    public final FocusRequester focusRequester;

    public FocusUnlessDismissed(MutableState flag, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusUnlessDismissed(this.flag, this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FocusUnlessDismissed) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed to resume is rethrown before the flag is read.
        ResultKt.throwOnFailure(obj);
        // When readBooleanState returns true, the body returns Unit without touching focus.
        if (!ArchiveScreenKt.readBooleanState(this.flag)) {
            try {
                this.focusRequester.requestFocus();
            } catch (Exception unused) {
                // focus request failures are ignored
            }
        }
        return Unit.INSTANCE;
    }
}
