/*
 * Chooses between two reactions when invoked, using a condition fixed at construction: if it is
 * true, onTrue receives value, and otherwise value goes to callback. kind 0 treats value as a
 * String and callback as a MutableState set to it. Any other kind treats value as a Map and
 * callback as a Function1 called with it.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalValueAction implements Function0 {
    public final int kind;
    public final boolean condition;
    public final Function1 onTrue;
    public final Object value;
    public final Object callback;

    public ConditionalValueAction(boolean z, Function1 function1, Object obj, Object obj2, int i) {
        this.kind = i;
        this.condition = z;
        this.onTrue = function1;
        this.value = obj;
        this.callback = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                boolean z = this.condition;
                // These casts depend on kind matching the constructor arguments; a mismatched pair
                // throws ClassCastException here or where callback is cast.
                String str = (String) this.value;
                if (z) {
                    onTrue.invoke(str);
                } else {
                    ((MutableState) this.callback).setValue(str);
                }
                return Unit.INSTANCE;
            default:
                boolean z2 = this.condition;
                Map map = (Map) this.value;
                if (z2) {
                    this.onTrue.invoke(map);
                } else {
                    ((Function1) this.callback).invoke(map);
                }
                return Unit.INSTANCE;
        }
    }
}
