/*
 * Restart callbacks for small Compose UI pieces. Each instance captures a boolean, one object and
 * the changed flags of an earlier composable call. When Compose invokes it with a Composer, it
 * calls that composable again with the same values. The variant chooses the composable, and the
 * stored object is cast to a function for variants 0 to 4 and to a Modifier otherwise.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import util.MathUtils;
import app.ui2.AccountPasswordDialogKt;
import app.ui2.AudioVisualizerKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCall implements Function2 {
    public final Object target;
    public final int variant;
    public final boolean enabled;
    /**
     * Flags from the earlier call. Invoke sets their low bit and passes them through
     * updateChangedFlags before handing them to the composable.
     */
    public final int changedFlags;

    /**
     * Argument order differs from the field layout: flags first, then the boolean, then the
     * variant, and the target last.
     */
    public ComposableCall(int i, boolean z, int i3, Object obj) {
        this.target = obj;
        this.changedFlags = i;
        this.enabled = z;
        this.variant = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // The Integer argument is unboxed but its value is never used. A null there throws
                // NullPointerException.
                num.intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeScreenKtKt.SidebarSearchItem(this.enabled, (Function0) this.target, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                num.intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PhoneStartScreenKtKt.RefreshButton(this.enabled, (Function0) this.target, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            // Variants 2 and 3 take the same path, and both call RemoteKeyPrompt.
            case 2:
                num.intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MathUtils.INSTANCE.RemoteKeyPrompt(this.enabled, (Function0) this.target, composer, iUpdateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                num.intValue();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MathUtils.INSTANCE.RemoteKeyPrompt(this.enabled, (Function0) this.target, composer, iUpdateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                num.intValue();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AccountPasswordDialogKt.PasswordEyeToggle(this.enabled, (Function0) this.target, composer, iUpdateChangedFlags5);
                return Unit.INSTANCE;
            // Any variant outside 0 to 4 lands here, and target must then be a Modifier. A
            // function stored with such a variant, or a Modifier stored with variants 0 to 4,
            // fails its cast with ClassCastException.
            default:
                num.intValue();
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AudioVisualizerKt.AudioVisualizer(this.enabled, (Modifier) this.target, composer, iUpdateChangedFlags6);
                return Unit.INSTANCE;
        }
    }
}
