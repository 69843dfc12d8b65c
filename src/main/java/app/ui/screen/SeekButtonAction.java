/*
 * No-argument callback that drives playback through the view model's active controller and then
 * increments a shared MutableIntState counter. The branch number fixed at construction picks the
 * command: 0 and 3 seek back by 10000, 1 and 4 seek forward by 10000, and 2 or any other value
 * toggles play and pause. Every branch bumps the counter after issuing the command, so observers
 * of that state see a change on each call.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableIntState;

import com.rallarex.player.ui.viewmodel.VodViewModel;

public final class SeekButtonAction implements kotlin.jvm.functions.Function0 {
    /**
     * Unmatched values, including negative ones, fall to the default branch and toggle play and
     * pause.
     */
    public final int branch;
    public final VodViewModel viewModel;
    public final MutableIntState counter;

    public SeekButtonAction(VodViewModel vodViewModel, MutableIntState mutableIntState, int i) {
        this.branch = i;
        this.viewModel = vodViewModel;
        this.counter = mutableIntState;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0: {
                viewModel.getActiveController().seekBy(-10000L);
                MutableIntState mutableIntState = counter;
                // This is a read-then-write increment, so a count of 4 becomes 5. Because it runs
                // after the controller call, a throw from that call leaves the counter unchanged.
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                viewModel.getActiveController().seekBy(10000L);
                MutableIntState mutableIntState = counter;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                viewModel.getActiveController().togglePlayPause();
                MutableIntState mutableIntState = counter;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                viewModel.getActiveController().seekBy(-10000L);
                MutableIntState mutableIntState = counter;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                viewModel.getActiveController().seekBy(10000L);
                MutableIntState mutableIntState = counter;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                viewModel.getActiveController().togglePlayPause();
                MutableIntState mutableIntState = counter;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
