/*
 * Names the two ends of a range, START followed by END.
 */
package app.player.ui;

public enum RangeBound { START, END }
