/*
 * Runs the auth preload at most once per shared flag. Each run reads preloadStarted, and only
 * while it is still false does it set it to true and call startPreload on the view model. create
 * copies the captured view model and flag into a fresh instance for each run. invoke builds that
 * instance and runs invokeSuspend directly, which never suspends and returns Unit.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;

import com.rallarex.player.ui.viewmodel.AuthViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AuthPreloadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel authViewModel;
    public final MutableState preloadStarted;

    public AuthPreloadEffect(AuthViewModel authViewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.authViewModel = authViewModel;
        this.preloadStarted = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new AuthPreloadEffect(authViewModel, preloadStarted, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((AuthPreloadEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.authViewModel;
        MutableState mutableState = this.preloadStarted;
        // The flag is set to true before startPreload is called, so any later run that reads the
        // same state sees true and skips the call.
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            mutableState.setValue(Boolean.TRUE);
            authViewModel.startPreload();
        }
        return kotlin.Unit.INSTANCE;
    }
}
