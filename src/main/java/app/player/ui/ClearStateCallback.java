/*
 * Implements Function0 so it can be passed where Compose expects a no-argument callback. On invoke
 * it sets the held MutableState to null first and only then calls onResult with the map, so
 * anything reading the state already sees it cleared while the result runs. The kind number is
 * stored but does not change the outcome.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClearStateCallback implements Function0 {
    public final MutableState state;
    public final Function1 onResult;
    public final int kind;
    public final Map map;

    // every kind clears the state and hands the map on
    @Override
    public final Object invoke() {
       switch (this.kind) {
          case 0 -> {
             this.state.setValue(null);
             this.onResult.invoke(this.map);
          }
          case 1 -> {
             this.state.setValue(null);
             this.onResult.invoke(this.map);
          }
          case 2 -> {
             this.state.setValue(null);
             this.onResult.invoke(this.map);
          }
          default -> {
             this.state.setValue(null);
             this.onResult.invoke(this.map);
          }
       }
       return Unit.INSTANCE;
    }

    /**
     * The constructor takes its arguments in a different order from the field declarations, so
     * callers must pass onResult, map, state and then kind.
     */
    public ClearStateCallback(Function1 onResult, Map map, MutableState state, int kind) {
       this.kind = kind;
       this.onResult = onResult;
       this.map = map;
       this.state = state;
    }
}
