package app.search;

import C2.M_2;

import Y1.L_2;

import androidx.work.impl.s_2;

import app.auth.AuthRepository;

import kotlin.text.v_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Counts cast-index entries whose key is the id of a movie stream. */
public final class CountMatchingStreams extends f2.j_2 implements q2.p {
	public final AuthRepository state;
	public CountMatchingStreams(AuthRepository state, d2.d_2 completion) {
		super(2, completion);
		this.state = state;
	}
	@Override public final d2.d_2 create(Object value, d2.d_2 completion) {
		return new app.search.CountMatchingStreams(state, completion);
	}
	@Override public final Object invoke(Object obj, Object obj2) {
		return ((app.search.CountMatchingStreams) create((M_2) obj, (d2.d_2) obj2)).invokeSuspend(L_2.a);
	}
	@Override public final Object invokeSuspend(Object result) {
		e2.a_2 coroutine_SUSPENDED = e2.a_2.COROUTINE_SUSPENDED;
		s_2.A(result);
		AuthRepository state = this.state;
		Iterable iterable = state.vodStreams;
		ArrayList streamIds = new ArrayList<>();
		// Every element of vodStreams must be a Map, or the cast fails.
		for (Map map : (Iterable<Map>) iterable) {
			Object rawId = map.get("stream_id");
			String id;
			if (rawId != null && (id = rawId.toString()) != null) {
				// Numeric ids are brought to their whole-number form.
				Double number = v_2.F(id);
				// When F yields a value, its whole part becomes the id, e.g. 12.0 gives "12" and
				// -3.9 gives "-3". Otherwise the raw text stays.
				if (number != null) {
					long whole = (long) number.doubleValue();
					String text = new Long(whole).toString();
					if (text != null) {
						id = text;
					}
				}
			} else {
				// Streams without a stream_id add nothing.
				id = null;
			}
			if (id != null) {
				streamIds.add(id);
			}
		}
		HashSet idSet = kotlin.collections.t.S0(streamIds);
		Object castIndex = state.castIndex;
		boolean empty = ((Map) castIndex).isEmpty();
		int count = 0;
		// An empty cast index gives 0.
		if (!empty) {
			// Counts cast-index keys that are found among the stream ids, not streams. Keys must
			// be Strings.
			for (Map.Entry entry : (Set<Map.Entry>) ((Map) castIndex).entrySet()) {
				if (idSet.contains((String) entry.getKey())) {
					count++;
				}
			}
		}
		return new Integer(count);
	}
}
