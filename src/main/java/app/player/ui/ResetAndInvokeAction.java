package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.auth.AuthRepository;
import app.functions.Action;
import app.util.Unit;

public final class ResetAndInvokeAction implements Action
{
    public final int kind;

    public final AuthRepository dataSource;

    public final Action action;

    public final MutableState visibleState;

    @Override
    public Object invoke()
    {
        // Both kinds run the same steps. The visible state is hidden first, then the session is
        // cleared with false, and the follow-up action runs last, after the session is cleared.
        switch (kind)
        {
        case 0:
            visibleState.setValue(false);
            dataSource.clearSession(false);
            action.invoke();
            return Unit.INSTANCE;
        default:
            visibleState.setValue(false);
            dataSource.clearSession(false);
            action.invoke();
            return Unit.INSTANCE;
        }
    }

    public ResetAndInvokeAction(AuthRepository dataSource, Action action, MutableState visibleState, int kind)
    {
        this.kind = kind;
        this.dataSource = dataSource;
        this.action = action;
        this.visibleState = visibleState;
    }

}
