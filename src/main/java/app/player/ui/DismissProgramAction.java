/*
 * Calls dismissProgram on the stored EPG view model each time it is invoked, then returns Unit.
 */
package app.player.ui;

import com.rallarex.player.phone.viewmodel.EpgViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissProgramAction implements Function0 {
    public final int variant;
    public final EpgViewModel viewModel;

    public DismissProgramAction(EpgViewModel epgViewModel, int i) {
        this.variant = i;
        this.viewModel = epgViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches are identical, so the variant passed to the constructor has no effect on
        // what runs.
        switch (this.variant) {
            case 0:
                this.viewModel.dismissProgram();
                return Unit.INSTANCE;
            default:
                this.viewModel.dismissProgram();
                return Unit.INSTANCE;
        }
    }
}
