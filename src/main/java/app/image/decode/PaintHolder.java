package app.image.decode;

import android.graphics.Paint;

/**
 * PAINT is one shared instance, so changing its settings affects every place that draws with it.
 */
public abstract class PaintHolder {
	
  /** Paint with anti-aliasing and bitmap filtering enabled. */
  public static final Paint PAINT = new Paint(3);
	
}
