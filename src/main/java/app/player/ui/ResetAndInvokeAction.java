/*
 * Action that hides a view by setting its visibility state to false, logs out through the auth
 * repository and then runs a follow-up action. Both kinds do the same three steps in the same
 * order.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.auth.AuthRepository;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ResetAndInvokeAction implements Function0
{
    public final int kind;

    public final AuthRepository dataSource;

    public final Function0 action;

    public final MutableState visibleState;

    @Override
    public Object invoke()
    {
        switch (kind)
        {
        case 0:
            // The view is hidden first, so it is dismissed even if logout or the follow-up action
            // throws.
            visibleState.setValue(false);
            dataSource.logout(false);
            // The follow-up action runs last, after hiding and logout.
            action.invoke();
            return Unit.INSTANCE;
        default:
            visibleState.setValue(false);
            dataSource.logout(false);
            action.invoke();
            return Unit.INSTANCE;
        }
    }

    public ResetAndInvokeAction(AuthRepository dataSource, Function0 action, MutableState visibleState, int kind)
    {
        this.kind = kind;
        this.dataSource = dataSource;
        this.action = action;
        this.visibleState = visibleState;
    }

}
