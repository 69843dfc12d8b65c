/*
 * Continuation for OnlineSubtitleRepository.applyStartOffset that keeps a File across suspensions.
 */
package app.player;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationC extends ContinuationImpl {
    public File file;
    public int label;
    public Object result;
    public final OnlineSubtitleRepository repository;

    public ContinuationC(OnlineSubtitleRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, then re-enters applyStartOffset with null arguments and this
        // same continuation object.
        this.label |= Integer.MIN_VALUE;
        return OnlineSubtitleRepository.applyStartOffset(this.repository, null, null, this);
    }
}
