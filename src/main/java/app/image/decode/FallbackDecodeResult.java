/*
 * Coil image-source metadata with no fields; only its type tells it apart.
 */
package app.image.decode;

import coil.decode.ImageSource.Metadata;

public final class FallbackDecodeResult extends Metadata {}
