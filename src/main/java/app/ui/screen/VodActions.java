/*
 * Bundle of no-argument actions on one VodViewModel, picked by variant. Variants 0 and 11 clear
 * the selected movie or series, 3 and 4 stop the movie, and 7 and 8 stop the episode. Variants 2
 * and 6 retry playback, 1 and 10 reset the online subtitles, and 5 and 9 cancel them; all of these
 * return Unit. Variant 12 returns the active controller, and any other value returns the language
 * resolved from the view model's context.
 */
package app.ui.screen;

import com.rallarex.player.ui.viewmodel.VodViewModel;

import kotlin.jvm.functions.Function0;

public final class VodActions implements Function0 {
    public final int variant;
    public final VodViewModel movie;

    public VodActions(VodViewModel vodViewModel, int i) {
        this.variant = i;
        this.movie = vodViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.movie.selectMovie(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.movie.getOnlineSubtitles().reset();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.movie.retryPlayback();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.movie.stopMovie();
                return kotlin.Unit.INSTANCE;
            case 4:
                this.movie.stopMovie();
                return kotlin.Unit.INSTANCE;
            case 5:
                this.movie.getOnlineSubtitles().cancel();
                return kotlin.Unit.INSTANCE;
            case 6:
                this.movie.retryPlayback();
                return kotlin.Unit.INSTANCE;
            case 7:
                this.movie.stopEpisode();
                return kotlin.Unit.INSTANCE;
            case 8:
                this.movie.stopEpisode();
                return kotlin.Unit.INSTANCE;
            case 9:
                this.movie.getOnlineSubtitles().cancel();
                return kotlin.Unit.INSTANCE;
            case 10:
                this.movie.getOnlineSubtitles().reset();
                return kotlin.Unit.INSTANCE;
            case 11:
                this.movie.selectSeries(null);
                return kotlin.Unit.INSTANCE;
            case 12:
                // Unlike the earlier cases, this one and the default return a value, so a caller
                // using them as suppliers gets the controller or the language instead of Unit.
                return this.movie.getActiveController();
            default:
                return app.core.LanguageManager.resolveLanguage(this.movie.getContext());
        }
    }
}
