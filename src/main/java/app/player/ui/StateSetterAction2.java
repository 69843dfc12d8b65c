/*
 * One Function0 class backs many small click handlers, and each writes a fixed value into the
 * single MutableState chosen by kind. Depending on kind, it sets true, false or null, toggles a
 * boolean, cycles a ViewMode, sets a ContentKind, or hands off to HomeScreenComponents.setFlag.
 * Several kinds write the same value. Each kind must be paired with a state of the matching type,
 * because the state is used raw here and the writes are not type-checked.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.ui.screen.ContentKind;
import app.ui.screen.HomeScreenComponents;
import app.ui.screen.ViewMode;

public final class StateSetterAction2 implements kotlin.jvm.functions.Function0 {

    /**
     * Selects the write in invoke. Values 0 to 28 have explicit cases, and any other value sets
     * ContentKind.FAVORITES.
     */
    public final int kind;

    public final MutableState state;

    public StateSetterAction2(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.state;
        switch (this.kind) {
            case 0:
                mutableState.setValue(true);
                break;
            case 1:
                mutableState.setValue(true);
                break;
            case 2:
                mutableState.setValue(true);
                break;
            case 3:
                mutableState.setValue(false);
                break;
            case 4:
                mutableState.setValue(false);
                break;
            case 5:
                mutableState.setValue(false);
                break;
            case 6:
                mutableState.setValue(false);
                break;
            case 7:
                mutableState.setValue(false);
                break;
            case 8:
                // Toggles by reading the boolean and writing its negation, so the state must hold
                // a non-null Boolean or the unboxing throws.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                break;
            case 9:
                mutableState.setValue(true);
                break;
            case 10:
                mutableState.setValue(true);
                break;
            case 11:
                mutableState.setValue(false);
                break;
            case 12:
                mutableState.setValue(false);
                break;
            case 13:
                // Kinds 13, 16, 17, 18 and 20 all clear their state to null.
                mutableState.setValue(null);
                break;
            case 14: {
                // Moves to the next ViewMode entry in declaration order and wraps from the last
                // back to the first. For example, with three entries and a current ordinal of 2,
                // (2 + 1) % 3 gives 0.
                ViewMode viewMode = (ViewMode) mutableState.getValue();
                kotlin.enums.EnumEntries entries = ViewMode.getEntries();
                mutableState.setValue((ViewMode) entries.get((viewMode.ordinal() + 1) % entries.size()));
                break;
            }
            case 15:
                mutableState.setValue(false);
                break;
            case 16:
                mutableState.setValue(null);
                break;
            case 17:
                mutableState.setValue(null);
                break;
            case 18:
                mutableState.setValue(null);
                break;
            case 19:
                // Kinds 19 and 27 both go through HomeScreenComponents.setFlag with true rather
                // than calling setValue directly.
                HomeScreenComponents.setFlag(mutableState, true);
                break;
            case 20:
                mutableState.setValue(null);
                break;
            case 21:
                mutableState.setValue(false);
                break;
            case 22:
                mutableState.setValue(false);
                break;
            case 23:
                mutableState.setValue(false);
                break;
            case 24: {
                float size = HomeScreenComponents.baseSize;
                mutableState.setValue(true);
                break;
            }
            case 25: {
                // Kinds 25, 26 and 28 select MOVIES, SERIES and LIVE respectively.
                ContentKind contentKind = ContentKind.MOVIES;
                float size = HomeScreenComponents.baseSize;
                mutableState.setValue(contentKind);
                break;
            }
            case 26: {
                ContentKind contentKind = ContentKind.SERIES;
                float size = HomeScreenComponents.baseSize;
                mutableState.setValue(contentKind);
                break;
            }
            case 27:
                HomeScreenComponents.setFlag(mutableState, true);
                break;
            case 28: {
                ContentKind contentKind = ContentKind.LIVE;
                float size = HomeScreenComponents.baseSize;
                mutableState.setValue(contentKind);
                break;
            }
            // The default catches every kind above 28 and any negative kind, and all of them
            // select FAVORITES.
            default: {
                ContentKind contentKind = ContentKind.FAVORITES;
                float size = HomeScreenComponents.baseSize;
                mutableState.setValue(contentKind);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
