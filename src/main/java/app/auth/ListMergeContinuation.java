/*
 * Saved-state frame for MediaParser.processItems. It keeps an iteration in progress across
 * suspensions: the results list, a Function3 transform, the iterator, the current item, its index
 * and a name.
 */
package app.auth;

import app.cast.MediaParser;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function3;

import java.util.Iterator;
import java.util.List;

public final class ListMergeContinuation extends ContinuationImpl {
    public List results;
    public Function3 transform;
    public Object current;
    public Iterator iterator;
    public String name;
    public int index;
    public Object input;
    public int label;
    public final MediaParser owner;

    public ListMergeContinuation(MediaParser mediaParser, ContinuationImpl continuation) {
        super(continuation);
        this.owner = mediaParser;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Unlike the other frames, the resumed value is stored in input, not result.
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processItems(null, null, this);
    }
}
