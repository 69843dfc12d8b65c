/*
 * Looks up a trailer key for one TMDB title. It builds a videos URL from the id and type, runs the
 * request synchronously on the calling thread, parses the JSON body into a map and hands the
 * "results" list to the service's findYouTubeKey. A non-positive id, a failed status, a missing
 * body, a results value that is not a list or any Exception along the way all end in null. The
 * response is closed on both the normal and the throwing path.
 */
package app.auth;

import app.helpers.PlayerUtils;
import com.google.gson.reflect.TypeToken;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

import java.util.List;
import java.util.Map;

public final class FetchTrailerKeyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int tmdbId;
    public final String type;
    public final RemoteDataSource service;

    public FetchTrailerKeyLambda(int i, String str, RemoteDataSource tmdbService, Continuation continuation) {
        super(2, continuation);
        this.tmdbId = i;
        this.type = str;
        this.service = tmdbService;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchTrailerKeyLambda(this.tmdbId, this.type, this.service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((FetchTrailerKeyLambda) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RemoteDataSource service = this.service;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int tmdbId = this.tmdbId;
        // Ids of zero or below return null before any network call.
        if (tmdbId <= 0) {
            return null;
        }
        // With the property unset, type "movie" and id 550 give the default base followed by
        // movie/550/videos and the fixed query string; an overriding base must end in a slash
        // because the type is appended directly.
        String url = System.getProperty("kiwo.tmdb.url", "https://api.themoviedb.org/3/") + this.type + "/" + tmdbId
                + "/videos?api_key=YOUR_TMDB_API_KEY&language=hu-HU&include_video_language=hu,en,null";
        Response response;
        try {
            Request request = new Request.Builder().url(url).get().build();
            // execute() blocks; any failure building or sending the request returns null, and
            // there is no response yet to close.
            response = service.getClient().newCall(request).execute();
        } catch (Exception e) {
            return null;
        }
        try {
            String key = null;
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String json = body != null ? body.string() : null;
                    if (json != null) {
                        Map map = (Map) service.getGson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
                        if (map != null) {
                            Object results = map.get("results");
                            // A missing or non-list "results" entry leaves key null, which is
                            // still returned after the response is closed.
                            List list = results instanceof List ? (List) results : null;
                            if (list != null) {
                                key = service.findYouTubeKey(list);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // The response is closed with the failure attached, then rethrown; the outer catch
                // turns an Exception into null, while Errors still propagate.
                PlayerUtils.Companion.closeSafely(response, e);
                throw e;
            }
            PlayerUtils.Companion.closeSafely(response, null);
            return key;
        } catch (Exception e) {
            return null;
        }
    }
}
