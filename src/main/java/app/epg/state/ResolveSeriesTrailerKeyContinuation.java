/*
 * Keeps the suspended state of VodViewModel.resolveSeriesTrailerKey between resumptions. On resume
 * it records the result and calls that method again with this object.
 */
package app.epg.state;

import com.rallarex.player.phone.viewmodel.VodViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveSeriesTrailerKeyContinuation extends ContinuationImpl {
    public VodViewModel savedModel;
    public int label;
    public Object result;
    public final VodViewModel viewModel;

    public ResolveSeriesTrailerKeyContinuation(VodViewModel model, Continuation continuation) {
        super(continuation);
        this.viewModel = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves its low bits intact, then hands this same
        // continuation back with a null argument.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.resolveSeriesTrailerKey(null, this);
    }
}
