/*
 * Coroutine transform over a live-TV state and a player engine. It yields the selected channel map
 * when that channel counts as radio and plays on the EXO engine, and null otherwise. invoke makes
 * a new instance for each call, stores both arguments in it and runs invokeSuspend at once, so
 * separate calls never share state or source.
 */
package app.epg.state;

import kotlin.ResultKt;

import app.player.PlayerEngine;

import kotlin.Unit;

import com.rallarex.player.phone.viewmodel.LiveTvViewModel;

import kotlin.jvm.functions.Function3;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class RadioCheckSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Only invoke sets this, and only on its per-call copy; the instance built by the constructor
     * keeps it null.
     */
    public LiveTvUiState state;
    public PlayerEngine source;
    public final LiveTvViewModel viewModel;

    public RadioCheckSuspendLambda(LiveTvViewModel model, Continuation continuation) {
        super(3, continuation);
        this.viewModel = model;
    }

    @Override
    public final Object invoke(Object value, Object engine, Object continuation) {
        LiveTvUiState state = (LiveTvUiState) value;
        PlayerEngine source = (PlayerEngine) engine;
        RadioCheckSuspendLambda lambda = new RadioCheckSuspendLambda(this.viewModel, (Continuation) continuation);
        lambda.state = state;
        lambda.source = source;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        LiveTvUiState state = this.state;
        PlayerEngine source = this.source;
        Map radioCategory = state.getSelectedChannel();
        // All four checks must pass: a selected channel, a non-null playing stream id, the EXO
        // engine and isRadio on the channel. isRadio is asked only when the first three pass. For
        // example, the same radio channel under VLC yields null.
        if (radioCategory != null && state.getPlayingStreamId() != null && source == PlayerEngine.EXO && this.viewModel.isRadio(radioCategory)) {
            return radioCategory;
        }
        return null;
    }
}
