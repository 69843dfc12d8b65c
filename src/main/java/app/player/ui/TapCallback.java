/*
 * Turns a pointer callback that receives an Offset into a call to a stored action. Every variant
 * runs the same body: the offset is cast and then ignored, onAction runs, and Y1.L_2.a is
 * returned. So where the tap landed never matters.
 */
package app.player.ui;

import androidx.compose.ui.geometry.Offset;

public final class TapCallback implements q2.l_2 {
    public final int variant;
    public final q2.a_2 onAction;

    public TapCallback(int variant, q2.a_2 onAction) {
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
                return Y1.L_2.a;
            case 1:
                this.onAction.invoke();
                return Y1.L_2.a;
            case 2:
                this.onAction.invoke();
                return Y1.L_2.a;
            case 3:
                this.onAction.invoke();
                return Y1.L_2.a;
            case 4:
                this.onAction.invoke();
                return Y1.L_2.a;
            case 5:
                this.onAction.invoke();
                return Y1.L_2.a;
            default:
                this.onAction.invoke();
                return Y1.L_2.a;
        }
    }
}
