/*
 * Coroutine body that builds movie search results from the repository's VOD streams without
 * suspending. Title results are streams whose normalized name contains category and that
 * predicate, called with the map and "movie", does not reject, capped at limit. When matchAll is
 * set, cast results are streams whose whole-number stream_id is a castIndex key with a normalized
 * value containing category, filtered the same way and capped at cursor. Cast results whose
 * stream_id already appears among title results are dropped, and the returned list is the title
 * results followed by the remaining cast results.
 */
package app.search;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

import app.auth.AuthRepository;
import app.core.TextNormalizer;

import kotlin.text.StringsKt;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Searches movies by title and, when enabled, by cast, and merges both result lists. */
public final class GlobalSearchMerge extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	/**
	 * Caps the number of cast results; the log prints it as limit.
	 */
	public final int cursor;
	/**
	 * Returns a Boolean; true excludes the stream from either result list.
	 */
	public final kotlin.jvm.functions.Function2 predicate;
	
	public final AuthRepository state;
	
	/**
	 * Appears only in log output; the matching itself uses category.
	 */
	public final String query;
	public final boolean matchAll;
	public final int limit;
	/**
	 * Not normalized here, so it matches only text already in the form normalize produces; the
	 * contains check is case-sensitive.
	 */
	public final String category;
	public GlobalSearchMerge(AuthRepository state, int limit, boolean matchAll, String query, int cursor, String category, kotlin.jvm.functions.Function2 predicate, kotlin.coroutines.Continuation completion) {
		super(2, completion);
		this.state = state;
		this.limit = limit;
		this.matchAll = matchAll;
		this.query = query;
		this.cursor = cursor;
		this.category = category;
		this.predicate = predicate;
	}
	/**
	 * The value argument is ignored; every captured field is copied into a fresh instance.
	 */
	@Override public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
		String category = this.category;
		kotlin.jvm.functions.Function2 predicate = this.predicate;
		return new app.search.GlobalSearchMerge(state, limit, matchAll, query, cursor, category, predicate, completion);
	}
	@Override public final Object invoke(Object obj, Object obj2) {
		return ((app.search.GlobalSearchMerge) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result) {
		kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		AuthRepository state = this.state;
		
		Iterable iterable = state.getVodStreams();
		ArrayList arrayList = new ArrayList();
		for (Object item : iterable) {
			Map map = (Map) item;
			Object diacriticMap = TextNormalizer.diacriticMap;
			// A stream with no name is matched as the empty string.
			String str = "";
			Object obj2 = map.get("name");
			if (obj2 != null) {
				String obj3 = obj2.toString();
				if (obj3 != null) str = obj3;
			}
			// Because of the short-circuit, predicate runs only for streams whose name matches.
			if (StringsKt.contains(TextNormalizer.normalize(str), category, false) && !((Boolean) predicate.invoke(map, "movie")).booleanValue()) {
				arrayList.add(item);
			}
		}
		// Keeps the first limit matches in stream order; 0 gives an empty list and a negative
		// limit makes take throw IllegalArgumentException.
		List titleResults = kotlin.collections.CollectionsKt.take(arrayList, limit);
		List actorResults;
		if (matchAll) {
			// Ids of streams whose cast entry matches the query.
			java.util.Set matchingIds = kotlin.collections.SetsKt.createSetBuilder();
			for (Map.Entry entry : (Set<Map.Entry>) ((Map) state.castIndex).entrySet()) {
				String key = (String) entry.getKey();
				// castIndex values must be Strings; only the key, treated as a stream id, is kept.
				if (StringsKt.contains(TextNormalizer.normalize((String) entry.getValue()), category, false)) {
					matchingIds.add(key);
				}
			}
			java.util.Set ids = kotlin.collections.SetsKt.build(matchingIds);
			Iterable streams = state.getVodStreams();
			ArrayList actorMatches = new ArrayList();
			for (Object item : streams) {
				Map map = (Map) item;
				Object rawId = map.get("stream_id");
				String id;
				// Works out the id in the same form as castIndex keys: "42.0" becomes "42", a
				// non-numeric "x7" stays "x7", and a missing stream_id becomes "".
				normalized: {
					if (rawId != null) {
						String text = rawId.toString();
						if (text != null) {
							Double number = StringsKt.toDoubleOrNull(text);
							if (number != null) {
								long whole = (long) number.doubleValue();
								id = new Long(whole).toString();
								if (id != null) {
									break normalized;
								}
							}
						}
					}
					Object fallbackId = map.get("stream_id");
					if (fallbackId != null) {
						id = fallbackId.toString();
					} else {
						id = "";
					}
				}
				// A stream counts only if its id is in ids and predicate does not reject
				// it.
				if (ids.contains(id) && !((Boolean) predicate.invoke(map, "movie")).booleanValue()) {
					actorMatches.add(item);
				}
			}
			int castSize = ((Map) state.castIndex).size();
			int idCount = ids.size();
			int matchCount = actorMatches.size();
			int cursor = this.cursor;
			Log.i("GlobalSearch", "actor q='" + query + "' castIdx=" + castSize + " matchIds=" + idCount + " filteredMovies=" + matchCount + " (limit=" + cursor + ")");
			// Same rules as limit: first cursor matches, and a negative cursor throws.
			actorResults = kotlin.collections.CollectionsKt.take(actorMatches, cursor);
		} else {
			// Without matchAll no cast lookup runs and actorResults is an empty list.
			actorResults = kotlin.collections.CollectionsKt.emptyList();
		}
		// Both sides of the dedupe use the raw stream_id text, not the numeric form used for the
		// cast lookup, so the same stream compares equal to itself; title results without an id
		// are left out of the set.
		ArrayList arrayList_0 = new ArrayList();
		for (Object obj4 : (Iterable) titleResults) {
			Object obj5 = ((Map) obj4).get("stream_id");
			String obj6 = obj5 != null ? obj5.toString() : null;
			if (obj6 != null) arrayList_0.add(obj6);
		}
		HashSet titleIds = kotlin.collections.CollectionsKt.toHashSet(arrayList_0);
		ArrayList arrayList_2 = new ArrayList();
		for (Object item2 : actorResults) {
			Object obj10 = ((Map) item2).get("stream_id");
			String obj7;
			// A cast result without stream_id is compared as "" and kept unless some title id is
			// the empty string.
			if (obj10 == null || (obj7 = obj10.toString()) == null) {
				obj7 = "";
			}
			if (!titleIds.contains(obj7)) {
				arrayList_2.add(item2);
			}
		}
		// Title results always come first; the merged size is at most limit plus cursor.
		List merged = kotlin.collections.CollectionsKt.plus(titleResults, arrayList_2);
		Log.i("GlobalSearch", "movieResults q='" + query + "' title=" + titleResults.size() + " actor=" + actorResults.size() + " merged=" + merged.size());
		return merged;
	}
}
