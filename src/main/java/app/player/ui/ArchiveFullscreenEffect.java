/*
 * Coroutine body that turns on archive fullscreen in the HomeViewModel when both captured boolean
 * states are true and the captured flag is false. create copies the four captured values into a
 * fresh instance bound to a new continuation. invoke then runs that copy's invokeSuspend with
 * Unit, so each call works on its own instance. The body returns at once and never suspends.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.rallarex.player.phone.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ArchiveFullscreenEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $archiveFlag;
    public final HomeViewModel $model;
    public final State<Boolean> $stateA;
    public final MutableState<Boolean> $stateB;

    public ArchiveFullscreenEffect(boolean z, HomeViewModel homeViewModel, State<Boolean> state, MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$archiveFlag = z;
        this.$model = homeViewModel;
        this.$stateA = state;
        this.$stateB = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ArchiveFullscreenEffect(this.$archiveFlag, this.$model, this.$stateA, this.$stateB, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casting obj to CoroutineScope throws ClassCastException for any other argument type,
        // even though create ignores the scope itself.
        return ((ArchiveFullscreenEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown here, before either state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        // All three conditions must hold. If either state is false or $archiveFlag is true,
        // nothing is written, so this body can only switch fullscreen on and never off.
        if (this.$stateA.getValue().booleanValue() && this.$stateB.getValue().booleanValue() && !this.$archiveFlag) {
            this.$model.setArchiveFullscreen(true);
        }
        return Unit.INSTANCE;
    }
}
