/*
 * Saved-state frame for XtreamRepository.getSeriesCategories, which each resume re-enters with
 * this frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public XtreamRepository repo;
    public final XtreamRepository owner;

    public FlushContinuation(XtreamRepository xtreamRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = xtreamRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getSeriesCategories(this);
    }
}
