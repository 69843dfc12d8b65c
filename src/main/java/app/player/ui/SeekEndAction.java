/*
 * Finishes a seek. It takes the fraction the drag handlers left in progress and clears it. If
 * there was a fraction and the duration is positive, it reports the target time. onEnd always runs
 * last. Both kinds are identical.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SeekEndAction implements Function0 {
    public final int kind;
    public final long durationMs;
    public final Function1 onProgress;
    public final Function0 onEnd;
    public final MutableState progress;

    public SeekEndAction(long j, Function1 function1, Function0 action, MutableState mutableState, int i) {
        this.kind = i;
        this.durationMs = j;
        this.onProgress = function1;
        this.onEnd = action;
        this.progress = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Float value = (Float) this.progress.getValue();
                // Progress is cleared before the callbacks run, so it ends up null even when no
                // seek is reported.
                this.progress.setValue(null);
                if (value != null && this.durationMs > 0) {
                    // Example: 0.25 with a duration of 200000 reports 50000. The product is
                    // truncated toward zero.
                    this.onProgress.invoke((long) (value * this.durationMs));
                }
                this.onEnd.invoke();
                break;
            default:
                Float value2 = (Float) this.progress.getValue();
                this.progress.setValue(null);
                if (value2 != null && this.durationMs > 0) {
                    this.onProgress.invoke((long) (value2 * this.durationMs));
                }
                this.onEnd.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
