/*
 * Composable content for the sort control on the movies and series screens, with the branch chosen
 * by kind. Kind 0 reads the movie sort mode; any other kind reads the series sort mode. Each
 * branch remembers two callbacks, a SelectionCallback tied to the view model and an action over
 * the shared selection state. It then passes both, with the mode, to MoviesScreenKt.SortMenu. The
 * selection state is owned by the screen and handed to both callbacks.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.epg.state.SortMode;
import app.epg.state.VodUiState;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import navigation.ComposeHelpersKt;

/**
 * One class serves both screens; kind picks the branch and the values passed to the callbacks.
 */
public final class VodScreenContent implements Function2 {
    public final int kind;
    public final VodViewModel viewModel;
    public final State uiState;
    public final MutableState selection;

    public VodScreenContent(VodViewModel viewModel, State uiState, MutableState selection, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int i = ((Number) obj2).intValue();
                // When the low two bits of the change mask are 2 and the composer is skipping, the
                // previous output is kept and nothing below runs.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace hooks run only while a composition trace is being recorded.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1098927019, i, -1, "com.rallarex.player.phone.ui.screen.MoviesScreen.<anonymous> (MoviesScreen.kt:216)");
                    }
                    // The mode is read from the state during composition, so a change to it
                    // recomposes this lambda.
                    SortMode sortMode = ((VodUiState) this.uiState.getValue()).getMovieSortMode();
                    composer.startReplaceGroup(-1202081207);
                    // The callback is rebuilt only when the view model instance changes, compared
                    // by identity, so it never holds an old view model.
                    boolean changedInstance = composer.changedInstance(this.viewModel);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        // SelectionCallback gets 2 here and 3 in the series branch; that is the
                        // only difference between the two callbacks.
                        SelectionCallback selectionCallback = new SelectionCallback(this.viewModel, this.selection, 2);
                        composer.updateRememberedValue(selectionCallback);
                        rememberedValue = selectionCallback;
                    }
                    Function1 function1 = (Function1) rememberedValue;
                    // This action depends only on the selection state, so it is created once and
                    // never refreshed.
                    Object rememberedValueIn = ComposeHelpersKt.rememberedValueIn(composer, -1202076718);
                    if (rememberedValueIn == Composer.Companion.getEmpty()) {
                        StateResetAction3 singleStateAction = new StateResetAction3(this.selection, 24);
                        composer.updateRememberedValue(singleStateAction);
                        rememberedValueIn = singleStateAction;
                    }
                    // Closes the group holding both remembered values before SortMenu adds its own
                    // content.
                    composer.endReplaceGroup();
                    MoviesScreenKt.SortMenu(sortMode, function1, (Function0) rememberedValueIn, composer, 384);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                break;
            default:
                Composer composer2 = (Composer) obj;
                int i2 = ((Number) obj2).intValue();
                if ((i2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2012268733, i2, -1, "com.rallarex.player.phone.ui.screen.SeriesScreen.<anonymous> (SeriesScreen.kt:194)");
                    }
                    // Series branch: the same steps, with the series sort mode, SelectionCallback
                    // kind 3 and a StateSetterAction in place of StateResetAction3.
                    SortMode sortMode2 = ((VodUiState) this.uiState.getValue()).getSeriesSortMode();
                    composer2.startReplaceGroup(-1450717026);
                    boolean changedInstance2 = composer2.changedInstance(this.viewModel);
                    Object rememberedValue2 = composer2.rememberedValue();
                    // As in the movie branch, the callback is rebuilt only when the view model
                    // instance changes.
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        SelectionCallback selectionCallback2 = new SelectionCallback(this.viewModel, this.selection, 3);
                        composer2.updateRememberedValue(selectionCallback2);
                        rememberedValue2 = selectionCallback2;
                    }
                    Function1 function12 = (Function1) rememberedValue2;
                    Object rememberedValueIn2 = ComposeHelpersKt.rememberedValueIn(composer2, -1450712506);
                    if (rememberedValueIn2 == Composer.Companion.getEmpty()) {
                        StateSetterAction stateSetterAction = new StateSetterAction(this.selection, 26);
                        composer2.updateRememberedValue(stateSetterAction);
                        rememberedValueIn2 = stateSetterAction;
                    }
                    composer2.endReplaceGroup();
                    // The same SortMenu composable serves both screens; only the mode and the
                    // callbacks differ.
                    MoviesScreenKt.SortMenu(sortMode2, function12, (Function0) rememberedValueIn2, composer2, 384);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
