/*
 * Names the edge an EdgeTooltip is placed against: bottom or end.
 */
package app.ui2;

public enum EdgePosition {
    BOTTOM,
    END
}
