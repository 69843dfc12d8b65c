/*
 * Saved-state frame for AuthRepository.checkAccountStatus, which each resume re-enters with this
 * frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public AuthRepository repo;
    public Object result;
    public int label;
    public final AuthRepository owner;

    public SyncContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit turns label 2 into 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkAccountStatus(this);
    }
}
