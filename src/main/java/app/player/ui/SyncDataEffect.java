/*
 * A suspend lambda that copies the selected movie map from a VOD UI state into a separate mutable
 * state. create rebuilds it with the same two references, and invoke creates one and runs it at
 * once. The body completes without suspending. A null map is ignored, so dataOut keeps the last
 * non-null selection after the selection in the state is cleared.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import app.epg.state.VodUiState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Map;

// Copies the state's selectedMovie map into dataOut when it is present.
public final class SyncDataEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State dataState;
    public final MutableState dataOut;

    /**
     * The constructor takes dataOut before dataState, and create keeps that order.
     */
    public SyncDataEffect(MutableState dataOut, State dataState, Continuation completion) {
        super(2, completion);
        this.dataState = dataState;
        this.dataOut = dataOut;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SyncDataEffect(dataOut, dataState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SyncDataEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons.COROUTINE_SUSPENDED.getClass();
        // Rethrows a failed resume result before any state is touched.
        ResultKt.throwOnFailure($result);
        Map selectedMovie = ((VodUiState) dataState.getValue()).getSelectedMovie();
        // Example: selectedMovie A and then null leaves dataOut at A; a later B replaces it.
        if (selectedMovie != null) {
            dataOut.setValue(selectedMovie);
        }
        return Unit.INSTANCE;
    }
}
