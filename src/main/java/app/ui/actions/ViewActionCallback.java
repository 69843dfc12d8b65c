/*
 * Packs many small UI actions into one Function0: the constructor stores two operands and a kind,
 * and invoke switches on $flags to decide how t and arg are cast and used. Kind 0 opens secure
 * SharedPreferences with a recovery path and returns them or null. Kinds 1 to 16 call view-model,
 * repository, player or callback methods, or write a MutableState, and return Unit. Any other kind
 * loads a playlist and returns its result, and a kind that does not match the stored operands
 * fails with ClassCastException.
 */
package app.ui.actions;

import app.playlist.FetchPolicy;
import app.playlist.M3uCatalog;

import app.auth.AuthRepository;
import app.auth.Playlist;

import app.player.ui.ContentItem;
import app.player.ui.ContentMode;

import app.epg.state.SortMode;

import app.player.PlaybackControls;
import app.player.SubtitleTrack;
import app.player.PlayerState;
import app.player.VlcController;

import app.ui.screen.ContentKind;
import app.ui.screen.ParentalTab;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.rallarex.player.phone.viewmodel.HomeViewModel;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import com.rallarex.player.ui.viewmodel.StartViewModel;
import com.rallarex.player.ui.viewmodel.VodViewModel;

import java.security.KeyStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewActionCallback implements Function0 {
    /**
     * Selects the switch case in invoke; values outside 0 to 16 fall through to the
     * playlist-loading default.
     */
    public final int $flags;
    public final Object t;
    /**
     * Second operand; its type depends on $flags, for example a Context for kind 0 or a
     * MutableState for kinds 1, 7, 12, 13 and 14.
     */
    public final Object arg;

    public ViewActionCallback(Object tVar, Object arg, int kind) {
        this.$flags = kind;
        this.t = tVar;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (this.$flags) {
            case 0:
                {
                    Context context = (Context) this.arg;
                    SharedPreferences preferences;
                    try {
                        preferences = SecureStorage.openPreferences(context);
                    } catch (Exception e) {
                        // Wipe the corrupt prefs file and master key, then retry once
                        Log.e("SecureStorage", "EncryptedSharedPreferences hiba \u2014 wipe + retry", e);
                        // Each cleanup step has its own catch, so a failed file delete still lets
                        // the key delete and the retry run.
                        try {
                            // The log line records the boolean that deleteSharedPreferences
                            // returns, which is true when the file was removed.
                            Log.w("SecureStorage",
                                    "Korrupt prefs f\u00e1jl t\u00f6r\u00f6lve: "
                                    + context.deleteSharedPreferences("kiwo_secure_prefs"));
                        } catch (Exception e2) {
                            Log.w("SecureStorage", "Nem siker\u00fclt t\u00f6r\u00f6lni az SP f\u00e1jlt", e2);
                        }
                        try {
                            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                            // The AndroidKeyStore must be loaded, with a null parameter, before
                            // any alias can be checked or deleted.
                            instance.load(null);
                            // Deletion happens only if the alias exists, so a missing key is not
                            // treated as an error and logs nothing.
                            if (instance.containsAlias("_androidx_security_master_key_")) {
                                instance.deleteEntry("_androidx_security_master_key_");
                                Log.w("SecureStorage", "Korrupt master key t\u00f6r\u00f6lve a Keystore-b\u00f3l");
                            }
                        } catch (Exception e2) {
                            Log.w("SecureStorage", "Nem siker\u00fclt t\u00f6r\u00f6lni a master key-t", e2);
                        }
                        try {
                            preferences = SecureStorage.openPreferences(context);
                        } catch (Exception e2) {
                            Log.e("SecureStorage",
                                    "Titkos\u00edtott prefs nem el\u00e9rhet\u0151 \u2014 in-memory fallback (nincs plaintext perziszt\u00e1l\u00e1s)",
                                    e2);
                            // On a second failure the fallback file is also removed and null is
                            // returned, so callers must handle a null result.
                            try {
                                context.deleteSharedPreferences("kiwo_secure_prefs_fallback");
                            } catch (Exception e4) {}
                            preferences = null;
                        }
                    }
                    // A successful open, on the first try or the retry, removes any leftover
                    // fallback file; exceptions from that delete are ignored.
                    if (preferences != null) {
                        try {
                            context.deleteSharedPreferences("kiwo_secure_prefs_fallback");
                        } catch (Exception e) {}
                    }
                    return preferences;
                }
            case 1:
                // Archive fullscreen is entered only when the state holds true; false does
                // nothing.
                if ((Boolean) ((MutableState) this.arg).getValue()) {
                    ((HomeViewModel) this.t).setArchiveFullscreen(true);
                }
                return Unit.INSTANCE;
            case 2:
                {
                    ((Function1) this.t).invoke((ContentMode) this.arg);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ((HomeViewModel) this.t).getAuthRepo().setParentalEnabled(false);
                    ((Function0) this.arg).invoke();
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // An error state makes the tap retry the current channel; otherwise it toggles
                    // fullscreen.
                    boolean hasError = ((PlayerState) ((State) this.arg).getValue()).hasError;
                    LiveTvViewModel viewModel = (LiveTvViewModel) this.t;
                    if (hasError) {
                        viewModel.retryCurrentChannel();
                    } else {
                        viewModel.toggleFullscreen();
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ((Function1) this.t).invoke((SortMode) this.arg);
                    return Unit.INSTANCE;
                }
            case 6:
                ((AuthRepository) this.t).unlockCategory((String) this.arg);
                return Unit.INSTANCE;
            case 7:
                ((MutableState) this.arg).setValue((ContentItem) this.t);
                return Unit.INSTANCE;
            case 8:
                ((StartViewModel) this.t).openList((Playlist) this.arg);
                return Unit.INSTANCE;
            case 9:
                ((PlaybackControls) this.t).selectSubtitleTrack((SubtitleTrack) this.arg);
                return Unit.INSTANCE;
            case 10:
                {
                    ((VlcController) this.t).stop();
                    ((Function0) this.arg).invoke();
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    ((Function1) this.t).invoke((ContentKind) this.arg);
                    return Unit.INSTANCE;
                }
            case 12:
                ((MutableState) this.arg).setValue(null);
                ((com.rallarex.player.ui.viewmodel.LiveTvViewModel) this.t).clearPinRequired();
                return Unit.INSTANCE;
            case 13:
                ((MutableState) this.arg).setValue((ParentalTab) this.t);
                return Unit.INSTANCE;
            case 14:
                ((MutableState) this.arg).setValue(Boolean.TRUE);
                ((VodViewModel) this.t).playNextEpisode();
                return Unit.INSTANCE;
            case 15:
                {
                    ((Function1) this.t).invoke((String) this.arg);
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    ((AuthRepository) this.t).setParentalEnabled(false);
                    ((Function0) this.arg).invoke();
                    return Unit.INSTANCE;
                }
            default:
                // Any kind not listed above ends here, with t as the playlist source string and
                // arg as the fetch policy.
                return M3uCatalog.loadPlaylist((String) this.t, (FetchPolicy) this.arg);
        }
    }
}
