/*
 * Completion node that forwards a cause to its LoadCoroutine at most once, using a compare-and-set
 * on a volatile int flag.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InvokeOnceHandler extends CompletionNode {
    public static final AtomicIntegerFieldUpdater invokedUpdater;
    private volatile int _invoked$volatile;
    public final LoadCoroutine handler;

    static {
        // The updater finds its field by this exact name string, so renaming the field alone fails
        // at class initialisation.
        AtomicIntegerFieldUpdater newUpdater = AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked$volatile");
        invokedUpdater = newUpdater;
    }

    public InvokeOnceHandler(LoadCoroutine handler) {
        this.handler = handler;
    }

    @Override
    public final void invoke(Throwable cause) {
        // Only the first caller moves the flag from 0 to 1; repeated or racing calls lose the swap
        // and do nothing.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
