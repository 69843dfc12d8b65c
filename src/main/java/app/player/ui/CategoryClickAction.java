/*
 * Wraps a membership test as a click action. On invoke it checks whether the item is in the set
 * and hands the item to one of two callbacks. The variant picks a branch, but all branches run the
 * same test, so every variant behaves alike. The set is read when invoke runs, so whatever it
 * holds at click time decides which callback fires.
 */
package app.player.ui;

import java.util.Set;

public final class CategoryClickAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Set set;
    public final String item;
    /**
     * Receives the item when the set already contains it.
     */
    public final kotlin.jvm.functions.Function1 onContained;
    /**
     * Receives the item when the set does not contain it.
     */
    public final kotlin.jvm.functions.Function1 onMissing;

    public CategoryClickAction(Set set, String str, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, int variant) {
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
                    // "kids" goes to onMissing. Both paths return kotlin.Unit.INSTANCE.
                    if (set.contains(item)) {
                        onContained.invoke(item);
                    } else {
                        onMissing.invoke(item);
                    }
                    return kotlin.Unit.INSTANCE;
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
                    return kotlin.Unit.INSTANCE;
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
                    return kotlin.Unit.INSTANCE;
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
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
