/*
 * Closes a shown panel, runs a result callback, then points a shared focus state at the captured
 * requester. All three variant branches perform the same steps, so variant does not change the
 * outcome.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FocusRequestAction implements Function0 {
    public final int variant;
    public final Function0 $onResult;
    public final FocusRequester $requester;
    public final MutableState<Boolean> $show$delegate;
    public final MutableState<FocusRequester> $wrappedFocus$delegate;

    public FocusRequestAction(Function0 onResult, FocusRequester requester, MutableState showState, MutableState wrappedFocusState, int variant) {
        this.variant = variant;
        this.$onResult = onResult;
        this.$requester = requester;
        this.$show$delegate = showState;
        this.$wrappedFocus$delegate = wrappedFocusState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The order is hide first, then notify, then move focus. onResult therefore sees
                // the panel already marked hidden, and the focus target changes only after it
                // returns.
                this.$show$delegate.setValue(Boolean.FALSE);
                this.$onResult.invoke();
                this.$wrappedFocus$delegate.setValue(this.$requester);
                break;
            case 1:
                this.$show$delegate.setValue(Boolean.FALSE);
                this.$onResult.invoke();
                this.$wrappedFocus$delegate.setValue(this.$requester);
                break;
            default:
                this.$show$delegate.setValue(Boolean.FALSE);
                this.$onResult.invoke();
                this.$wrappedFocus$delegate.setValue(this.$requester);
                break;
        }
        return Unit.INSTANCE;
    }
}
