/*
 * A no-argument action that decides how to open a movie. When skipAuth is true it only runs
 * onFallback. Otherwise it asks the auth repository whether the item is locked: a locked item is
 * stored with onSuccess in state holders and a flag is raised, while an unlocked item is played
 * only if its stream_id parses as a number, and onSuccess runs either way. Mode 0 uses the phone
 * VodViewModel; any other mode uses the ui VodViewModel and resolves the category id first.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.auth.AuthRepository;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.util.Map;

public final class MoviePlayAction implements Function0 {
    public final boolean skipAuth;
    public final Function0 onFallback;
    public final androidx.lifecycle.ViewModel viewModel;
    public final Map params;
    public final Function0 onSuccess;
    public final MutableState paramsState;
    public final MutableState pendingState;
    public final MutableState errorState;
    public final MutableState qualityState;
    public final MutableState flagState;
    /**
     * mode picks the view model type: 0 for the phone VodViewModel, anything else for the ui one;
     * the viewModel passed in must match, or the cast in invoke throws.
     */
    public final int mode;

    public MoviePlayAction(boolean skipAuth, Function0 onFallback, androidx.lifecycle.ViewModel viewModel, Map map, Function0 onSuccess, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int mode) {
        this.mode = mode;
        this.skipAuth = skipAuth;
        this.onFallback = onFallback;
        this.viewModel = viewModel;
        this.params = map;
        this.onSuccess = onSuccess;
        this.paramsState = mutableState;
        this.pendingState = mutableState2;
        this.errorState = mutableState3;
        this.qualityState = mutableState4;
        this.flagState = mutableState5;
    }

    @Override
    public final Object invoke() {
        Integer text;
        switch (this.mode) {
            case 0:
                if (!this.skipAuth) {
                    VodViewModel vodViewModel = (VodViewModel) this.viewModel;
                    AuthRepository authRepository = vodViewModel.getAuthRepo();
                    Map map = this.params;
                    if (authRepository.isItemLocked("movie", map)) {
                        // Locked path: the map goes to paramsState, onSuccess to pendingState,
                        // errorState is cleared, qualityState is reset to 0 and flagState set to
                        // true; onSuccess is not called here.
                        this.paramsState.setValue(map);
                        this.pendingState.setValue(this.onSuccess);
                        this.errorState.setValue(null);
                        this.qualityState.setValue(0);
                        this.flagState.setValue(Boolean.TRUE);
                    } else {
                        // Only plays when the item carries a numeric stream id
                        Object obj = map.get("stream_id");
                        if (obj != null) {
                            String string = obj.toString();
                            Double parsed;
                            // stream_id is parsed as a double and truncated to an int, so "42",
                            // "42.0" and "42.9" all count as present, while "abc" gives null and
                            // skips playMovie. The parsed number is only tested, not passed on.
                            if (string == null || (parsed = kotlin.text.StringsKt.toDoubleOrNull(string)) == null) {
                                text = null;
                            } else {
                                text = Integer.valueOf((int) parsed.doubleValue());
                            }
                            if (text != null) {
                                vodViewModel.playMovie(map);
                            }
                        }
                        // onSuccess runs for every unlocked item, even when a missing or
                        // non-numeric stream_id meant nothing was played.
                        this.onSuccess.invoke();
                    }
                } else {
                    this.onFallback.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (!this.skipAuth) {
                    com.rallarex.player.ui.viewmodel.VodViewModel vodViewModel2 = (com.rallarex.player.ui.viewmodel.VodViewModel) this.viewModel;
                    AuthRepository authRepository2 = vodViewModel2.getAuthRepo();
                    Map map2 = this.params;
                    // This mode resolves the category id on the map before asking isItemLocked;
                    // mode 0 skips that step.
                    authRepository2.resolveCategoryId("movie", map2);
                    if (vodViewModel2.getAuthRepo().isItemLocked("movie", map2)) {
                        this.paramsState.setValue(map2);
                        this.pendingState.setValue(this.onSuccess);
                        this.errorState.setValue(null);
                        this.qualityState.setValue(0);
                        this.flagState.setValue(Boolean.TRUE);
                    } else {
                        Object obj2 = map2.get("stream_id");
                        if (obj2 != null) {
                            String string2 = obj2.toString();
                            Double parsed;
                            if (string2 == null || (parsed = kotlin.text.StringsKt.toDoubleOrNull(string2)) == null) {
                                text = null;
                            } else {
                                text = Integer.valueOf((int) parsed.doubleValue());
                            }
                            if (text != null) {
                                vodViewModel2.playMovie(map2);
                            }
                        }
                        // As in mode 0, onSuccess runs whether or not playMovie was reached.
                        this.onSuccess.invoke();
                    }
                } else {
                    this.onFallback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
