/*
 * Coil image-source metadata that carries only an integer error code.
 */
package app.image.decode;

import coil.decode.ImageSource.Metadata;

public final class ErrorCodeResult extends Metadata {
    public final int errorCode;
    public ErrorCodeResult(int errorCode) { this.errorCode = errorCode; }
}
