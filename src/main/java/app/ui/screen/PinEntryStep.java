package app.ui.screen;

/**
 * PIN entry steps. IDLE is declared first, so its ordinal is 0.
 */
public enum PinEntryStep {
    IDLE,
    VERIFY_CURRENT,
    ENTER_NEW,
    VERIFY_FOR_DISABLE,
    VERIFY_FOR_CATEGORIES,
    RESET_PASSWORD,
    RESET_NEW_PIN
}
