/*
 * Immutable pair of an alpha flag and a sample size; EMPTY holds false and 0.
 */
package app.image.decode;

public final class DecodeOptions {
  public final boolean hasAlpha;
  public final int sampleSize;

  public static final DecodeOptions EMPTY = new DecodeOptions(false, 0);

    public DecodeOptions (boolean hasAlpha, int sampleSize) {
    this.hasAlpha = hasAlpha;
    this.sampleSize = sampleSize;
  }
}
