package app.auth;

import androidx.compose.animation.c_2;
import androidx.compose.material3.d_2;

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
        super(c_2.q(i, "Acme API HTTP ", detailSuffix(str)));
        this.statusCode = i;
    }

    // " (detail)" when a detail is given, else an empty string
    private static String detailSuffix(String str) {
        String suffix;
        if (str == null || (suffix = d_2.o(" (", str, ")")) == null) {
            suffix = "";
        }
        return suffix;
    }
}
