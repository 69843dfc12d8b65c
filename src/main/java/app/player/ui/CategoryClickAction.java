/*
 * Wraps a membership test as a click action. On invoke it checks whether the item is in the set
 * and hands the item to one of two callbacks. The variant picks a branch, but all branches run the
 * same test, so every variant behaves alike. The set is read when invoke runs, so whatever it
 * holds at click time decides which callback fires.
 */
package app.player.ui;

import java.util.Set;

public final class CategoryClickAction implements q2.a_2 {
    public final int variant;
    public final Set set;
    public final String item;
    /**
     * Receives the item when the set already contains it.
     */
    public final q2.l_2 onContained;
    /**
     * Receives the item when the set does not contain it.
     */
    public final q2.l_2 onMissing;

    public CategoryClickAction(Set set, String str, q2.l_2 function1, q2.l_2 function12, int variant) {
        this.variant = variant;
        this.set = set;
        this.item = str;
        this.onContained = function1;
        this.onMissing = function12;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    Set set = this.set;
                    String item = this.item;
                    // Example: with the set {"news"}, item "news" goes to onContained and item
                    // "kids" goes to onMissing. Both paths return Y1.L_2.a.
                    if (set.contains(item)) {
                        onContained.invoke(item);
                    } else {
                        onMissing.invoke(item);
                    }
                    return Y1.L_2.a;
                }
            case 1:
                {
                    Set set = this.set;
                    String item = this.item;
                    if (set.contains(item)) {
                        onContained.invoke(item);
                    } else {
                        onMissing.invoke(item);
                    }
                    return Y1.L_2.a;
                }
            case 2:
                {
                    Set set = this.set;
                    String item = this.item;
                    if (set.contains(item)) {
                        onContained.invoke(item);
                    } else {
                        onMissing.invoke(item);
                    }
                    return Y1.L_2.a;
                }
            default:
                {
                    Set set = this.set;
                    String item = this.item;
                    if (set.contains(item)) {
                        onContained.invoke(item);
                    } else {
                        onMissing.invoke(item);
                    }
                    return Y1.L_2.a;
                }
        }
    }
}
