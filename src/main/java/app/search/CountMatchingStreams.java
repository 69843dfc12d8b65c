/*
 * Coroutine body that runs without suspending. It reads the stream_id of each VOD stream, turning
 * numeric ids into whole-number text, and collects them into a hash set. It then counts the
 * castIndex keys found in that set and returns the count boxed as an Integer.
 */
package app.search;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

import app.auth.AuthRepository;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Counts cast-index entries whose key is the id of a movie stream. */
public final class CountMatchingStreams extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final AuthRepository state;
	public CountMatchingStreams(AuthRepository state, kotlin.coroutines.Continuation completion) {
		super(2, completion);
		this.state = state;
	}
	@Override public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
		return new app.search.CountMatchingStreams(state, completion);
	}
	@Override public final Object invoke(Object obj, Object obj2) {
		return ((app.search.CountMatchingStreams) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result) {
		kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		AuthRepository state = this.state;
		Iterable iterable = state.getVodStreams();
		ArrayList streamIds = new ArrayList<>();
		for (Map map : (Iterable<Map>) iterable) {
			Object rawId = map.get("stream_id");
			String id;
			// A map without stream_id yields a null id and is skipped below.
			if (rawId != null && (id = rawId.toString()) != null) {
				// Numeric ids are brought to their whole-number form.
				Double number = StringsKt.toDoubleOrNull(id);
				if (number != null) {
					// The cast truncates toward zero: "12.0" and "12.7" both become "12", while a
					// non-numeric id such as "abc" is kept unchanged.
					long whole = (long) number.doubleValue();
					String text = new Long(whole).toString();
					if (text != null) {
						id = text;
					}
				}
			} else {
				id = null;
			}
			if (id != null) {
				streamIds.add(id);
			}
		}
		// Duplicate ids collapse into one entry, and lookups below take constant time.
		HashSet idSet = kotlin.collections.CollectionsKt.toHashSet(streamIds);
		Object castIndex = state.castIndex;
		boolean empty = ((Map) castIndex).isEmpty();
		int count = 0;
		// An empty castIndex skips the loop and returns 0.
		if (!empty) {
			for (Map.Entry entry : (Set<Map.Entry>) ((Map) castIndex).entrySet()) {
				// castIndex keys must be Strings or this cast fails; since map keys are unique,
				// the result never exceeds castIndex's size.
				if (idSet.contains((String) entry.getKey())) {
					count++;
				}
			}
		}
		return new Integer(count);
	}
}
