/*
 * A callback that forwards one user action to a StartViewModel. kind chooses the method: refresh,
 * cancelOpen, dismissOpenError, dismissNotice, retryVpn, continueWithoutVpn or dismissVpnFailure.
 * Several kinds map to the same method, so their behaviour is identical.
 */
package app.player.ui;

import com.rallarex.player.ui.viewmodel.StartViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelActionCallback implements Function0 {
    public final int kind;
    public final StartViewModel viewModel;

    public ViewModelActionCallback(StartViewModel viewModel, int kind) {
       this.kind = kind;
       this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
       // refresh is reached by kinds 0, 1, 2, 10 and 13 to 16, and cancelOpen by 3, 4, 17 and 18.
       // retryVpn is reached by 7 and 19, continueWithoutVpn by 8 and 20, and dismissVpnFailure by
       // 9 and 21.
       switch (this.kind) {
          case 0 -> this.viewModel.refresh();
          case 1 -> this.viewModel.refresh();
          case 2 -> this.viewModel.refresh();
          case 3 -> this.viewModel.cancelOpen();
          case 4 -> this.viewModel.cancelOpen();
          case 5 -> this.viewModel.dismissOpenError();
          case 6 -> this.viewModel.dismissNotice();
          case 7 -> this.viewModel.retryVpn();
          case 8 -> this.viewModel.continueWithoutVpn();
          case 9 -> this.viewModel.dismissVpnFailure();
          case 10 -> this.viewModel.refresh();
          case 11 -> this.viewModel.dismissOpenError();
          case 12 -> this.viewModel.dismissNotice();
          case 13 -> this.viewModel.refresh();
          case 14 -> this.viewModel.refresh();
          case 15 -> this.viewModel.refresh();
          case 16 -> this.viewModel.refresh();
          case 17 -> this.viewModel.cancelOpen();
          case 18 -> this.viewModel.cancelOpen();
          case 19 -> this.viewModel.retryVpn();
          case 20 -> this.viewModel.continueWithoutVpn();
          case 21 -> this.viewModel.dismissVpnFailure();
          case 22 -> this.viewModel.dismissOpenError();
          // Kind 23, and any value not listed above, falls here and dismisses the notice, as kinds
          // 6 and 12 do.
          default -> this.viewModel.dismissNotice();
       }
       return Unit.INSTANCE;
    }
}
