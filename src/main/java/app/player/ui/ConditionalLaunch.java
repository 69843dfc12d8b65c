/*
 * Click-style action that, for kind 0, either runs a fallback or reports the status value 2 and
 * starts a coroutine on the given scope. That coroutine calls safeRunCoroutine with the auth
 * repository and the same onMissing callback. Any other kind does nothing.
 */
package app.player.ui;

import app.auth.AuthRepository;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Runs the fallback if present; otherwise reports state 2 and launches the task.
 */
public final class ConditionalLaunch implements Function0
{
    public final int kind;

    public final Function0 fallback;

    public final Function1 onMissing;

    public final CoroutineScope scope;

    public final AuthRepository dataSource;

    @Override
    public Object invoke() {
        // Only kind 0 has behaviour, and every other kind returns Unit with no effect.
        if (kind == 0)
        {
            if (fallback != null) {
                fallback.invoke();
            } else {
                // The status is reported synchronously, before the coroutine is launched, so the
                // caller sees it ahead of anything the coroutine does.
                Integer title = 2;
                onMissing.invoke(title);
                kotlin.jvm.functions.Function2 task = (s, c) -> SafeRunCoroutineKt.safeRunCoroutine(dataSource, onMissing, (kotlin.coroutines.Continuation) c);
                // The empty context and default start make the job inherit the scope's context and
                // schedule it at once.
                BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
            }
        }
        return Unit.INSTANCE;
    }

    public ConditionalLaunch(int kind, Function0 action, Function1 function1, CoroutineScope coroutineScope, AuthRepository dataSource) {
        this.kind = kind;
        this.fallback = action;
        this.onMissing = function1;
        this.scope = coroutineScope;
        this.dataSource = dataSource;
    }

}
