/*
 * Saved-state frame for XtreamRepository.getShortEpg, re-entered on each resume with 0, null and
 * this frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReloadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public XtreamRepository repo;
    public final XtreamRepository owner;

    public ReloadContinuation(XtreamRepository xtreamRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = xtreamRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the lower bits of label as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getShortEpg(0, null, this);
    }
}
