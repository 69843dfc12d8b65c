/*
 * Saved-state frame for the static AuthRepository.preloadWithTimeout; besides the usual fields it
 * keeps a Function2 block and a long timeout across a suspension.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class FetchContinuation extends ContinuationImpl {
    public Function2 block;
    public Object result;
    public AuthRepository repo;
    public int label;
    public long timeout;
    public final AuthRepository owner;

    public FetchContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resuming re-enters the method with the owner, null, false, false and this frame.
        return AuthRepository.preloadWithTimeout(this.owner, null, false, false, this);
    }
}
