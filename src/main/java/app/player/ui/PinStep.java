/*
 * Steps of the PIN dialog. PinDialogContent maps titles by ordinal, so the order matters.
 */
package app.player.ui;

public enum PinStep { IDLE, VERIFY_CURRENT, ENTER_NEW, VERIFY_FOR_DISABLE, VERIFY_FOR_CATEGORIES, RESET_PASSWORD, RESET_NEW_PIN }
