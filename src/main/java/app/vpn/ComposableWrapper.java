/*
 * Holds the arguments of one VariantDialogText call so that invoking it with a Composer repeats
 * the call. The changed bits are recomputed with the lowest bit set, while the default bits pass
 * through unchanged.
 */
package app.vpn;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recompose lambda that calls VariantDialogText again with the
 *  captured arguments. */
public final class ComposableWrapper implements Function2 {
	/**
	 * The text and duration are passed back exactly as captured.
	 */
	public final String label;
	public final long durationMs;
	public final int changedBits;
	public final int defaultBits;

	public ComposableWrapper(int changedBits, int defaultBits, long durationMs, String label) {
		this.label = label;
		this.durationMs = durationMs;
		this.changedBits = changedBits;
		this.defaultBits = defaultBits;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).intValue();
		// ORs in bit 1, so for changedBits 4 the value passed on is updateChangedFlags(5).
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
		long duration = this.durationMs;
		int defaults = this.defaultBits;
		VariantDialogsKt.VariantDialogText(this.label, duration, composer, updateChangedFlags, defaults);
		return Unit.INSTANCE;
	}
}
