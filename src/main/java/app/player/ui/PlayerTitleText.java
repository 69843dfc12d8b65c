/*
 * Composable content block that draws the player title by calling PlainTexts.PlayerTitle with the
 * captured text. It follows the usual restart-skip check and emits trace events only while Compose
 * tracing is active.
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

public final class PlayerTitleText implements kotlin.jvm.functions.Function2 {
    public final String text;

    public PlayerTitleText(String str) {
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // reports skipping. For example, changed 2 while skipping jumps to the group end, whereas
        // changed 3 draws the title.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-170043567, changed, -1, "com.rallarex.player.phone.ui.screen.PhonePlayerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PhonePlayerScreen.kt:172)");
            }
            String str = this.text;
            long sp = TextUnitKt.getSp(24);
            FontWeight fontWeightBold = FontWeight.Companion.getBold();
            FontWeight fontWeight = fontWeightBold;
            Composer composer2 = composer;
            PlainTexts.PlayerTitle(str, composer2, 0);
            if (ComposerKt.isTraceInProgress()) {
                // traceEventEnd must pair with the traceEventStart above, which is why both calls
                // check isTraceInProgress.
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
