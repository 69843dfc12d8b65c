/*
 * Turns a pointer callback that receives an Offset into a call to a stored action. Every variant
 * runs the same body: the offset is cast and then ignored, onAction runs, and kotlin.Unit.INSTANCE is
 * returned. So where the tap landed never matters.
 */
package app.player.ui;

import androidx.compose.ui.geometry.Offset;

public final class TapCallback implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final kotlin.jvm.functions.Function0 onAction;

    public TapCallback(int variant, kotlin.jvm.functions.Function0 onAction) {
        this.variant = variant;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        // The cast still fails with ClassCastException for an argument that is not an Offset.
        Offset offset = (Offset) obj;
        switch (variant) {
            case 0:
                this.onAction.invoke();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.onAction.invoke();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.onAction.invoke();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.onAction.invoke();
                return kotlin.Unit.INSTANCE;
            case 4:
                this.onAction.invoke();
                return kotlin.Unit.INSTANCE;
            case 5:
                this.onAction.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.onAction.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
