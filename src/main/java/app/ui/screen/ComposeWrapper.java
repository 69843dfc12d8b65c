/*
 * Re-runs one of two composables with values captured earlier, using the Composer that Compose
 * passes in. The constructor chosen fixes the variant. The DeviceInfo2 form renders
 * HomeScreenComponents.ExpiryWarningDialog, and the two-String form renders
 * SearchComponents.SearchSectionHeader. Two slots are typed Object so that each form can keep its
 * own argument types in the same fields.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.auth.DeviceInfo2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {
    // Picks which of the merged bodies runs.
    public final int variant;
    public final Object $deviceInfo;
    public final Object $action;
    public final int $showExpiryWarning;
    public final int $summary;

    /**
     * In the two-String form, $deviceInfo and $action hold strings, $showExpiryWarning becomes the
     * header's int argument and $summary is the changed mask.
     */
    public ComposeWrapper(int i5, int i6, String str, String str2) {
        this.variant = 1;
        this.$deviceInfo = str;
        this.$action = str2;
        this.$showExpiryWarning = i5;
        this.$summary = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                {
                    // Setting bit 0 of the mask marks the call as forced before Compose's
                    // updateChangedFlags adjusts the remaining flags.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$summary | 1);
                    HomeScreenComponents.ExpiryWarningDialog(this.$showExpiryWarning, (DeviceInfo2) this.$deviceInfo, (Function0) this.$action, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$summary | 1);
                    SearchComponents.SearchSectionHeader((String) this.$deviceInfo, (String) this.$action, this.$showExpiryWarning, composer, updateChangedFlags2);
                    return Unit.INSTANCE;
                }
        }
    }

    public ComposeWrapper(int i5, DeviceInfo2 deviceInfo2, Function0 function0, int i6) {
        this.variant = 0;
        this.$showExpiryWarning = i5;
        this.$deviceInfo = deviceInfo2;
        this.$action = function0;
        this.$summary = i6;
    }
}
