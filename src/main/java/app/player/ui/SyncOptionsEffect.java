/*
 * A suspend lambda that copies the selected series map from a VOD UI state into optionsState.
 * create rebuilds it around a new continuation with the same two references, and invoke creates
 * one and runs it at once. The body never suspends. A null map is skipped, so optionsState keeps
 * the last non-null selection after the selection in the state is cleared.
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

// Copies the state's selectedSeries map into optionsState when it is present.
public final class SyncOptionsEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State sourceState;
    public final MutableState optionsState;

    /**
     * The target state comes first in the constructor, and create passes the fields back in that
     * order.
     */
    public SyncOptionsEffect(MutableState optionsState, State sourceState, Continuation completion) {
        super(2, completion);
        this.sourceState = sourceState;
        this.optionsState = optionsState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SyncOptionsEffect(optionsState, sourceState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SyncOptionsEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons.COROUTINE_SUSPENDED.getClass();
        // Rethrows a failed resume result before any state is touched.
        ResultKt.throwOnFailure($result);
        Map selectedSeries = ((VodUiState) sourceState.getValue()).getSelectedSeries();
        // Example: selectedSeries X and then null leaves optionsState at X; a later Y overwrites
        // it.
        if (selectedSeries != null) {
            optionsState.setValue(selectedSeries);
        }
        return Unit.INSTANCE;
    }
}
