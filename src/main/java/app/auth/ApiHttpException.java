package app.auth;

import java.io.IOException;

/**
 * Extends IOException, so any IOException handler also catches it.
 */
public final class ApiHttpException extends IOException {
    /**
     * Kept as a field so callers can branch on the status without parsing the message.
     */
    public final int statusCode;

    public ApiHttpException(int i, String str) {
        super("Acme API HTTP " + i + detailSuffix(str));
        this.statusCode = i;
    }

    // " (detail)" when a detail is given, else an empty string
    private static String detailSuffix(String str) {
        String suffix;
        if (str == null || (suffix = " (" + str + ")") == null) {
            suffix = "";
        }
        return suffix;
    }
}
