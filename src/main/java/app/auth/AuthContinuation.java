/*
 * Saved-state frame for SubtitleRepository.searchSubtitles; its public fields keep values across a
 * suspension, and each resume re-enters that method.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthContinuation extends ContinuationImpl {
    public SubtitleRepository repo;
    public String key;
    public Object result;
    public int label;
    public final SubtitleRepository owner;

    public AuthContinuation(SubtitleRepository subtitleRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = subtitleRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, so label 1 becomes 0x80000001 and its
        // low bits stay readable.
        this.label |= Integer.MIN_VALUE;
        return this.owner.searchSubtitles(null, null, this);
    }
}
