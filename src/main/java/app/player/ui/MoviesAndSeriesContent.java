/*
 * The composable body of a PIN dialog on the movies screen (kind 0) or the series screen (any
 * other kind). Each run reads the query and page states and reuses or rebuilds a remembered
 * PinGatedCategorySelector keyed on the view model and the category. It also remembers a second
 * no-argument action over itemsState, then passes the values and both callbacks to pinDialog. Both
 * branches follow the same steps and differ only in their group and trace keys, in the selector
 * variant number and in the class of the second action.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import app.ui.lambdas.PinDialogKt;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import navigation.ComposeHelpersKt;

// Composable dialog content of the movies screen (kind 0) and the series screen (any other kind).
public final class MoviesAndSeriesContent implements Function2 {
    public final int kind;
	public final VodViewModel viewModel;
    public final String category;
	public final MutableState query;
	public final MutableState page;
	public final MutableState loadingState;
	public final MutableState itemsState;

    public MoviesAndSeriesContent(VodViewModel viewModel, String category, MutableState query, MutableState page, MutableState loadingState, MutableState itemsState, int kind) {
        this.kind = kind;
		this.viewModel = viewModel;
		this.category = category;
		this.query = query;
		this.page = page;
		this.loadingState = loadingState;
		this.itemsState = itemsState;
	}

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer console = (Composer) composer;
        int value = ((Number) changed).intValue();
        switch (kind) {
            case 0: {
            // When the low two bits equal 2, Compose reports no changed parameters. If the
            // composer also allows skipping, the whole body is skipped and the earlier output is
            // kept.
            if ((value & 3) == 2 && console.getSkipping()) {
                console.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-683151760, value, -1, "com.rallarex.player.phone.ui.screen.MoviesScreen.<anonymous> (MoviesScreen.kt:194)");
                }

                String title = StringResources_androidKt.stringResource(2131821267, console, 0);
                String query = (String) this.query.getValue();
                int page = ((Number) this.page.getValue()).intValue();
                // Both remembered slots live inside this group, so startReplaceGroup and
                // endReplaceGroup must stay paired around them.
                console.startReplaceGroup(-1202107457);
				// The non-short-circuit | makes the composer check both keys every time, so its
				// record of each stays current. The selector is rebuilt when either the view model
				// instance or the category changes; for example, a switch from category A to B
				// replaces it with one bound to B.
				boolean changed2 = console.changedInstance(viewModel) | console.changed(category);
				Object rememberedValue = console.rememberedValue();
				MutableState itemsState = this.itemsState;

                // An empty slot means first composition, so the selector is built even when no key
                // changed.
                if (changed2 || rememberedValue == Composer.Companion.getEmpty()) {
                    MutableState loadingState = this.loadingState;
					String categoryId = category;
					MutableState query2 = this.query;
					MutableState pageState = this.page;

					// The first argument 0 picks the movies variant; the series branch passes 1.
					rememberedValue = new PinGatedCategorySelector(0, viewModel, categoryId, loadingState, itemsState, query2, pageState);
					console.updateRememberedValue(rememberedValue);
                }

                Function1 function0 = (Function1) rememberedValue;
                Object rememberedValueIn = ComposeHelpersKt.rememberedValueIn(console, -1202090375);

                // This slot has no keys, so the action over itemsState is created once and kept
                // for as long as the composition lasts.
                if (rememberedValueIn == Composer.Companion.getEmpty()) {
                    rememberedValueIn = new StateResetAction3(itemsState, 23);
                    console.updateRememberedValue(rememberedValueIn);
                }

                Function0 function02 = (Function0) rememberedValueIn;
                console.endReplaceGroup();
				// pinDialog receives the query and page values read above, not their states. The
				// reads subscribe this lambda, so a change to either state recomposes it.
				PinDialogKt.pinDialog(title, query, page, function0, function02, null, console, 24576, 32);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            return Unit.INSTANCE;
			}

            // The same steps as kind 0, with its own group and trace keys, selector variant 1, and
            // StateSetterAction in place of StateResetAction3.
            default: {
            if ((value & 3) == 2 && console.getSkipping()) {
                console.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(500619784, value, -1, "com.rallarex.player.phone.ui.screen.SeriesScreen.<anonymous> (SeriesScreen.kt:172)");
                }

                String title2 = StringResources_androidKt.stringResource(2131821267, console, 0);
                String query = (String) this.query.getValue();
                int page = ((Number) this.page.getValue()).intValue();
                console.startReplaceGroup(-1450743340);
				boolean changed2 = console.changedInstance(viewModel) | console.changed(category);
				Object rememberedValue = console.rememberedValue();
				MutableState itemsState = this.itemsState;

                if (changed2 || rememberedValue == Composer.Companion.getEmpty()) {
                    MutableState loadingState = this.loadingState;
					String categoryId = category;
					MutableState query2 = this.query;
					MutableState pageState = this.page;

					rememberedValue = new PinGatedCategorySelector(1, viewModel, categoryId, loadingState, itemsState, query2, pageState);
					console.updateRememberedValue(rememberedValue);
                }

                Function1 function0 = (Function1) rememberedValue;
                Object rememberedValueIn = ComposeHelpersKt.rememberedValueIn(console, -1450726227);

                if (rememberedValueIn == Composer.Companion.getEmpty()) {
                    rememberedValueIn = new StateSetterAction(itemsState, 25);
                    console.updateRememberedValue(rememberedValueIn);
                }

                Function0 function02 = (Function0) rememberedValueIn;
                console.endReplaceGroup();
				PinDialogKt.pinDialog(title2, query, page, function0, function02, null, console, 24576, 32);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            return Unit.INSTANCE;
			}
        }
    }
}
