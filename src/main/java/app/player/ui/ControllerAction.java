/*
 * Wraps one PlayerManager operation as a no-argument function chosen by kind. 0 stops playback and
 * 1 cycles the aspect mode. 2 returns the user agent for the player's context, and any other value
 * returns an OkHttpDataSource.Factory built on the player's stream client with that user agent.
 */
package app.player.ui;

import androidx.media3.datasource.okhttp.OkHttpDataSource;

import app.core.NetworkConstants;
import app.player.PlayerManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControllerAction implements Function0 {
    public final int kind;
    public final PlayerManager controller;


    public ControllerAction(PlayerManager playerController, int i) {
        this.kind = i;
        controller = playerController;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PlayerManager playerController = this.controller;
        switch (kind) {
            case 0:
                playerController.stop();
                return unit;
            case 1:
                playerController.cycleAspectMode();
                return unit;
            case 2:
                kotlin.text.Regex pattern = NetworkConstants.INSTANCE.getSTREAM_PATH_PATTERN();
                // Kinds 0 and 1 return Unit, while the others return a value, so a caller must
                // know which kind it built before using the result.
                return NetworkConstants.userAgent(playerController.context);
            default:
                return new OkHttpDataSource.Factory(playerController.streamHttpClient).setUserAgent(NetworkConstants.userAgent(playerController.context));
        }
    }
}
