/*
 * Named text-size constants that alias sizes held in TypeSizes, each a long copied once when the
 * class initializes. Most names map to a TypeSizes field with a matching stem. Two reuse another
 * alias instead: banner takes the extra-large size and toast takes the chip size.
 */
package app.theme;

public abstract class FontSizeAliases {
    public static final long chipTextSize = TypeSizes.chip;
    public static final long badgeTextSize = TypeSizes.badge;
    public static final long extraSmallTextSize = TypeSizes.extraSmall;
    public static final long smallTextSize = TypeSizes.small;
    public static final long mediumTextSize = TypeSizes.medium;
    public static final long largeTextSize = TypeSizes.large;
    public static final long extraLargeTextSize = TypeSizes.extraLarge;
    public static final long minorTextSize = TypeSizes.minor;
    public static final long captionTextSize = TypeSizes.caption;
    public static final long labelTextSize = TypeSizes.label;
    public static final long baseTextSize = TypeSizes.base;
    public static final long tightTextSize = TypeSizes.tight;
    public static final long looseTextSize = TypeSizes.loose;
    /**
     * Static initializers run top to bottom, so this line must stay below extraLargeTextSize,
     * which it reads.
     */
    public static final long bannerTextSize = extraLargeTextSize;
    public static final long heroTextSize = TypeSizes.hero;
    public static final long captionAltTextSize = TypeSizes.captionAlt;
    public static final long subtitleTextSize = TypeSizes.subtitle;
    public static final long footnoteTextSize = TypeSizes.footnote;
    public static final long titleTextSize = TypeSizes.title;
    public static final long headingTextSize = TypeSizes.heading;
    public static final long sectionTextSize = TypeSizes.section;
    public static final long panelTextSize = TypeSizes.panel;
    public static final long overlineTextSize = TypeSizes.overline;
    public static final long menuTextSize = TypeSizes.menu;
    /**
     * The same ordering rule as bannerTextSize applies: keep this below chipTextSize, which it
     * copies.
     */
    public static final long toastTextSize = chipTextSize;
    public static final long tooltipTextSize = TypeSizes.tooltip;
    public static final long dialogTextSize = TypeSizes.dialog;
    public static final long cardTextSize = TypeSizes.card;
}
