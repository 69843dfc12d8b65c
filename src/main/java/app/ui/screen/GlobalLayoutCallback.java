/*
 * Single-argument callback with two modes, chosen by which constructor built it, that stores its
 * data in three untyped slots. Mode 0 takes a Boolean and forwards the stored map to one of two
 * Function1 callbacks. Mode 1 ignores its argument and asks a FocusRequesterOwner to remove a
 * listener for a ViewTreeObserver and a ViewTreeRef.
 */
package app.ui.screen;

import android.view.ViewTreeObserver;

import viewtree.FocusRequesterOwner;
import viewtree.ViewTreeRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class GlobalLayoutCallback implements Function1 {
    // Selects which of the two behaviours invoke() runs
    public final int variant;
    /**
     * The slot roles depend on variant: in mode 0, first and second are the true and false
     * callbacks and third is the map; in mode 1, they are the owner, the observer and the ref.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public GlobalLayoutCallback(Function1 onTrue, Map values, Function1 onFalse) {
        this.variant = 0;
        this.first = onTrue;
        this.third = values;
        this.second = onFalse;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // A non-Boolean argument throws ClassCastException, and null throws
                // NullPointerException on unboxing.
                if (((Boolean) obj).booleanValue()) {
                    ((Function1) this.first).invoke((Map) this.third);
                } else {
                    ((Function1) this.second).invoke((Map) this.third);
                }
                return Unit.INSTANCE;
            // Reached only for variant 1, the value set by the second constructor.
            default:
                ((FocusRequesterOwner) this.first).removeListener((ViewTreeObserver) this.second, (ViewTreeRef) this.third);
                return Unit.INSTANCE;
        }
    }

    public GlobalLayoutCallback(FocusRequesterOwner owner, ViewTreeObserver viewTreeObserver, ViewTreeRef ref) {
        this.variant = 1;
        this.first = owner;
        this.second = viewTreeObserver;
        this.third = ref;
    }
}
