package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;

import C2.M_2;
import sync.d_2;
import f2.j_2;
import q2.l_2;
import q2.p;
import Y1.L_2;

/**
 * Coroutine block that hands content to action once and finishes without suspending.
 */
public final class ContentInvokeLambda extends j_2 implements p {
    public final l_2 action;
    public final ComposableLambda content;

    public ContentInvokeLambda(l_2 action, ComposableLambda composableLambda, d_2 continuation) {
        super(2, continuation);
        this.action = action;
        this.content = composableLambda;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ContentInvokeLambda(this.action, this.content, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy through create and runs it right away, returning L_2.a rather
        // than a suspension marker.
        ContentInvokeLambda contentInvokeLambda = (ContentInvokeLambda) create((M_2) obj, (d_2) obj2);
        L_2 unit = L_2.a;
        contentInvokeLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        this.action.invoke(this.content);
        return L_2.a;
    }
}
