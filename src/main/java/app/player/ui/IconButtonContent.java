/*
 * Restart callbacks for two composables that share field slots. Variants 0 and 1 redraw a round
 * control button from an icon, label, float, enabled flag and click action. Variant 2 redraws a
 * next-episode prompt from a float, two actions, a Modifier and the enabled flag. The
 * seven-argument constructor always builds variant 2, while the eight-argument one takes its
 * variant from the caller. Which constructor was used therefore decides how the two shared Object
 * slots must be cast.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import app.ui2.NextEpisodePromptKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonContent implements Function2 {
    public final int variant;
    // ImageVector for variants 0 and 1, an action for variant 2
    public final Object iconOrAction;
    // String for variants 0 and 1, a Modifier for variant 2
    public final Object labelOrModifier;
    public final float value;
    public final boolean enabled;
    public final Function0 action;
    public final int changedFlags;
    /**
     * Passed unchanged as the last argument of whichever composable is called, right after the
     * adjusted changed flags.
     */
    public final int defaultFlags;

    /**
     * Fixes the variant at 2 and puts the second action into iconOrAction and the Modifier into
     * labelOrModifier. This matches the casts in the default branch.
     */
    public IconButtonContent(float f, Function0 action, Function0 action2, Modifier modifier, boolean z, int i, int i3) {
        this.variant = 2;
        this.value = f;
        this.action = action;
        this.iconOrAction = action2;
        this.labelOrModifier = modifier;
        this.enabled = z;
        this.changedFlags = i;
        this.defaultFlags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            // Variants 0 and 1 run the same code.
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ImageVector imageVector = (ImageVector) this.iconOrAction;
                String str = (String) this.labelOrModifier;
                float f = this.value;
                boolean z = this.enabled;
                Function0 action = this.action;
                int i = this.defaultFlags;
                PhoneVodPlayerScreenKt.circleCtrlButton(imageVector, str, f, z, action, composer, iUpdateChangedFlags, i);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ImageVector imageVector2 = (ImageVector) this.iconOrAction;
                String str2 = (String) this.labelOrModifier;
                float f2 = this.value;
                boolean z2 = this.enabled;
                Function0 action2 = this.action;
                int i3 = this.defaultFlags;
                PhoneVodPlayerScreenKt.circleCtrlButton(imageVector2, str2, f2, z2, action2, composer2, iUpdateChangedFlags2, i3);
                return Unit.INSTANCE;
            // Any variant other than 0 or 1 comes here and casts iconOrAction to Function0 and
            // labelOrModifier to Modifier.
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                float f3 = this.value;
                Function0 action3 = this.action;
                Function0 action4 = (Function0) this.iconOrAction;
                Modifier modifier = (Modifier) this.labelOrModifier;
                boolean z3 = this.enabled;
                int i4 = this.defaultFlags;
                NextEpisodePromptKt.NextEpisodePrompt(f3, action3, action4, modifier, z3, composer3, iUpdateChangedFlags3, i4);
                return Unit.INSTANCE;
        }
    }

    /**
     * The last int becomes the variant. Only 0 or 1 suit the ImageVector and String stored here,
     * because any other value reaches the default branch and throws ClassCastException.
     */
    public IconButtonContent(ImageVector imageVector, String str, float f, boolean z, Function0 action, int i, int i3, int i4) {
        this.variant = i4;
        this.iconOrAction = imageVector;
        this.labelOrModifier = str;
        this.value = f;
        this.enabled = z;
        this.action = action;
        this.changedFlags = i;
        this.defaultFlags = i3;
    }
}
