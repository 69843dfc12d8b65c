/*
 * Refills empty repository collections from the last saved content cache. For each requested key
 * it takes a non-empty list stored under that key and installs it only when the matching
 * collection is currently empty, so data already loaded is never replaced. Six keys are
 * recognised, three category lists and three stream lists; any other key is ignored. The keys that
 * were actually restored are logged once, marked as stale.
 */
package app.auth;

import android.util.Log;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RestoreCacheLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Set<String> keys;
    public final AuthRepository repo;

    public RestoreCacheLambda(Set<String> set, AuthRepository authRepository, Continuation continuation) {
        super(2, continuation);
        this.keys = set;
        this.repo = authRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreCacheLambda(this.keys, this.repo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RestoreCacheLambda) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Set<String> set = this.keys;
        // An empty key set skips the cache read entirely and returns Unit.
        if (!set.isEmpty()) {
            AuthRepository authRepository = this.repo;
            Map readContentCache = AuthRepository.readContentCache(authRepository);
            // A null cache leaves nothing to restore, so the lambda ends without logging.
            if (readContentCache == null) {
                return Unit.INSTANCE;
            }
            ArrayList arrayList = new ArrayList();
            for (String str : set) {
                Object obj2 = readContentCache.get(str);
                // Values that are not lists, and empty lists, are skipped, so an empty cached list
                // never replaces an empty collection.
                List list = obj2 instanceof List ? (List) obj2 : null;
                if (list != null && !list.isEmpty()) {
                    String str2 = str;
                    // A string switch: hashCode selects the case and equals confirms it, so a
                    // different key with a colliding hash falls through with no effect.
                    switch (str2.hashCode()) {
                        case -528173069:
                            // Category lists are assigned straight to the field and have no index
                            // to reset.
                            if (str2.equals("seriesCategories") && authRepository.seriesCategories.isEmpty()) {
                                authRepository.seriesCategories = list;
                                arrayList.add(str);
                                break;
                            } else {
                                break;
                            }
                        case -477884491:
                            // Stream lists go through the setter, and the matching category index
                            // is set to null with them; the liveStreams and vodStreams cases below
                            // follow the same pattern.
                            if (str2.equals("seriesList") && authRepository.getSeriesStreams().isEmpty()) {
                                authRepository.setSeriesStreams(list);
                                authRepository.seriesCategoryIndex = null;
                                arrayList.add(str);
                                break;
                            } else {
                                break;
                            }
                        case 730111016:
                            if (str2.equals("liveCategories") && authRepository.liveCategories.isEmpty()) {
                                authRepository.liveCategories = list;
                                arrayList.add(str);
                                break;
                            } else {
                                break;
                            }
                        case 869968199:
                            if (str2.equals("vodCategories") && authRepository.vodCategories.isEmpty()) {
                                authRepository.vodCategories = list;
                                arrayList.add(str);
                                break;
                            } else {
                                break;
                            }
                        case 1225385575:
                            if (str2.equals("liveStreams") && authRepository.getLiveStreams().isEmpty()) {
                                authRepository.setLiveStreams(list);
                                authRepository.liveCategoryIndex = null;
                                arrayList.add(str);
                                break;
                            } else {
                                break;
                            }
                        case 1787364776:
                            if (str2.equals("vodStreams") && authRepository.getVodStreams().isEmpty()) {
                                authRepository.setVodStreams(list);
                                authRepository.vodCategoryIndex = null;
                                arrayList.add(str);
                                break;
                            } else {
                                break;
                            }
                    }
                }
            }
            // For example, keys {liveStreams, foo} with cached liveStreams [a, b] and no live
            // streams loaded log [liveStreams], while foo matches no case; if nothing is restored,
            // no line is logged.
            if (!arrayList.isEmpty()) {
                Log.w("AuthRepo", "Restored from last good cache (stale): " + arrayList);
            }
        }
        return Unit.INSTANCE;
    }
}
