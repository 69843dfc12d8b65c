/*
 * Focuses the element registered for one ContentKind: it looks up kind in requesterMap and calls
 * requestFocus on the FocusRequester found there. create copies the map and the kind into a fresh
 * instance. invoke runs invokeSuspend on it directly, so nothing suspends and Unit is returned.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FocusRequesterLookupEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentKind kind;
    public final Map requesterMap;

    public FocusRequesterLookupEffect(Map map, ContentKind contentKind, Continuation continuation) {
        super(2, continuation);
        this.requesterMap = map;
        this.kind = contentKind;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new FocusRequesterLookupEffect(requesterMap, kind, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((FocusRequesterLookupEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The lookup and the focus request share one catch, so a failure in either ends the run
        // quietly with Unit.
        try {
            FocusRequester focusRequester = (FocusRequester) this.requesterMap.get(this.kind);
            // A kind with no entry gives null and is skipped; a value that is not a FocusRequester
            // fails the cast with ClassCastException, which the catch also absorbs.
            if (focusRequester != null) {
                focusRequester.requestFocus();
            }
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
