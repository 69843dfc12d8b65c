/*
 * A no-argument callback that boxes its stored index as an Integer and passes it to a one-argument
 * callback. Both kind branches do the same, so kind does not change the result.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Passes the captured index to callback.
public final class IntegerCallback implements Function0 {
	public final int kind;
	public final Function1 callback;
	public final int index;

	public IntegerCallback(int index, int kind, Function1 callback) {
		this.kind = kind;
		this.callback = callback;
		this.index = index;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: {
			Integer index = this.index;
			callback.invoke(index);
			return Unit.INSTANCE;
			}

			default: {
			int index = this.index;
			Integer index2 = index;
			callback.invoke(index2);
			return Unit.INSTANCE;
			}
		}
	}
}
