/*
 * Cleanup result for a Compose DisposableEffect. When the effect leaves composition or restarts,
 * dispose calls the stored callback with null. Every kind, 0 through 9 and any other value, does
 * the same, so kind only tells instances apart. The callback must accept a null argument.
 */
package app.player.ui;

import androidx.compose.runtime.DisposableEffectResult;

public final class DisposableCallback implements DisposableEffectResult {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public DisposableCallback(kotlin.jvm.functions.Function1 fun1, int i) {
        this.kind = i;
        this.callback = fun1;
    }

    @Override
    public final void dispose() {
        // All branches are identical: passing null is the only cleanup step, whatever the kind.
        switch (this.kind) {
            case 0:
                this.callback.invoke(null);
                return;
            case 1:
                this.callback.invoke(null);
                return;
            case 2:
                this.callback.invoke(null);
                return;
            case 3:
                this.callback.invoke(null);
                return;
            case 4:
                this.callback.invoke(null);
                return;
            case 5:
                this.callback.invoke(null);
                return;
            case 6:
                this.callback.invoke(null);
                return;
            case 7:
                this.callback.invoke(null);
                return;
            case 8:
                this.callback.invoke(null);
                return;
            case 9:
                this.callback.invoke(null);
                return;
            default:
                this.callback.invoke(null);
                return;
        }
    }
}
