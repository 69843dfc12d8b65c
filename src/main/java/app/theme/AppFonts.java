/*
 * Font families and weights that AppTypography reads when it initializes. Both families are the
 * generic sans-serif family, and the two stored weights are medium and normal. All four are
 * assigned once in the static initializer.
 */
package app.theme;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.GenericFontFamily;

public abstract class AppFonts {
    public static final GenericFontFamily primaryFontFamily;
    public static final GenericFontFamily secondaryFontFamily;
    public static final FontWeight mediumFontWeight;
    public static final FontWeight regularFontWeight;

    static {
        GenericFontFamily sansSerif = FontFamily.Companion.getSansSerif();
        GenericFontFamily sansSerif2 = FontFamily.Companion.getSansSerif();
        FontWeight.Companion.getBold();
        mediumFontWeight = FontWeight.Companion.getMedium();
        regularFontWeight = FontWeight.Companion.getNormal();
        primaryFontFamily = sansSerif;
        secondaryFontFamily = sansSerif2;
    }
}
