/*
 * Two-valued setting whose only choices are ALWAYS and NEVER.
 */
package app.markers;

public enum ShowPolicy {
    ALWAYS, NEVER;
}
