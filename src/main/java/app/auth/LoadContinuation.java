/*
 * Saved-state frame for AuthRepository.refreshUserData, which each resume re-enters with this
 * frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public AuthRepository repo;
    public Object result;
    public int label;
    public final AuthRepository owner;

    public LoadContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets the sign bit and keeps the lower bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshUserData(this);
    }
}
