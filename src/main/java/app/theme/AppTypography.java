/*
 * Builds a type scale of fifteen text styles, each kept as five static fields: family, size, line
 * height, letter spacing and weight. Size, line height and spacing are sp TextUnit values packed
 * into longs by TextUnitKt.getSp. The static block assigns them as a chain in which most styles
 * copy family and weight from an earlier style. Changing one style's family or weight therefore
 * changes every later style in its chain. Families and weights come from AppFonts.
 */
package app.theme;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.GenericFontFamily;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    /**
     * Each long field below holds a packed TextUnit, so it has to be read through TextUnit helpers
     * rather than as a plain number.
     */
    public static final GenericFontFamily bodyLargeFontFamily;
    public static final long bodyLargeFontSize;
    public static final long bodyLargeLetterSpacing;
    public static final long bodyLargeLineHeight;
    public static final FontWeight bodyLargeFontWeight;
    public static final GenericFontFamily bodyMediumFontFamily;
    public static final long bodyMediumFontSize;
    public static final long bodyMediumLetterSpacing;
    public static final long bodyMediumLineHeight;
    public static final FontWeight bodyMediumFontWeight;
    public static final GenericFontFamily bodyEmphasisFontFamily;
    public static final long bodyEmphasisFontSize;
    public static final long bodyEmphasisLetterSpacing;
    public static final long bodyEmphasisLineHeight;
    public static final FontWeight bodyEmphasisFontWeight;
    public static final GenericFontFamily displayLargeFontFamily;
    public static final long displayLargeFontSize;
    public static final long displayLargeLetterSpacing;
    public static final long displayLargeLineHeight;
    public static final FontWeight displayLargeFontWeight;
    public static final GenericFontFamily labelLargeFontFamily;
    public static final long labelLargeFontSize;
    public static final long labelLargeLetterSpacing;
    public static final long labelLargeLineHeight;
    public static final FontWeight labelLargeFontWeight;
    public static final GenericFontFamily buttonLabelFontFamily;
    public static final long buttonLabelFontSize;
    public static final long buttonLabelLetterSpacing;
    public static final long buttonLabelLineHeight;
    public static final FontWeight buttonLabelFontWeight;
    public static final GenericFontFamily headlineLargeFontFamily;
    public static final long headlineLargeFontSize;
    public static final long headlineLargeLetterSpacing;
    public static final long headlineLargeLineHeight;
    public static final FontWeight headlineLargeFontWeight;
    public static final GenericFontFamily headlineMediumFontFamily;
    public static final long headlineMediumFontSize;
    public static final long headlineMediumLetterSpacing;
    public static final long headlineMediumLineHeight;
    public static final FontWeight headlineMediumFontWeight;
    public static final GenericFontFamily headlineSmallFontFamily;
    public static final long headlineSmallFontSize;
    public static final long headlineSmallLetterSpacing;
    public static final long headlineSmallLineHeight;
    public static final FontWeight headlineSmallFontWeight;
    public static final GenericFontFamily displaySmallFontFamily;
    public static final long displaySmallFontSize;
    public static final long displaySmallLetterSpacing;
    public static final long displaySmallLineHeight;
    public static final FontWeight displaySmallFontWeight;
    public static final GenericFontFamily titleMediumFontFamily;
    public static final long titleMediumFontSize;
    public static final long titleMediumLetterSpacing;
    public static final long titleMediumLineHeight;
    public static final FontWeight titleMediumFontWeight;
    public static final GenericFontFamily titleLargeFontFamily;
    public static final long titleLargeFontSize;
    public static final long titleLargeLetterSpacing;
    public static final long titleLargeLineHeight;
    public static final FontWeight titleLargeFontWeight;
    public static final GenericFontFamily displayMediumFontFamily;
    public static final long displayMediumFontSize;
    public static final long displayMediumLetterSpacing;
    public static final long displayMediumLineHeight;
    public static final FontWeight displayMediumFontWeight;
    public static final GenericFontFamily cardHeadlineFontFamily;
    public static final long cardHeadlineFontSize;
    public static final long cardHeadlineLetterSpacing;
    public static final long cardHeadlineLineHeight;
    public static final FontWeight cardHeadlineFontWeight;
    public static final GenericFontFamily sectionTitleFontFamily;
    public static final long sectionTitleFontSize;
    public static final long sectionTitleLetterSpacing;
    public static final long sectionTitleLineHeight;
    public static final FontWeight sectionTitleFontWeight;

    static {
        // Reading these static fields runs the AppFonts static initializer if it has not yet run,
        // so they are set by the time they are copied.
        GenericFontFamily primaryFontFamily = AppFonts.primaryFontFamily;
        GenericFontFamily genericFontFamily = AppFonts.secondaryFontFamily;
        FontWeight regularFontWeight = AppFonts.regularFontWeight;
        // cardHeadline starts the chain with the secondary family and regular weight, and
        // titleLarge and bodyLarge copy both from it.
        cardHeadlineFontFamily = genericFontFamily;
        cardHeadlineFontSize = TextUnitKt.getSp(24);
        // Every style here sets line height below font size: 16 sp under 24 sp here, and 11 sp
        // under 16 sp for bodyMedium.
        cardHeadlineLineHeight = TextUnitKt.getSp(16);
        cardHeadlineLetterSpacing = TextUnitKt.getSp(0.5);
        cardHeadlineFontWeight = regularFontWeight;
        titleLargeFontFamily = cardHeadlineFontFamily;
        titleLargeFontSize = TextUnitKt.getSp(20);
        titleLargeLineHeight = TextUnitKt.getSp(14);
        titleLargeLetterSpacing = TextUnitKt.getSp(0.2);
        titleLargeFontWeight = cardHeadlineFontWeight;
        bodyLargeFontFamily = titleLargeFontFamily;
        bodyLargeFontSize = TextUnitKt.getSp(16);
        bodyLargeLineHeight = TextUnitKt.getSp(12);
        bodyLargeLetterSpacing = TextUnitKt.getSp(0.2);
        bodyLargeFontWeight = titleLargeFontWeight;
        // displayLarge switches to the primary family but keeps the regular weight from bodyLarge.
        // The display and headline styles after it, and later sectionTitle, inherit both.
        displayLargeFontFamily = primaryFontFamily;
        displayLargeFontSize = TextUnitKt.getSp(64);
        displayLargeLineHeight = TextUnitKt.getSp(57);
        long displayLargeTrackingSp = TextUnitKt.getSp(0.2);
        // This negates the value. The mask 0xFF00000000 keeps the unit bits, and the float in the
        // low 32 bits flips sign, so 0.2 sp becomes -0.2 sp, the only negative spacing in the
        // scale.
        displayLargeLetterSpacing = TextUnitKt.pack(displayLargeTrackingSp & 0xFF00000000L, -Float.intBitsToFloat((int) displayLargeTrackingSp));
        displayLargeFontWeight = bodyLargeFontWeight;
        displayMediumFontFamily = displayLargeFontFamily;
        displayMediumFontSize = TextUnitKt.getSp(52);
        displayMediumLineHeight = TextUnitKt.getSp(45);
        // Zero spacing, as used by every display, headline and section-title style after
        // displayLarge.
        displayMediumLetterSpacing = TextUnitKt.getSp(0);
        displayMediumFontWeight = displayLargeFontWeight;
        displaySmallFontFamily = displayMediumFontFamily;
        displaySmallFontSize = TextUnitKt.getSp(44);
        displaySmallLineHeight = TextUnitKt.getSp(36);
        displaySmallLetterSpacing = TextUnitKt.getSp(0);
        displaySmallFontWeight = displayMediumFontWeight;
        headlineLargeFontFamily = displaySmallFontFamily;
        // Headline sizes step down by 4 sp (40, 36, 32), with line height always 8 sp below size.
        headlineLargeFontSize = TextUnitKt.getSp(40);
        headlineLargeLineHeight = TextUnitKt.getSp(32);
        headlineLargeLetterSpacing = TextUnitKt.getSp(0);
        headlineLargeFontWeight = displaySmallFontWeight;
        headlineMediumFontFamily = headlineLargeFontFamily;
        headlineMediumFontSize = TextUnitKt.getSp(36);
        headlineMediumLineHeight = TextUnitKt.getSp(28);
        headlineMediumLetterSpacing = TextUnitKt.getSp(0);
        headlineMediumFontWeight = headlineLargeFontWeight;
        headlineSmallFontFamily = headlineMediumFontFamily;
        headlineSmallFontSize = TextUnitKt.getSp(32);
        headlineSmallLineHeight = TextUnitKt.getSp(24);
        headlineSmallLetterSpacing = TextUnitKt.getSp(0);
        headlineSmallFontWeight = headlineMediumFontWeight;
        // titleMedium takes the secondary family from bodyLarge and switches to medium weight,
        // which labelLarge, bodyMedium, bodyEmphasis and buttonLabel then copy.
        titleMediumFontFamily = bodyLargeFontFamily;
        // These are the same 20/14 sp metrics as titleLarge; the two differ only in spacing (0.1
        // vs 0.2 sp) and weight (medium vs regular).
        titleMediumFontSize = TextUnitKt.getSp(20);
        titleMediumLineHeight = TextUnitKt.getSp(14);
        titleMediumLetterSpacing = TextUnitKt.getSp(0.1);
        titleMediumFontWeight = AppFonts.mediumFontWeight;
        labelLargeFontFamily = titleMediumFontFamily;
        // Same size and line height as bodyLarge (16/12 sp), but with 0.5 sp spacing and medium
        // weight instead of 0.2 sp and regular.
        labelLargeFontSize = TextUnitKt.getSp(16);
        labelLargeLineHeight = TextUnitKt.getSp(12);
        labelLargeLetterSpacing = TextUnitKt.getSp(0.5);
        labelLargeFontWeight = titleMediumFontWeight;
        bodyMediumFontFamily = labelLargeFontFamily;
        bodyMediumFontSize = TextUnitKt.getSp(16);
        bodyMediumLineHeight = TextUnitKt.getSp(11);
        bodyMediumLetterSpacing = TextUnitKt.getSp(0.5);
        bodyMediumFontWeight = labelLargeFontWeight;
        // sectionTitle copies family and weight from headlineSmall, so it is primary and regular,
        // unlike the medium-weight styles set just before it.
        sectionTitleFontFamily = headlineSmallFontFamily;
        sectionTitleFontSize = TextUnitKt.getSp(28);
        sectionTitleLineHeight = TextUnitKt.getSp(22);
        sectionTitleLetterSpacing = TextUnitKt.getSp(0);
        sectionTitleFontWeight = headlineSmallFontWeight;
        bodyEmphasisFontFamily = bodyMediumFontFamily;
        // Same 24/16 sp metrics as cardHeadline, but with 0.2 sp spacing and medium weight instead
        // of 0.5 sp and regular.
        bodyEmphasisFontSize = TextUnitKt.getSp(24);
        bodyEmphasisLineHeight = TextUnitKt.getSp(16);
        bodyEmphasisLetterSpacing = TextUnitKt.getSp(0.2);
        bodyEmphasisFontWeight = bodyMediumFontWeight;
        buttonLabelFontFamily = bodyEmphasisFontFamily;
        // buttonLabel ends up equal to titleMedium in every field: secondary family, medium
        // weight, 20/14 sp and 0.1 sp spacing.
        buttonLabelFontSize = TextUnitKt.getSp(20);
        buttonLabelLineHeight = TextUnitKt.getSp(14);
        buttonLabelLetterSpacing = TextUnitKt.getSp(0.1);
        buttonLabelFontWeight = bodyEmphasisFontWeight;
    }
}
