/*
 * Coroutine body that hands either a composable block or null to the setContent callback,
 * depending on the showContent state. When showContent is true, it wraps a ScreenContentLambda,
 * built from the player manager, the callback and five states, in a tracked composable lambda with
 * a fixed key; when it is false, it passes null. create copies all captured values into a new
 * instance with a fresh continuation, and invoke runs it once with Unit, without suspending.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlinx.coroutines.CoroutineScope;
import app.player.PlayerManager;
import app.player.ui.ScreenContentLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

public final class PinContentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerManager playerManager;
    /**
     * Read to pick the branch and also handed to ScreenContentLambda, so the shown content works
     * with the same state instance.
     */
    public final MutableState showContent;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState fourthState;
    public final MutableState thirdState;
    /**
     * Must accept null, which is passed whenever showContent is false.
     */
    public final Function1 setContent;
    public final Function1 callback;

    public PinContentCoroutine(Function1 setContent, MutableState showContent, PlayerManager playerManager, Function1 callback, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, Continuation continuation) {
        super(2, continuation);
        this.setContent = setContent;
        this.showContent = showContent;
        this.playerManager = playerManager;
        this.callback = callback;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PinContentCoroutine(this.setContent, this.showContent, this.playerManager, this.callback, this.firstState, this.secondState, this.thirdState, this.fourthState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PinContentCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed to resume before any state is read or content is set.
        ResultKt.throwOnFailure(obj);
        Function1 contentSetter = this.setContent;
        // showContent must hold a non-null Boolean; the cast and unboxing throw otherwise.
        if (((Boolean) this.showContent.getValue()).booleanValue()) {
            // A new wrapper is built on each run, so running again while showContent is still true
            // passes a fresh instance rather than the previous one.
            contentSetter.invoke(ComposableLambdaKt.composableLambdaInstance(1968687478, true, new ScreenContentLambda(this.playerManager, this.callback, this.firstState, this.secondState, this.thirdState, this.fourthState, this.showContent)));
        } else {
            contentSetter.invoke(null);
        }
        return Unit.INSTANCE;
    }
}
