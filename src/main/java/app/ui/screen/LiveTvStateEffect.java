/*
 * Hands a composable overlay to a callback based on the live TV fullscreen flag. Each run reads
 * LiveTvUiState from uiState. When fullscreen, it passes content a new composable lambda that
 * wraps PromptComposable, built with the view model and 1; otherwise it passes null. create copies
 * the callback, state and view model into a new instance, and invoke runs it immediately,
 * returning Unit without suspending.
 */
package app.ui.screen;

import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.ResultKt;

import app.player.ui.PromptComposable;
import app.vod.LiveTvUiState;

import com.rallarex.player.ui.viewmodel.LiveTvViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LiveTvStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State uiState;
    public final Function1 content;
    public final LiveTvViewModel liveTvViewModel;

    public LiveTvStateEffect(Function1 function1, State state, LiveTvViewModel liveTvViewModel, Continuation continuation) {
        super(2, continuation);
        this.content = function1;
        this.uiState = state;
        this.liveTvViewModel = liveTvViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new LiveTvStateEffect(content, uiState, liveTvViewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((LiveTvStateEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        if (((LiveTvUiState) uiState.getValue()).isFullscreen()) {
            // A new tracked lambda instance under a fixed key is built on every fullscreen run,
            // and the callback receives it as its only argument.
            content.invoke(ComposableLambdaKt.composableLambdaInstance(1229927287, true, new PromptComposable(this.liveTvViewModel, 1)));
        } else {
            // A run while not fullscreen always sends null, so the callback is told on every run
            // which case applies, not only on changes.
            content.invoke(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
