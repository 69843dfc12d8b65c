/*
 * Start screen action whose two captured objects change meaning with variant. For 0, payload is a
 * Playlist whose id is passed to selectList on the StartViewModel. For 1, the whole Playlist goes
 * to openList. For any other value, startViewModel holds a Function1 that receives payload as a
 * DlnaDevice.
 */
package app.ui.screen;

import com.rallarex.player.ui.viewmodel.StartViewModel;

import app.auth.Playlist;
import app.cast.DlnaDevice;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StartNavAction implements Function0 {
    public final int variant;
    public final Object payload;
    public final Object startViewModel;

    /**
     * Both fields are typed Object, so a variant that does not match its arguments only fails,
     * with ClassCastException, when invoke runs.
     */
    public StartNavAction(Object obj, Object obj2, int i) {
        this.variant = i;
        this.startViewModel = obj;
        this.payload = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                int i = ((Playlist) this.payload).getId();
                StartViewModel startViewModel = (StartViewModel) this.startViewModel;
                startViewModel.selectList(i);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((StartViewModel) this.startViewModel).openList((Playlist) this.payload);
                return kotlin.Unit.INSTANCE;
            default:
                // in this variant the first argument is a callback taking the device
                ((Function1) this.startViewModel).invoke((DlnaDevice) this.payload);
                return kotlin.Unit.INSTANCE;
        }
    }
}
