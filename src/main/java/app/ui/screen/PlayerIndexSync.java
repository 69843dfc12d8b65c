/*
 * Coroutine body that reacts to a change of selected index by resetting player state. It compares
 * the index in selectedIndex with appliedIndex. On a mismatch, it records the new index, clears
 * pendingValue, stops and resets the view model's player manager, and raises resetRequested.
 * create and invoke copy the captured values into a fresh instance and run it at once; the body
 * never suspends.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.rallarex.player.ui.viewmodel.HomeViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

public final class PlayerIndexSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;
    public final State selectedIndex;
    /**
     * Last index acted on; comparing against it makes repeated runs for the same selection do
     * nothing.
     */
    public final MutableState appliedIndex;
    public final MutableState pendingValue;
    public final MutableState resetRequested;

    public PlayerIndexSync(HomeViewModel viewModel, State selectedIndex, MutableState appliedIndex, MutableState pendingValue, MutableState resetRequested, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.selectedIndex = selectedIndex;
        this.appliedIndex = appliedIndex;
        this.pendingValue = pendingValue;
        this.resetRequested = resetRequested;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayerIndexSync(this.viewModel, this.selectedIndex, this.appliedIndex, this.pendingValue, this.resetRequested, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PlayerIndexSync) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        State state = this.selectedIndex;
        float baseDimension = HomeScreenComponents.baseDimension;
        // Only react when the selected index differs from the one last applied
        if (((Number) state.getValue()).intValue() != ((Number) this.appliedIndex.getValue()).intValue()) {
            // Written first, so a rerun for the same index matches and skips the reset. Example:
            // selected is 3 and applied is 1, so applied becomes 3, pendingValue becomes null, the
            // player is stopped and resetRequested becomes true; a second run with 3 changes
            // nothing.
            this.appliedIndex.setValue(Integer.valueOf(((Number) state.getValue()).intValue()));
            this.pendingValue.setValue(null);
            this.viewModel.getPlayerManager().stopAndReset();
            // Only ever set to true here; nothing in this body lowers it again.
            this.resetRequested.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
