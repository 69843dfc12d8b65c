/*
 * Coroutine body that hands playback back to the view model when casting stops. While a cast state
 * is present, it keeps the latest one in pendingCast. Once the observed state turns null, it
 * resumes the VOD model from the remembered position and duration. pendingCast is the only state
 * it writes, and it links one run to the next.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.cast.CastState;
import kotlinx.coroutines.CoroutineScope;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResumePlaybackEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State castState;
    /**
     * This is non-null only from a run that saw an active cast until the run that sees casting
     * end.
     */
    public final MutableState pendingCast;
    public final VodViewModel vodViewModel;

    public ResumePlaybackEffect(State state, MutableState mutableState, VodViewModel vodViewModel, Continuation continuation) {
        super(2, continuation);
        this.castState = state;
        this.pendingCast = mutableState;
        this.vodViewModel = vodViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResumePlaybackEffect(this.castState, this.pendingCast, this.vodViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResumePlaybackEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CastState castState = (CastState) this.castState.getValue();
        MutableState mutableState = this.pendingCast;
        if (castState != null) {
            mutableState.setValue(castState);
        } else {
            // Casting ended: resume local playback from the last remembered cast position.
            CastState castState2 = (CastState) mutableState.getValue();
            if (castState2 != null) {
                // It is cleared before resuming, so a later run with casting still off finds null
                // and does not resume twice. For example, a stored position of 90000 is used once,
                // and pendingCast then stays null.
                mutableState.setValue(null);
                this.vodViewModel.resumeAfterCast(castState2.getPositionMs(), castState2.getDurationMs());
            }
        }
        return Unit.INSTANCE;
    }
}
