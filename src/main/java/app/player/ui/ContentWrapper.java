/*
 * Composable-content lambda that forwards a captured title, subtitle, enabled flag and Function0
 * to one of four composables chosen by $r8$classId. It passes along the Composer it receives as
 * the first argument. The second argument, an Integer, is unboxed and dropped; the changed flags
 * sent on are derived from the stored $flags instead. Ids 0 and 2 call EpgDateChip from two
 * different screen packages, id 1 calls LanguageDialogs.phoneServerItem, and any other id calls
 * StartScreenKt.StartMessageDialog.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screen.EpgScreenKt;
import app.ui.screen.StartScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {
    public final int $r8$classId;
    public final Function0 $content;
    public final boolean $enabled;
    /**
     * On every invoke, bit 0 is set on this value before it goes through updateChangedFlags. For
     * example, a stored 4 goes in as 5, and a stored 5 is unchanged.
     */
    public final int $flags;
    public final String $subtitle;
    public final String $title;

    public ContentWrapper(String str, String str2, boolean z, Function0 action, int i, int i5) {
        this.$r8$classId = i5;
        this.$title = str;
        this.$subtitle = str2;
        this.$enabled = z;
        this.$content = action;
        this.$flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                com.rallarex.player.phone.ui.screen.ChipComposablesKt.EpgDateChip(this.$title, this.$subtitle, this.$enabled, this.$content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
                Function0 content = this.$content;
                String subtitle = this.$subtitle;
                // The argument order differs from the EpgDateChip calls. Flags and composer come
                // first, then title, subtitle and content, with enabled last; StartMessageDialog
                // below uses the same order.
                LanguageDialogs.phoneServerItem(updateChangedFlags, (Composer) obj, this.$title, subtitle, content, this.$enabled);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                EpgScreenKt.EpgDateChip(this.$title, this.$subtitle, this.$enabled, this.$content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                StartScreenKt.StartMessageDialog(RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1), (Composer) obj, this.$title, this.$subtitle, this.$content, this.$enabled);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor always pins $r8$classId to 1, so its instances always take the
     * phoneServerItem branch. Note that it takes the subtitle after the action rather than second.
     */
    public ContentWrapper(String str, boolean z, Function0 action, String str2, int i) {
        this.$r8$classId = 1;
        this.$title = str;
        this.$enabled = z;
        this.$content = action;
        this.$subtitle = str2;
        this.$flags = i;
    }
}
