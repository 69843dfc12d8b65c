/*
 * Function object that redraws one of two Live TV panels from saved arguments: variant 0 calls
 * ChannelList and variant 1 calls categoriesPanel. Each constructor fixes the variant and fills
 * shared fields, and two fields change type between variants. requester holds a FocusRequester for
 * variant 0 and a String for variant 1, while subtitle holds a Map or a String. invoke casts them
 * back by variant and forwards two changed masks.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ScreenSlotContent implements Function2 {
    /**
     * Set to 0 by the first constructor and 1 by the second. invoke sends any non-zero value to
     * categoriesPanel.
     */
    public final int variant;
    public final List items;
    public final String title;
    public final Set keys;
    public final Function1 onEdit;
    public final Function1 onDelete;
    public final Function0 onBack;
    public final Object requester;
    public final Object subtitle;
    public final boolean enabled;
    public final Function0 onDismiss;
    public final Function1 onRefresh;
    public final Function1 onSelect;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * Two masks are kept because both target composables take two; in invoke, only the first gets
     * bit 0 set.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public ScreenSlotContent(List list, String str, Set set, Function1 function1, Function1 function12, Function0 action, FocusRequester focusRequester, Map map, boolean z, Function0 action2, Function1 function13, Function1 function14, androidx.compose.ui.Modifier modifier, int i, int i2) {
        this.variant = 0;
        this.items = list;
        this.title = str;
        this.keys = set;
        this.onEdit = function1;
        this.onDelete = function12;
        this.onBack = action;
        this.requester = focusRequester;
        this.subtitle = map;
        this.enabled = z;
        this.onDismiss = action2;
        this.onRefresh = function13;
        this.onSelect = function14;
        this.modifier = modifier;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                ((Integer) obj2).getClass();
                // The first mask gets its lowest bit set, so 8 becomes 9. The second mask is
                // adjusted without that bit.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
                Function1 function1 = this.onSelect;
                androidx.compose.ui.Modifier modifier = this.modifier;
                LiveTvScreenKt.ChannelList(this.items, this.title, this.keys, this.onEdit, this.onDelete, this.onBack, (FocusRequester) this.requester, (Map) this.subtitle, this.enabled, this.onDismiss, this.onRefresh, function1, modifier, composer, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
                Function0 action = this.onDismiss;
                androidx.compose.ui.Modifier modifier2 = this.modifier;
                // The argument order differs from variant 0: enabled comes third, the requester
                // string fourth and keys ninth. Changing which field feeds which position alters
                // what categoriesPanel receives.
                LiveTvScreenKt.categoriesPanel(this.items, this.title, this.enabled, (String) this.requester, this.onEdit, this.onBack, this.onDelete, this.onRefresh, this.keys, this.onSelect, (String) this.subtitle, action, modifier2, composer, updateChangedFlags3, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }

    /**
     * Variant 1 constructor: str2 goes into requester and str3 into subtitle. onBack takes the
     * first Function0 and onDismiss takes the second.
     */
    public ScreenSlotContent(List list, String str, boolean z, String str2, Function1 function1, Function0 action, Function1 function12, Function1 function13, Set set, Function1 function14, String str3, Function0 action2, androidx.compose.ui.Modifier modifier, int i, int i2) {
        this.variant = 1;
        this.items = list;
        this.title = str;
        this.enabled = z;
        this.requester = str2;
        this.onEdit = function1;
        this.onBack = action;
        this.onDelete = function12;
        this.onRefresh = function13;
        this.keys = set;
        this.onSelect = function14;
        this.subtitle = str3;
        this.onDismiss = action2;
        this.modifier = modifier;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }
}
