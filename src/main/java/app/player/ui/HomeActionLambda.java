/*
 * Holds the actions for the home, live TV and search screens in one Function0, and the constructor
 * used sets kind. Kind 0 starts a load coroutine only when an int status is 0: it marks the status
 * 2 and keeps the Job in a state. Kind 1 runs a back-press chain that closes the topmost open
 * layer, or leaves a cast, before it finally calls onBack. Kind 2 reads five boolean states into a
 * SearchFilters and hands it, with an apply flag, to a callback. The fields are reused across
 * kinds with different types, so each cast in invoke must match its constructor.
 */
package app.player.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.cast.CastManager;
import app.cast.CastState;
import app.search.SearchFilters;

import com.rallarex.player.phone.viewmodel.HomeViewModel;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;

public final class HomeActionLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    /**
     * Holds the HomeViewModel for kind 0, the LiveTvViewModel for kind 1 and the Function2
     * callback for kind 2.
     */
    public final Object owner;

    /**
     * Holds the CoroutineScope for kind 0, the back callback for kind 1 and the third filter flag
     * state for kind 2.
     */
    public final Object scopeOrAction;

    public final State observedState;

    public final MutableState firstState;

    public final Object thirdValue;

    public final Object fourthValue;

    public final MutableState secondState;

    public HomeActionLambda(HomeViewModel viewModel, kotlinx.coroutines.CoroutineScope scope, MutableIntState status, MutableState firstState, String firstText, String secondText, MutableState jobState) {
        this.kind = 0;
        this.owner = viewModel;
        this.scopeOrAction = scope;
        this.observedState = status;
        this.firstState = firstState;
        this.thirdValue = firstText;
        this.fourthValue = secondText;
        this.secondState = jobState;
    }

    public HomeActionLambda(LiveTvViewModel viewModel, kotlin.jvm.functions.Function0 onBack, MutableState firstState, State castState, MutableState secondState, MutableState thirdFlag, MutableState fourthFlag) {
        this.kind = 1;
        this.owner = viewModel;
        this.scopeOrAction = onBack;
        this.firstState = firstState;
        this.observedState = castState;
        this.secondState = secondState;
        this.thirdValue = thirdFlag;
        this.fourthValue = fourthFlag;
    }

    public HomeActionLambda(kotlin.jvm.functions.Function2 callback, MutableState firstState, MutableState secondState, MutableState thirdFlag, MutableState fourthFlag, MutableState fifthFlag, MutableState applyFlag) {
        this.kind = 2;
        this.owner = callback;
        this.firstState = firstState;
        this.secondState = secondState;
        this.scopeOrAction = thirdFlag;
        this.observedState = fourthFlag;
        this.thirdValue = fifthFlag;
        this.fourthValue = applyFlag;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                AuthCheckContinuation loadCoroutine = new AuthCheckContinuation((HomeViewModel) this.owner, null);
                MutableIntState mutableIntState = (MutableIntState) this.observedState;
                // A launch happens only when the status is 0. Setting it to 2 before launching
                // means a second invoke returns without starting another coroutine.
                if (mutableIntState.getIntValue() == 0) {
                    MutableState first = this.firstState;
                    // Clears the value held in the first state before the new load starts. The
                    // same state is passed into ResultLoadCoroutine.
                    first.setValue(null);
                    mutableIntState.setIntValue(2);
                    MutableState jobState = this.secondState;
                    ResultLoadCoroutine resultLoadCoroutine = new ResultLoadCoroutine(loadCoroutine, (String) this.thirdValue, (String) this.fourthValue, first, mutableIntState, jobState);
                    // The launched Job is stored in jobState, so it can be reached through that
                    // state after this action returns.
                    jobState.setValue(kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scopeOrAction, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> resultLoadCoroutine.invoke(c)));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                MutableState first = this.firstState;
                // Back handling closes one layer per press, checked in this order: the first
                // state, then an active cast, then thirdFlag, then fourthFlag. onBack runs only
                // when all of them are clear. For example, with first false, no cast and thirdFlag
                // true, one press only sets thirdFlag to false.
                if ((Boolean) first.getValue()) {
                    first.setValue(Boolean.FALSE);
                } else {
                    CastState castState = (CastState) this.observedState.getValue();
                    kotlin.jvm.functions.Function0 onBack = (kotlin.jvm.functions.Function0) this.scopeOrAction;
                    // Leaving a cast clears secondState and stops casting before the view model
                    // resumes; the screen stays.
                    if (castState != null) {
                        this.secondState.setValue(null);
                        CastManager.INSTANCE.stop();
                        ((LiveTvViewModel) this.owner).resumeAfterCast();
                    } else {
                        MutableState thirdFlag = (MutableState) this.thirdValue;
                        if ((Boolean) thirdFlag.getValue()) {
                            thirdFlag.setValue(Boolean.FALSE);
                        } else {
                            MutableState fourthFlag = (MutableState) this.fourthValue;
                            if ((Boolean) fourthFlag.getValue()) {
                                fourthFlag.setValue(Boolean.FALSE);
                            } else {
                                onBack.invoke();
                            }
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                boolean first = (Boolean) this.firstState.getValue();
                boolean second = (Boolean) this.secondState.getValue();
                boolean third = (Boolean) ((MutableState) this.scopeOrAction).getValue();
                boolean fourth = (Boolean) ((MutableState) this.observedState).getValue();
                boolean fifth = (Boolean) ((MutableState) this.thirdValue).getValue();
                // SearchFilters receives the five flags in constructor order, first through fifth.
                // The sixth state, applyFlag, goes separately to the callback as its second
                // argument.
                SearchFilters searchFilters = new SearchFilters(first, second, third, fourth, fifth);
                Boolean apply = (Boolean) ((MutableState) this.fourthValue).getValue();
                ((kotlin.jvm.functions.Function2) this.owner).invoke(searchFilters, apply);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
