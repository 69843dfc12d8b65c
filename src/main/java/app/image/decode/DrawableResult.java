/*
 * Value holder pairing a BitmapDrawable with an isPlaceholder flag; two results are equal only
 * when the drawables are equal by their own equals and the flags match.
 */
package app.image.decode;

import android.graphics.drawable.BitmapDrawable;

/** A decoded drawable together with a flag. */
public final class DrawableResult {
	
	public final boolean isPlaceholder;
	public final BitmapDrawable drawable;
	public DrawableResult(BitmapDrawable drawable, boolean isPlaceholder) {
		this.drawable = drawable;
		this.isPlaceholder = isPlaceholder;
	}
	@Override public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof app.image.decode.DrawableResult)) return false;
		app.image.decode.DrawableResult result = (app.image.decode.DrawableResult) other;
		if (!drawable.equals(result.drawable)) return false;
		if (isPlaceholder != result.isPlaceholder) return false;
		return true;
	}
	/**
	 * Drawable hash times 31 plus the flag's hash (1231 for true, 1237 for false); a drawable
	 * hashing to 10 with true gives 310 + 1231 = 1541.
	 */
	@Override public final int hashCode() {
		int result = drawable.hashCode();
		result = result * 31;
		result = result + Boolean.hashCode(isPlaceholder);
		return result;
	}
}
