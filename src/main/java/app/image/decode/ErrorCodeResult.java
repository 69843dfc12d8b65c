package app.image.decode;

import H0.G_2;

public final class ErrorCodeResult extends G_2 {
    /**
     * Stored exactly as passed in; no value or range is rejected.
     */
    public final int errorCode;
    public ErrorCodeResult(int errorCode) { this.errorCode = errorCode; }
}
