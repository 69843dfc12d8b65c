/*
 * Continuation for OnlineSubtitleRepository.resolveMovieInfo that keeps the title, year,
 * candidates, matcher and current match across suspensions.
 */
package app.player;

import app.auth.TitleMatcher;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationB extends ContinuationImpl {
    public Object candidates;
    public int label;
    public TitleMatcher matcher;
    public Object match;
    public Object result;
    public final OnlineSubtitleRepository repository;
    public Object title;
    public Object year;

    public ContinuationB(OnlineSubtitleRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, then re-enters resolveMovieInfo with null arguments and this
        // same continuation.
        this.label |= Integer.MIN_VALUE;
        return OnlineSubtitleRepository.resolveMovieInfo(this.repository, null, null, null, this);
    }
}
