/*
 * Turns a pointer offset on a bar into a playback position. The x offset is divided by the width
 * held in widthState, clamped to 0..1 and scaled by duration. The result goes to onSeek, and
 * onDragEnd runs afterwards. Both kind branches compute the same thing.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

// Maps a pointer offset to a position within duration, seeks there and then calls onDragEnd.
public final class SeekBarDragHandler implements Function1 {
	public final long duration;
	public final Function1 onSeek;
	public final Function0 onDragEnd;
	public final MutableState widthState;
	public final int kind;

	public SeekBarDragHandler(long duration, Function1 onSeek, Function0 onDragEnd, MutableState widthState, int kind) {
		this.kind = kind;
		this.duration = duration;
		this.onSeek = onSeek;
		this.onDragEnd = onDragEnd;
		this.widthState = widthState;
	}

	@Override
	public final Object invoke(Object offset) {
		switch (kind) {
			case 0: {
			long duration = this.duration;

			// A zero or negative duration skips both the seek and onDragEnd.
			if (duration > 0) {
				// Example: x 150 on a width of 300 gives 0.5, which seeks to 30000 when duration
				// is 60000. An x of -20 clamps to 0 and an x of 400 clamps to 1, so the position
				// stays within 0..duration. The long cast truncates the float product toward zero.
				long position = (long)(RangesKt.coerceIn(PointerPositions.offsetX(offset) / ((Number)widthState.getValue()).intValue(), 0.0f, 1.0f) * duration);
				onSeek.invoke(Long.valueOf(position));
				onDragEnd.invoke();
			}

			return Unit.INSTANCE;
			}

			default: {
			long duration = this.duration;

			if (duration > 0) {
				long position = (long)(RangesKt.coerceIn(PointerPositions.offsetX(offset) / ((Number)widthState.getValue()).intValue(), 0.0f, 1.0f) * duration);
				onSeek.invoke(Long.valueOf(position));
				onDragEnd.invoke();
			}

			return Unit.INSTANCE;
			}
		}
	}
}
