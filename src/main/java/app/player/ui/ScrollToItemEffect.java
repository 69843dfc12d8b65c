/*
 * Coroutine effect that scrolls a lazy list to an item and plays a highlight once per key. The
 * shared key set records which keys were already handled. The scroll animation is launched in a
 * separately supplied scope, so its lifetime follows that scope rather than this effect's
 * coroutine.
 */
package app.player.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.lazy.LazyListState;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import java.util.Set;

public final class ScrollToItemEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int index;
    public final String key;
    /**
     * The caller owns this set and it is changed here. It must outlive the effect for the
     * once-per-key rule to hold.
     */
    public final Set seenKeys;
    public final CoroutineScope scope;
    public final LazyListState listState;
    public final Animatable highlight;

    public ScrollToItemEffect(int i, String str, Set set, CoroutineScope coroutineScope, LazyListState lazyListState, Animatable animatable, Continuation completion) {
        super(2, completion);
        this.index = i;
        this.key = str;
        this.seenKeys = set;
        this.scope = coroutineScope;
        this.listState = lazyListState;
        this.highlight = animatable;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScrollToItemEffect(this.index, this.key, this.seenKeys, this.scope, this.listState, this.highlight, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrollToItemEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        int i = this.index;
        // Negative indices, null keys and keys already seen are skipped.
        if (i >= 0 && this.key != null && !this.seenKeys.contains(this.key)) {
            // The key is recorded before the launch, so a second run with the same key is skipped
            // even if the first animation is still running.
            this.seenKeys.add(this.key);
            // The launched coroutine uses the index value checked above, passing the list state
            // and highlight to ScrollHighlightAnimation.
            BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollHighlightAnimationKt.ScrollHighlightAnimation(this.listState, i, this.highlight, (Continuation) c));
        }
        return Unit.INSTANCE;
    }
}
