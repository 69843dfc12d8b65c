package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import Y1.L_2;
import app.common.MathUtils;
import app.ui2.AccountPasswordDialogKt;
import app.ui2.AudioVisualizerKt;
import q2.a_2;
import q2.p;

/**
 * Restart lambda for composables that take a flag and one other object. The target is an action
 * for variants 0 to 4 and a Modifier for variant 5 and above.
 */
public final class ComposableCall implements p {
    public final Object target;
    public final int variant;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * Arguments come as flags, enabled, variant, target, not in field order.
     */
    public ComposableCall(int i, boolean z, int i3, Object obj) {
        this.target = obj;
        this.changedFlags = i;
        this.enabled = z;
        this.variant = i3;
    }

    @Override // q2.p
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        // The second argument is unboxed only to enforce its type. Its value is ignored, and a
        // non-Integer throws ClassCastException.
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.intValue();
                // Or-ing in 1 forces the restarted call to recompose.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeScreenKt.SidebarSearchItem(this.enabled, (a_2) this.target, composer, iUpdateChangedFlags);
                return L_2.a;
            case 1:
                num.intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PhoneStartScreenKt.refreshButton(this.enabled, (a_2) this.target, composer, iUpdateChangedFlags2);
                return L_2.a;
            case 2:
                num.intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MathUtils.renderContent(this.enabled, (a_2) this.target, composer, iUpdateChangedFlags3);
                return L_2.a;
            case 3:
                num.intValue();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MathUtils.renderContent(this.enabled, (a_2) this.target, composer, iUpdateChangedFlags4);
                return L_2.a;
            case 4:
                num.intValue();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AccountPasswordDialogKt.PasswordEyeToggle(this.enabled, (a_2) this.target, composer, iUpdateChangedFlags5);
                return L_2.a;
            default:
                num.intValue();
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AudioVisualizerKt.AudioVisualizer(this.enabled, (Modifier) this.target, composer, iUpdateChangedFlags6);
                return L_2.a;
        }
    }
}
