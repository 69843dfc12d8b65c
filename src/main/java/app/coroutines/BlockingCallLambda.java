/*
 * create stores the scope argument, and invokeSuspend reads the Job from that scope's context. It
 * registers a FavSectionHeaderUpdate handler on the Job, waits in a compare-and-set loop for an
 * accepted handler state, runs the block and disposes the handler in a finally. It never suspends,
 * and the block's value is returned as is.
 */
package app.coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.concurrent.CancellationException;

/**
 * Runs a blocking Function0 inside a coroutine and ties it to the Job of the scope's context for the
 * duration of the call.
 */
public final class BlockingCallLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Function0 block;

    public BlockingCallLambda(Function0 block, Continuation continuation) {
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BlockingCallLambda blockingCallLambda = new BlockingCallLambda(this.block, continuation);
        // The first argument is kept here because invokeSuspend casts it to CoroutineScope; any
        // other type fails with ClassCastException.
        blockingCallLambda.scope = obj;
        return blockingCallLambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((BlockingCallLambda) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineContext coroutineContext = ((CoroutineScope) this.scope).getCoroutineContext();
        Function0 block = this.block;
        try {
            // Never runs; lets the InterruptedException catch below compile
            if (false) {
                throw (InterruptedException) null;
            }
            Job job = JobSupport.getJob(coroutineContext);
            FavSectionHeaderUpdate favSectionHeaderUpdate = new FavSectionHeaderUpdate(job);
            // A CancellableJob takes the handler directly, while any other Job gets it wrapped in
            // a ViewModelActionRef that calls invoke(Throwable); either way the handle is stored
            // before the state loop starts.
            if (job instanceof CancellableJob) {
                favSectionHeaderUpdate.handle = ((CancellableJob) job).registerCompletion(true, true, favSectionHeaderUpdate);
            } else {
                favSectionHeaderUpdate.handle = job.invokeOnCompletion(true, true, new ViewModelActionRef(1, favSectionHeaderUpdate, LoadCoroutine.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, 0));
            }
            while (true) {
                // State 0 is confirmed by a compare-and-set that keeps it at 0 and retried if
                // another thread changed it first; states 2 and 3 go straight on, and any other
                // value goes to reportIllegalState.
                int state = FavSectionHeaderUpdate.stateUpdater.get(favSectionHeaderUpdate);
                if (state != 0) {
                    if (state != 2 && state != 3) {
                        FavSectionHeaderUpdate.reportIllegalState(state);
                        throw null;
                    }
                } else if (!FavSectionHeaderUpdate.stateUpdater.compareAndSet(favSectionHeaderUpdate, state, 0)) {
                    continue;
                }
                try {
                    // The block's return value becomes the lambda's result.
                    return block.invoke();
                } finally {
                    // The handler is disposed whether the block returns or throws.
                    favSectionHeaderUpdate.dispose();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt becomes a CancellationException carrying the InterruptedException as
            // its cause.
            throw (CancellationException) new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
        }
    }
}
