/*
 * Continuation that keeps state for ArchivePillRecomposer.emit. On resume it records the result,
 * sets the sign bit of label and calls emit again with this object.
 */
package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationA extends ContinuationImpl {
    public int label;
    public Object result;
    public final ArchivePillRecomposer owner;

    public ContinuationA(ArchivePillRecomposer archivePillRecomposer, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archivePillRecomposer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
