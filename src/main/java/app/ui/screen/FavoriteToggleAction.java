/*
 * Click action that toggles the favorite mark of one catalog item, given as a Map, through the VOD
 * view model. Variant 0 calls toggleMovieFavorite and any other value calls toggleSeriesFavorite.
 * The same map is handed over each time the action is invoked.
 */
package app.ui.screen;

import com.rallarex.player.ui.viewmodel.VodViewModel;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class FavoriteToggleAction implements Function0 {
    public final int variant;
    public final Map favoriteItem;
    public final VodViewModel movie;

    public FavoriteToggleAction(VodViewModel vodViewModel, Map map, int i) {
        this.variant = i;
        this.movie = vodViewModel;
        this.favoriteItem = map;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.movie.toggleMovieFavorite(this.favoriteItem);
                return kotlin.Unit.INSTANCE;
            default:
                this.movie.toggleSeriesFavorite(this.favoriteItem);
                return kotlin.Unit.INSTANCE;
        }
    }
}
