/*
 * Saved-state frame for the static AuthRepository.fetchCurrentProgramTitle, re-entered with the
 * owner, null and this frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository owner;

    public InitContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is added without touching the low bits, so label 1 reads back as
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return AuthRepository.fetchCurrentProgramTitle(this.owner, null, this);
    }
}
