package app.image.decode;

import H0.G_2;

/**
 * Carries no data and adds nothing to G_2; only its type sets it apart.
 */
public final class FallbackDecodeResult extends G_2 {}
