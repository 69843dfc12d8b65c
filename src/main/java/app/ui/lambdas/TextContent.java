/*
 * Stores the arguments of one of three composables so Compose can re-invoke it on recomposition:
 * ColoredLabel.ColoredLabel, EpgComponents.programItem or LanguageDialogs.settingsInfoCard. The
 * constructor overload fixes kind and decides what text, arg and modifier hold. invoke casts the
 * Composer once, and then each branch casts the slots back and adds the force bit to changedFlags.
 */
package app.ui.lambdas;

import app.player.ui.EpgComponents;

import app.player.ui.LanguageDialogs;

import java.util.Map;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

public final class TextContent implements kotlin.jvm.functions.Function2 {

    /**
     * Every branch passes this unchanged; it is the only typed value argument that all three
     * composables share.
     */
    public final long textColor;
    /**
     * A String style for kind 0, a Float for kind 1, and a ComposableLambda for kind 2.
     */
    public final Object arg;
    /**
     * A Modifier for kinds 0 and 2, but the click action for kind 1.
     */
    public final Object modifier;
    /**
     * A String for kinds 0 and 2, and a Map for kind 1.
     */
    public final Object text;
    public final int changedFlags;
    public final int kind;

    public TextContent(String text, String textStyle, long textColor, Modifier modifier, int changedFlags) {

        this.kind = 0;
        this.text = text;
        this.arg = textStyle;
        this.textColor = textColor;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * All three overloads take five parameters, so the compiler picks one by parameter types; this
     * one is chosen when a String is followed by a long.
     */
    public TextContent(String text, long textColor, Modifier modifier, ComposableLambda composableLambda, int changedFlags) {

        this.kind = 2;
        this.text = text;
        this.textColor = textColor;
        this.modifier = modifier;
        this.arg = composableLambda;
        this.changedFlags = changedFlags;
    }

    public TextContent(Map map, long textColor, Float groupProposedFontSize, kotlin.jvm.functions.Function0 onClick, int changedFlags) {

        this.kind = 1;
        this.text = map;
        this.textColor = textColor;
        this.arg = groupProposedFontSize;
        this.modifier = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        // The Composer cast and the unboxing of the second argument run before the switch, so
        // every kind does them.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ColoredLabel.ColoredLabel((String) this.text,(String) this.arg,this.textColor, (Modifier) this.modifier,composer,changed);
                return Unit.INSTANCE;
            case 1:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                EpgComponents.programItem((Map)this.text,this.textColor, (Float) this.arg, (kotlin.jvm.functions.Function0) this.modifier,composer,changed2);
                return Unit.INSTANCE;
            default:
                // Only kind 2 reaches this branch, since no constructor sets any other value.
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LanguageDialogs.settingsInfoCard((String) this.text,this.textColor, (Modifier) this.modifier, (ComposableLambda) this.arg, composer,changed3);
                return Unit.INSTANCE;
        }
    }
}
