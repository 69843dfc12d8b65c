package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.work.impl.s_2;

import C2.M_2;
import Y1.L_2;
import sync.d_2;
import f2.j_2;
import q2.l_2;
import q2.p;

/**
 * Coroutine body that hands content to callback once and synchronously, without suspending.
 */
public final class ComposableInvokeCoroutine extends j_2 implements p {
    public final l_2 callback;
    public final ComposableLambda content;

    public ComposableInvokeCoroutine(l_2 callback, ComposableLambda content, d_2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.content = content;
    }

    @Override
    public final d_2 create(Object obj, d_2 completion) {
        // Each run gets a fresh instance with the same callback and content. The scope argument is
        // unused.
        return new ComposableInvokeCoroutine(this.callback, this.content, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates and runs the body immediately and always returns L_2.a.
        ComposableInvokeCoroutine composableInvokeCoroutine = (ComposableInvokeCoroutine) create((M_2) obj, (d_2) obj2);
        L_2 unit = L_2.a;
        composableInvokeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s_2.A(obj);
        this.callback.invoke(this.content);
        return L_2.a;
    }
}
