/*
 * Favorite toggle for a VOD item map. Id 0 sends the map to VodViewModel.toggleMovieFavorite, and
 * any other id sends it to toggleSeriesFavorite.
 */
package app.player.ui;

import com.rallarex.player.phone.viewmodel.VodViewModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleFavoriteAction implements Function0 {
    public final int $r8$classId;
    /**
     * The same map is passed as-is on every invoke. This class keeps no favorite state of its own,
     * so each call is a fresh toggle request to the model.
     */
    public final Map<String, Object> $item;
    public final VodViewModel $model;

    public ToggleFavoriteAction(VodViewModel vodViewModel, Map map, int i) {
        this.$r8$classId = i;
        this.$model = vodViewModel;
        this.$item = map;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$model.toggleMovieFavorite(this.$item);
                return Unit.INSTANCE;
            default:
                this.$model.toggleSeriesFavorite(this.$item);
                return Unit.INSTANCE;
        }
    }
}
