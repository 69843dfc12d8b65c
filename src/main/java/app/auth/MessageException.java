/*
 * Checked exception that also keeps its message in its own public field.
 */
package app.auth;

public final class MessageException extends Exception {
    public final String message;

    public MessageException(String str) {
        super(str);
        this.message = str;
    }
}
