/*
 * Checked exception with one fixed message and no cause or variable detail.
 */
package app.auth;

public final class AccountInvalidException extends Exception {
    public AccountInvalidException() {
        super("HTTP 512 \u2014 account invalid or expired");
    }
}
