/*
 * Zero-argument callback whose work depends on $r8$classId. Ids 0 and 1 pass $index to a Function1
 * unless the item's getInfo() is true; the two ids use two different TrackItem types. Any other id
 * runs a regex search and returns its result.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GuardedCallback implements Function0 {
    public final int $r8$classId;
    /**
     * $callback and $item are untyped because their roles change per id. They hold a Function1 and
     * a TrackItem for ids 0 and 1, and the input String and a Regex otherwise.
     */
    public final Object $callback;
    public final int $index;
    public final Object $item;

    public GuardedCallback(Object obj, Object obj2, int i, int i5) {
        this.$r8$classId = i5;
        this.$item = obj;
        this.$callback = obj2;
        this.$index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                if (!((app.ui2.TrackItem) this.$item).getInfo()) {
                    ((Function1) this.$callback).invoke(Integer.valueOf(this.$index));
                }
                return Unit.INSTANCE;
            case 1:
                if (!((TrackItem) this.$item).getInfo()) {
                    ((Function1) this.$callback).invoke(Integer.valueOf(this.$index));
                }
                return Unit.INSTANCE;
            default:
                // Returns the MatchResult from Regex.find starting at $index, or null when nothing
                // matches, instead of Unit. A start index below zero or past the string length
                // throws IndexOutOfBoundsException.
                return ((kotlin.text.Regex) this.$item).find((String) this.$callback, this.$index);
        }
    }
}
