/*
 * Re-runs one of three composables: the episodeItem in this package (variant 0), the episodeItem
 * in app.ui.screen (variant 1), or ArchiveScrubBar (variant 2 and above). For episode items,
 * mapValue comes first, followed by the two longs. For the scrub bar, the two longs lead and
 * mapValue follows as a kotlin.jvm.functions.Function1.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Map;

public final class EpisodeItemUpdate implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final long startColor;
    public final long endColor;
    /**
     * Holds a Map in variants 0 and 1 and a kotlin.jvm.functions.Function1 for the scrub bar. Each branch casts it, so a
     * value of the other kind throws ClassCastException.
     */
    public final Object mapValue;
    public final kotlin.jvm.functions.Function0 onChange;
    public final int changedFlags;

    /**
     * Always produces variant 2, the ArchiveScrubBar branch, which is the only branch that reads
     * mapValue as a kotlin.jvm.functions.Function1.
     */
    public EpisodeItemUpdate(long startColor, long endColor, kotlin.jvm.functions.Function1 mapValue, kotlin.jvm.functions.Function0 onChange, int changedFlags) {
        this.variant = 2;
        this.startColor = startColor;
        this.endColor = endColor;
        this.mapValue = mapValue;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    /**
     * Pairs a Map with a variant chosen by the caller. Only variants 0 and 1 read mapValue as a
     * Map, while the default branch casts it to kotlin.jvm.functions.Function1.
     */
    public EpisodeItemUpdate(Map mapValue, long startColor, long endColor, kotlin.jvm.functions.Function0 onChange, int changedFlags, int variant) {
        this.variant = variant;
        this.startColor = startColor;
        this.endColor = endColor;
        this.mapValue = mapValue;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        ((Number) changed).intValue();
        switch (this.variant) {
            case 0:
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                long endColor = this.endColor;
                kotlin.jvm.functions.Function0 onChange = this.onChange;
                SeriesScreenKtKt.episodeItem((Map) mapValue, startColor, endColor, onChange, $composer, $changed);
                return kotlin.Unit.INSTANCE;
            case 1:
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                long endColor2 = this.endColor;
                kotlin.jvm.functions.Function0 onChange2 = this.onChange;
                app.ui.screen.SeriesScreenKt.EpisodeItem((Map) mapValue, startColor, endColor2, onChange2, $composer, $changed2);
                return kotlin.Unit.INSTANCE;
            default:
                int $changed3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                kotlin.jvm.functions.Function0 onScrub = this.onChange;
                kotlin.jvm.functions.Function1 durationMs = (kotlin.jvm.functions.Function1) this.mapValue;
                PhoneVodPlayerScreenKt.ScrubBar(this.startColor, this.endColor, durationMs, onScrub, $composer, $changed3, 0);
                return kotlin.Unit.INSTANCE;
        }
    }
}
