/*
 * Restart callback that redraws a status pill for a device info object, with the adjusted changed
 * flags, when Compose calls it with a Composer.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import app.auth.DeviceInfo2;
import app.ui.screen.SettingsScreenKt;
import kotlin.jvm.functions.Function2;

public final class ScreenRecomposer implements Function2 {
    public final int variant;
    public final DeviceInfo2 deviceInfo;
    public final int changedFlags;

    /**
     * Arguments are the device info, the changed flags and then the variant, though the variant is
     * stored first.
     */
    public ScreenRecomposer(DeviceInfo2 deviceInfo2, int i, int i3) {
        this.variant = i3;
        this.deviceInfo = deviceInfo2;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Variant 0 draws the pill from LanguageDialogs, and every other value draws the one from
        // SettingsScreenKt. Both get the same device info and flags.
        switch (i) {
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LanguageDialogs.statusPill(this.deviceInfo, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SettingsScreenKt.statusPill(this.deviceInfo, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
