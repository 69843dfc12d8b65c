/*
 * Coroutine body that keeps series streams whose normalized name contains query and that
 * predicate, called with the map and "series", does not reject. It returns at most limit of them
 * in their original order, without suspending.
 */
package app.search;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

import app.auth.AuthRepository;
import app.core.TextNormalizer;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Map;

/** Finds series whose normalized name matches the query. */
public final class SeriesSearchFilter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final AuthRepository state;
	public final int limit;
	public final String query;
	public final kotlin.jvm.functions.Function2 predicate;
	/**
	 * The parameters come in a different order from the fields; create must pass them in this
	 * order.
	 */
	public SeriesSearchFilter(int limit, AuthRepository state, kotlin.coroutines.Continuation completion, String query, kotlin.jvm.functions.Function2 predicate) {
		super(2, completion);
		this.limit = limit;
		this.state = state;
		this.query = query;
		this.predicate = predicate;
	}
	/**
	 * The value argument is ignored; the captured state, query, predicate and limit are copied
	 * into a fresh instance.
	 */
	@Override public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
		String query = this.query;
		kotlin.jvm.functions.Function2 predicate = this.predicate;
		AuthRepository state = this.state;
		return new app.search.SeriesSearchFilter(limit, state, completion, query, predicate);
	}
	@Override public final Object invoke(Object obj, Object obj2) {
		return ((app.search.SeriesSearchFilter) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result) {
		kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		Iterable iterable = state.getSeriesStreams();
		ArrayList arrayList = new ArrayList();
		for (Object obj3 : iterable) {
			Map map = (Map) obj3;
			Object diacriticMap = TextNormalizer.diacriticMap;
			Object obj4 = map.get("name");
			String str;
			// A missing name, or one whose text is null, is matched as the empty string.
			if (obj4 == null || (str = obj4.toString()) == null) {
				str = "";
			}
			// query is not normalized here and the check is case-sensitive, so the caller must
			// pass text in the form normalize produces.
			boolean zT = StringsKt.contains(TextNormalizer.normalize(str), query, false);
			// Predicate runs only for name matches; true excludes the series.
			if ((zT) && !((Boolean) predicate.invoke(map, "series")).booleanValue()) arrayList.add(obj3);
		}
		// A negative limit makes take throw IllegalArgumentException; 0 returns an empty list.
		return kotlin.collections.CollectionsKt.take(arrayList, limit);
	}
}
