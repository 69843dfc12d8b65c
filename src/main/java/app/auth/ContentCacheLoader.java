/*
 * Coroutine body that restores the repository's content lists from the saved content cache and
 * reports whether the result is usable. It reads the map from readContentCache and rejects it when
 * it is older than a day. Otherwise it copies the live, VOD and series streams, their categories
 * and the cast index into the repository. The Boolean result is true only when the live or VOD
 * streams are non-empty. Any exception deletes the cache file, while expiry keeps it.
 */
package app.auth;

import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class ContentCacheLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AuthRepository repo;

    public ContentCacheLoader(AuthRepository authRepository, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.repo = authRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new ContentCacheLoader(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((ContentCacheLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AuthRepository authRepo = this.repo;
        try {
            Map raw = AuthRepository.readContentCache(authRepo);
            // A null map means there is nothing to restore, and the result is boxed to Boolean
            // false.
            if (raw == null) return false;
            Object obj2 = raw.get("timestamp");
            Double tsDouble = obj2 instanceof Double ? (Double) obj2 : null;
            // A missing or non-Double timestamp counts as 0. age then becomes the whole current
            // epoch time, so the cache is treated as expired.
            long ts = tsDouble != null ? (long) tsDouble.doubleValue() : 0L;
            long age = System.currentTimeMillis() - ts;
            // 86400000 ms is 24 hours. Example: a cache saved 30 hours ago has an age of
            // 108000000, which is over the limit, and it is logged as 30h old (108000000 /
            // 3600000).
            if (age > 86400000L) {
                // Too old for the fast path; the file stays on disk as a fallback
                Log.i("AuthRepo", "Content cache expired (" + (age / 3600000) + "h old) — kept as last-good fallback");
                return false;
            }
            Object obj3 = raw.get("liveStreams");
            // Each list falls back to an empty list when its key is absent or holds something
            // other than a List, so a partial cache still loads.
            List liveList = obj3 instanceof List ? (List) obj3 : null;
            if (liveList == null) liveList = kotlin.collections.CollectionsKt.emptyList();
            authRepo.setLiveStreams(liveList);
            // Each category index is reset to null right after its stream list is replaced, so no
            // index from the previous list stays paired with the new one.
            authRepo.liveCategoryIndex = null;
            Object obj4 = raw.get("vodStreams");
            List vodList = obj4 instanceof List ? (List) obj4 : null;
            if (vodList == null) vodList = kotlin.collections.CollectionsKt.emptyList();
            authRepo.setVodStreams(vodList);
            authRepo.vodCategoryIndex = null;
            Object obj5 = raw.get("seriesList");
            List seriesList = obj5 instanceof List ? (List) obj5 : null;
            if (seriesList == null) seriesList = kotlin.collections.CollectionsKt.emptyList();
            authRepo.setSeriesStreams(seriesList);
            authRepo.seriesCategoryIndex = null;
            Object obj6 = raw.get("liveCategories");
            List liveCats = obj6 instanceof List ? (List) obj6 : null;
            if (liveCats == null) liveCats = kotlin.collections.CollectionsKt.emptyList();
            authRepo.liveCategories = liveCats;
            Object obj7 = raw.get("vodCategories");
            List vodCats = obj7 instanceof List ? (List) obj7 : null;
            if (vodCats == null) vodCats = kotlin.collections.CollectionsKt.emptyList();
            authRepo.vodCategories = vodCats;
            Object obj8 = raw.get("seriesCategories");
            List seriesCats = obj8 instanceof List ? (List) obj8 : null;
            if (seriesCats == null) seriesCats = kotlin.collections.CollectionsKt.emptyList();
            authRepo.seriesCategories = seriesCats;
            Object obj9 = raw.get("castIndex");
            Map castMap = obj9 instanceof Map ? (Map) obj9 : null;
            // normalizeExtras receives null when castIndex is missing or not a Map. The restored
            // index is assigned before mergeStoredCastExtras runs on the repository.
            Map restored = AuthRepository.normalizeExtras(authRepo, castMap);
            authRepo.castIndex = restored;
            AuthRepository.mergeStoredCastExtras(authRepo);
            Log.i("AuthRepo", "Loaded from encrypted cache (" + (age / 60000) + "min old): live=" + authRepo.getLiveStreams().size() + ", vod=" + authRepo.getVodStreams().size() + ", series=" + authRepo.getSeriesStreams().size() + ", cast=" + authRepo.castIndex.size());
            // Series streams do not count here, so a cache holding only series content returns
            // false. Example: empty live and 5 VOD items returns true.
            return Boolean.valueOf(!(authRepo.getLiveStreams().isEmpty() && authRepo.getVodStreams().isEmpty()));
        } catch (Exception error) {
            // Any exception while reading or applying the map ends here, and fields set before it
            // keep their new values. Unlike the expiry path, this deletes the cache file; a failed
            // delete is ignored, so false is still returned.
            Log.e("AuthRepo", "Failed to load content cache", error);
            try { new File(authRepo.context.getFilesDir(), "content_cache.json").delete(); } catch (Exception ignored) {}
            return false;
        }
    }
}
