/*
 * Builds fifteen Compose text styles once, on first access of the object, each a copy of the
 * default style with family, weight, size, line height and letter spacing taken from one
 * AppTypography group. The private copy overload below takes the three sizes as packed longs,
 * turns each into sp, em or an unspecified unit through unpackTextUnit, and then calls the regular
 * TextStyle copy. The style names here and the group each one reads differ, so check the source
 * group before changing a style.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object TextStyles {

    /**
     * Every property not set in a copy call, such as color or alignment, keeps its value from
     * TextStyle.Default in all fifteen styles.
     */
    private val baseStyle = TextStyle.Default

    /**
     * displayLarge reads the cardHeadline group, not a group named displayLarge.
     */
    val displayLarge = baseStyle.copy(
        fontFamily = AppTypography.cardHeadlineFontFamily,
        fontWeight = AppTypography.cardHeadlineFontWeight,
        fontSize = AppTypography.cardHeadlineFontSize,
        lineHeight = AppTypography.cardHeadlineLineHeight,
        letterSpacing = AppTypography.cardHeadlineLetterSpacing,
    )

    /**
     * Reads the titleLarge group, so editing that group changes this style and not
     * TextStyles.titleLarge.
     */
    val displayMedium = baseStyle.copy(
        fontFamily = AppTypography.titleLargeFontFamily,
        fontWeight = AppTypography.titleLargeFontWeight,
        fontSize = AppTypography.titleLargeFontSize,
        lineHeight = AppTypography.titleLargeLineHeight,
        letterSpacing = AppTypography.titleLargeLetterSpacing,
    )

    /**
     * displaySmall reads the bodyLarge group.
     */
    val displaySmall = baseStyle.copy(
        fontFamily = AppTypography.bodyLargeFontFamily,
        fontWeight = AppTypography.bodyLargeFontWeight,
        fontSize = AppTypography.bodyLargeFontSize,
        lineHeight = AppTypography.bodyLargeLineHeight,
        letterSpacing = AppTypography.bodyLargeLetterSpacing,
    )

    /**
     * headlineLarge, headlineMedium and headlineSmall read the displayLarge, displayMedium and
     * displaySmall groups, in that order.
     */
    val headlineLarge = baseStyle.copy(
        fontFamily = AppTypography.displayLargeFontFamily,
        fontWeight = AppTypography.displayLargeFontWeight,
        fontSize = AppTypography.displayLargeFontSize,
        lineHeight = AppTypography.displayLargeLineHeight,
        letterSpacing = AppTypography.displayLargeLetterSpacing,
    )

    val headlineMedium = baseStyle.copy(
        fontFamily = AppTypography.displayMediumFontFamily,
        fontWeight = AppTypography.displayMediumFontWeight,
        fontSize = AppTypography.displayMediumFontSize,
        lineHeight = AppTypography.displayMediumLineHeight,
        letterSpacing = AppTypography.displayMediumLetterSpacing,
    )

    val headlineSmall = baseStyle.copy(
        fontFamily = AppTypography.displaySmallFontFamily,
        fontWeight = AppTypography.displaySmallFontWeight,
        fontSize = AppTypography.displaySmallFontSize,
        lineHeight = AppTypography.displaySmallLineHeight,
        letterSpacing = AppTypography.displaySmallLetterSpacing,
    )

    /**
     * The three title styles read the three headline groups, from large to small.
     */
    val titleLarge = baseStyle.copy(
        fontFamily = AppTypography.headlineLargeFontFamily,
        fontWeight = AppTypography.headlineLargeFontWeight,
        fontSize = AppTypography.headlineLargeFontSize,
        lineHeight = AppTypography.headlineLargeLineHeight,
        letterSpacing = AppTypography.headlineLargeLetterSpacing,
    )

    val titleMedium = baseStyle.copy(
        fontFamily = AppTypography.headlineMediumFontFamily,
        fontWeight = AppTypography.headlineMediumFontWeight,
        fontSize = AppTypography.headlineMediumFontSize,
        lineHeight = AppTypography.headlineMediumLineHeight,
        letterSpacing = AppTypography.headlineMediumLetterSpacing,
    )

    val titleSmall = baseStyle.copy(
        fontFamily = AppTypography.headlineSmallFontFamily,
        fontWeight = AppTypography.headlineSmallFontWeight,
        fontSize = AppTypography.headlineSmallFontSize,
        lineHeight = AppTypography.headlineSmallLineHeight,
        letterSpacing = AppTypography.headlineSmallLetterSpacing,
    )

    /**
     * bodyLarge reads titleMedium, bodyMedium reads labelLarge and bodySmall reads bodyMedium, so
     * the body styles do not follow one source scale.
     */
    val bodyLarge = baseStyle.copy(
        fontFamily = AppTypography.titleMediumFontFamily,
        fontWeight = AppTypography.titleMediumFontWeight,
        fontSize = AppTypography.titleMediumFontSize,
        lineHeight = AppTypography.titleMediumLineHeight,
        letterSpacing = AppTypography.titleMediumLetterSpacing,
    )

    val bodyMedium = baseStyle.copy(
        fontFamily = AppTypography.labelLargeFontFamily,
        fontWeight = AppTypography.labelLargeFontWeight,
        fontSize = AppTypography.labelLargeFontSize,
        lineHeight = AppTypography.labelLargeLineHeight,
        letterSpacing = AppTypography.labelLargeLetterSpacing,
    )

    val bodySmall = baseStyle.copy(
        fontFamily = AppTypography.bodyMediumFontFamily,
        fontWeight = AppTypography.bodyMediumFontWeight,
        fontSize = AppTypography.bodyMediumFontSize,
        lineHeight = AppTypography.bodyMediumLineHeight,
        letterSpacing = AppTypography.bodyMediumLetterSpacing,
    )

    /**
     * The label styles read groups outside the usual scale: sectionTitle, bodyEmphasis and
     * buttonLabel, from large to small.
     */
    val labelLarge = baseStyle.copy(
        fontFamily = AppTypography.sectionTitleFontFamily,
        fontWeight = AppTypography.sectionTitleFontWeight,
        fontSize = AppTypography.sectionTitleFontSize,
        lineHeight = AppTypography.sectionTitleLineHeight,
        letterSpacing = AppTypography.sectionTitleLetterSpacing,
    )

    val labelMedium = baseStyle.copy(
        fontFamily = AppTypography.bodyEmphasisFontFamily,
        fontWeight = AppTypography.bodyEmphasisFontWeight,
        fontSize = AppTypography.bodyEmphasisFontSize,
        lineHeight = AppTypography.bodyEmphasisLineHeight,
        letterSpacing = AppTypography.bodyEmphasisLetterSpacing,
    )

    val labelSmall = baseStyle.copy(
        fontFamily = AppTypography.buttonLabelFontFamily,
        fontWeight = AppTypography.buttonLabelFontWeight,
        fontSize = AppTypography.buttonLabelFontSize,
        lineHeight = AppTypography.buttonLabelLineHeight,
        letterSpacing = AppTypography.buttonLabelLetterSpacing,
    )
}

/** copy() for the AppTypography fields, whose sizes Java holds as packed TextUnit longs. */
private fun TextStyle.copy(fontFamily: FontFamily, fontWeight: FontWeight, fontSize: Long, lineHeight: Long, letterSpacing: Long): TextStyle =
    copy(fontFamily = fontFamily, fontWeight = fontWeight, fontSize = unpackTextUnit(fontSize), lineHeight = unpackTextUnit(lineHeight), letterSpacing = unpackTextUnit(letterSpacing))

/** The TextUnit a packed long stands for: its unit type in bits 32-39, its float value in the low 32 bits. */
private fun unpackTextUnit(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
    // For example, 0x141600000 masks to 0x100000000, and its low 32 bits 0x41600000 are the float
    // 14.0, giving 14.sp; bits above 39 are ignored by the mask.
    0x100000000L -> Float.fromBits(packed.toInt()).sp
    // For example, 0x23F000000 gives 0.5.em, while a type byte of 0 or anything other than 1 or 2
    // yields TextUnit.Unspecified whatever the low bits hold.
    0x200000000L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}
