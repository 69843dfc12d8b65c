package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import C2.M_2;
import sync.d_2;
import f2.j_2;
import q2.p;
import Y1.L_2;

/**
 * One-shot coroutine block that asks requester for focus when requestState reads true. It never
 * suspends.
 */
public final class FocusRequestLambda extends j_2 implements p {
    public final FocusRequester requester;
    public final MutableState requestState;

    public FocusRequestLambda(MutableState mutableState, FocusRequester focusRequester, d_2 continuation) {
        super(2, continuation);
        this.requester = focusRequester;
        this.requestState = mutableState;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        FocusRequester focusRequester = this.requester;
        // Each launch gets a fresh instance bound to the new continuation.
        return new FocusRequestLambda(this.requestState, focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusRequestLambda focusRequestLambda = (FocusRequestLambda) create((M_2) obj, (d_2) obj2);
        L_2 unit = L_2.a;
        focusRequestLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        if (MultiViewScreenKt.booleanValue2(this.requestState)) {
            try {
                // requestFocus can throw if the requester is not attached yet. The error is
                // ignored so the block still completes.
                this.requester.requestFocus();
            } catch (Exception ignored) {
            }
        }
        return L_2.a;
    }
}
