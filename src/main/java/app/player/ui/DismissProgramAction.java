package app.player.ui;

import com.rallarex.player.phone.viewmodel.EpgViewModel;

import Y1.L_2;
import q2.a_2;

/**
 * Both variants call dismissProgram. The variant changes nothing, and each invocation dismisses
 * again.
 */
public final class DismissProgramAction implements a_2 {
    public final int variant;
    public final EpgViewModel viewModel;

    public DismissProgramAction(EpgViewModel epgViewModel, int i) {
        this.variant = i;
        this.viewModel = epgViewModel;
    }

    @Override // q2.a_2
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.viewModel.dismissProgram();
                return L_2.a;
            default:
                this.viewModel.dismissProgram();
                return L_2.a;
        }
    }
}
