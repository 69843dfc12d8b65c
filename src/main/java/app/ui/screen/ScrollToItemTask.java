/*
 * Coroutine body that acts the first time it runs for a given movie id with a non-negative cast
 * index. It records that id in a shared set and starts a separate coroutine in a captured scope,
 * which calls ScrollToItemFadeIn with the cast row's LazyListState, the index and an Animatable.
 * The set outlives each launch, and that is what limits the effect to one run per id. The body
 * itself never suspends and returns Unit right after launching.
 */
package app.ui.screen;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.Set;

public final class ScrollToItemTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Any value below zero means there is nothing to scroll to, and the guard below skips all
     * work.
     */
    public final int $playingCastIndex;
    public final String $playingMovieId;
    public final Set $seenCastAnim;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final LazyListState $castRowState;
    public final Animatable $alpha;

    public ScrollToItemTask(int i, String str, Set set, kotlinx.coroutines.CoroutineScope coroutineScope, LazyListState lazyListState, Animatable animatable, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$playingCastIndex = i;
        this.$playingMovieId = str;
        this.$seenCastAnim = set;
        this.$scope = coroutineScope;
        this.$castRowState = lazyListState;
        this.$alpha = animatable;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final LazyListState lazyListState = this.$castRowState;
        final Animatable animatable = this.$alpha;
        final ScrollToItemTask scrollToItemTask = new ScrollToItemTask(this.$playingCastIndex, this.$playingMovieId, this.$seenCastAnim, this.$scope, lazyListState, animatable, completion);
        return scrollToItemTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ScrollToItemTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // runs only once per movie id
        if ($playingCastIndex >= 0 && $playingMovieId != null && !$seenCastAnim.contains($playingMovieId)) {
            // The id is added before launching, so it stays marked even if the launched scroll and
            // fade later fail or are cancelled.
            $seenCastAnim.add($playingMovieId);
            // Launched in the captured scope instead of being awaited, so this body returns at
            // once and the scroll and fade continue under that scope's lifetime.
            kotlinx.coroutines.BuildersKt.launch($scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToItemFadeInKt.ScrollToItemFadeIn($castRowState, $playingCastIndex, $alpha, (kotlin.coroutines.Continuation) c));
        }
        return kotlin.Unit.INSTANCE;
    }
}
