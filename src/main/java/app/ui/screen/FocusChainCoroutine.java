/*
 * Coroutine body that moves focus once to one of three requesters, choosing by two shared boolean
 * states. create copies the captured requesters and states into a new instance bound to a fresh
 * continuation, and invoke builds that copy and runs its body straight away with Unit. The body
 * never suspends: it checks firstPending, then secondPending, and falls back to fallbackRequester
 * when neither is set. Each pending flag is cleared as it is acted on, so one raised flag yields
 * one focus request.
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

public final class FocusChainCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared flag that this body reads and writes; it must hold a Boolean, because it is cast and
     * unboxed without a null check.
     */
    public final MutableState firstPending;
    public final MutableState secondPending;
    public final FocusRequester firstRequester;
    public final FocusRequester secondRequester;
    public final FocusRequester fallbackRequester;

    public FocusChainCoroutine(FocusRequester firstRequester, FocusRequester secondRequester, FocusRequester fallbackRequester, MutableState firstPending, MutableState secondPending, Continuation continuation) {
        super(2, continuation);
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.fallbackRequester = fallbackRequester;
        this.firstPending = firstPending;
        this.secondPending = secondPending;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusChainCoroutine(this.firstRequester, this.secondRequester, this.fallbackRequester, this.firstPending, this.secondPending, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FocusChainCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed to resume carries a failure, before any focus state is
        // touched.
        ResultKt.throwOnFailure(obj);
        // Focus the first pending target (clearing its flag), else the fallback
        try {
            MutableState firstFlag = this.firstPending;
            // The first flag wins: if both flags are true, only firstPending is cleared, and
            // secondPending stays raised for a later run.
            if (((Boolean) firstFlag.getValue()).booleanValue()) {
                // The flag is cleared before the request, so it is down even when requestFocus
                // throws and the exception is swallowed below.
                firstFlag.setValue(Boolean.FALSE);
                this.firstRequester.requestFocus();
            } else {
                MutableState secondFlag = this.secondPending;
                if (((Boolean) secondFlag.getValue()).booleanValue()) {
                    secondFlag.setValue(Boolean.FALSE);
                    this.secondRequester.requestFocus();
                } else {
                    // Example: both flags are false, so neither state is written and focus goes to
                    // the fallback requester.
                    this.fallbackRequester.requestFocus();
                }
            }
        } catch (Exception unused) {
            // focus request failures are ignored
        }
        return Unit.INSTANCE;
    }
}
