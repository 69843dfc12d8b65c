/*
 * Composable lambda that draws the player title from the captured string, and skips the work when
 * Compose reports nothing changed.
 */
package app.player.ui;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PlayerTitleText2 implements Function2 {
    public final String title;

    public PlayerTitleText2(String str) {
        this.title = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The low two bits of the flags equal 2 when the caller saw no change. For example, flags
        // 6 give 6 & 3 = 2, so if the composer is also skipping, the group is left as it is.
        if ((((Number) obj2).intValue() & 3) == 2 && ((Composer) obj).getSkipping()) {
            ((Composer) obj).skipToGroupEnd();
        } else {
            // Trace start and trace end sit behind the same check, so the trace stays balanced
            // around PlayerTitle.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1439743875, ((Number) obj2).intValue(), -1, "com.rallarex.player.phone.ui.screen.PhoneVodPlayerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PhoneVodPlayerScreen.kt:276)");
            }
            PlainTexts.PlayerTitle(this.title, (Composer) obj, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
