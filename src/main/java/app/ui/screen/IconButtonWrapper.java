/*
 * Compose restart lambda for HomeScreenComponents.HomeDashboardContent. It stores the content's
 * five arguments plus a changed mask and, given a Composer, calls the content again with them.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonWrapper implements Function2 {
    public final ImageVector $icon;
    public final long $imageUrl;
    public final Function0 $onClick;
    public final String $badge;
    public final boolean $enabled;
    public final int $$changed;

    public IconButtonWrapper(ImageVector imageVector, long j4, Function0 function0, String str, boolean z4, int i5) {
        this.$icon = imageVector;
        this.$imageUrl = j4;
        this.$onClick = function0;
        this.$badge = str;
        this.$enabled = z4;
        this.$$changed = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 forces recomposition, and Compose's updateChangedFlags then adjusts the mask
        // before the call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        String str = this.$badge;
        boolean z4 = this.$enabled;
        // The long stored as $imageUrl is passed second, right after the icon, matching the
        // constructor order.
        HomeScreenComponents.HomeDashboardContent(this.$icon, this.$imageUrl, this.$onClick, str, z4, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
