/*
 * Runs a one-shot coroutine body that reconciles a pending subtitle selection with the session's
 * state. It reads the selected id and compares it with the session's active id and error code.
 * Depending on the result, it either drops the pending id, or closes the list, runs the clear
 * callback and hands focus to the search requester. Everything it changes lives in MutableState
 * holders shared with the caller, so each write reaches that caller's composition. The body
 * finishes without suspending.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import app.player.OnlineSubtitleState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusClearCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester $searchFocus;
    public final MutableState<Long> $selectedId$delegate;
    public final OnlineSubtitleState $session;
    public final MutableState<Boolean> $visible$delegate;
    public final MutableState<FocusRequester> $wrappedFocus$delegate;
    public final Function0 $wrappedOnClear;

    public FocusClearCoroutine(OnlineSubtitleState session, Function0 onClear, FocusRequester searchFocus, MutableState selectedIdState, MutableState visibleState, MutableState wrappedFocusState, Continuation continuation) {
        super(2, continuation);
        this.$session = session;
        this.$wrappedOnClear = onClear;
        this.$searchFocus = searchFocus;
        this.$selectedId$delegate = selectedIdState;
        this.$visible$delegate = visibleState;
        this.$wrappedFocus$delegate = wrappedFocusState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a new instance bound to its own continuation. The state holders and
        // callbacks are shared by reference, not duplicated.
        return new FocusClearCoroutine(this.$session, this.$wrappedOnClear, this.$searchFocus, this.$selectedId$delegate, this.$visible$delegate, this.$wrappedFocus$delegate, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        FocusClearCoroutine coroutine = (FocusClearCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never returns the suspended marker here, so Unit is returned directly once
        // it has run.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        kotlin.ResultKt.throwOnFailure(obj);
        Long selectedId = this.$selectedId$delegate.getValue();
        // A null id means nothing is pending, so the body changes no state.
        if (selectedId != null) {
            long id = selectedId;
            Long activeId = this.$session.getActiveId();
            // The selection is not active yet. An error code from the session drops the pending
            // id; with no error, the id is kept.
            if (activeId == null || activeId.longValue() != id) {
                if (this.$session.getErrorCode() != null) {
                    this.$selectedId$delegate.setValue(null);
                }
            } else {
                // The selected subtitle is now active: close the list and move focus back.
                this.$selectedId$delegate.setValue(null);
                // Visibility is cleared before the clear callback runs. Focus is redirected last
                // through the wrapped-focus state.
                this.$visible$delegate.setValue(Boolean.FALSE);
                this.$wrappedOnClear.invoke();
                this.$wrappedFocus$delegate.setValue(this.$searchFocus);
            }
        }
        return Unit.INSTANCE;
    }
}
