/*
 * Enum of three constants: OK, PARTIAL and ACCOUNT_INVALID.
 */
package app.auth;

public enum SyncStatus {
    OK,
    PARTIAL,
    ACCOUNT_INVALID
}
