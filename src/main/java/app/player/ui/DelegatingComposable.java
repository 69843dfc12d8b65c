/*
 * Recomposition callback that redraws one of four icon-and-label button composables, picked by
 * kind, with the same vector, label, click handler and flags. Compose calls it with the composer
 * and an Integer of changed flags. That Integer is unboxed but not otherwise used. The stored
 * flags are used instead, with their lowest bit set and passed through updateChangedFlags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Recomposes one of several icon-and-label buttons, chosen by {@code kind}.
 */
public final class DelegatingComposable implements Function2
{
    public final int kind;

    public final ImageVector vector;

    public final String label;

    public final Function0 onClick;

    public final int flags;

    @Override
    public Object invoke(Object obj, Object obj1)
    {
        // Kind 0 draws the archive pill, 1 the hero button, 2 the plain icon-label button, and any
        // other value the player pill button.
        switch (kind)
        {
        case 0:
            ((Integer) obj1).intValue();
            // ORing in 1 sets the lowest bit of the stored flags before updateChangedFlags. Every
            // branch does this in the same way.
            ArchiveScreenKt.archivePill(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) obj, vector, label, onClick);
            return Unit.INSTANCE;
        case 1:
            ((Integer) obj1).getClass();
            DashboardScreenKt.heroButton(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) obj, vector, label, onClick);
            return Unit.INSTANCE;
        case 2:
            ((Integer) obj1).intValue();
            IconLabelButtonKt.iconLabelButton(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) obj, vector, label, onClick);
            return Unit.INSTANCE;
        default:
            ((Integer) obj1).intValue();
            PhoneVodPlayerScreenKt.PillButton(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) obj, vector, label, onClick);
            return Unit.INSTANCE;
        }
    }

    public DelegatingComposable(ImageVector vector, String label, Function0 onClick, int flags, int kind)
    {
        this.kind = kind;
        this.vector = vector;
        this.label = label;
        this.onClick = onClick;
        this.flags = flags;
    }

    /**
     * Shortcut constructor for kind 1, the hero button. The label comes before the vector here.
     */
    public DelegatingComposable(String label, ImageVector vector, Function0 onClick, int flags)
    {
        this.kind = 1;
        this.label = label;
        this.vector = vector;
        this.onClick = onClick;
        this.flags = flags;
    }

}
