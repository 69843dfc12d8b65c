/*
 * Coroutine body that calls subtitles.php with the caller's query parameters and token, and hands
 * back the raw status/body pair. Only a 401 reply becomes an ApiHttpException. Every other status,
 * error codes included, is returned for the caller to inspect.
 */
package app.auth;

import app.auth.KiwoJson;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

public final class SubtitlesFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final KiwoRepository client;
    public final LinkedHashMap params;
    public Object query;

    public SubtitlesFetcher(KiwoRepository myClient, LinkedHashMap linkedHashMap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.client = myClient;
        this.params = linkedHashMap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object token, kotlin.coroutines.Continuation continuation) {
        SubtitlesFetcher subtitlesFetcher = new SubtitlesFetcher(this.client, this.params, continuation);
        subtitlesFetcher.query = token;
        return subtitlesFetcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SubtitlesFetcher) create((String) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            String myToken = (String) this.query;
            KiwoRepository apiRepo = this.client;
            HttpUrl.Builder fullUrlBuilder = KiwoRepository.buildUrl(apiRepo, "subtitles.php").newBuilder();
            LinkedHashMap params = this.params;
            // Parameters are added in the map's insertion order. Keys and values must be Strings,
            // or the cast throws. Example: {id=5, lang=en} appends ?id=5&lang=en to the base URL.
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                fullUrlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            kotlin.Pair result = KiwoRepository.authorizedGet(apiRepo, fullUrlBuilder.build(), myToken);
            int statusCode = ((Number) result.getFirst()).intValue();
            // A 404 or 500 passes through here unchanged; only 401 reaches the throw below.
            if (statusCode != 401) {
                return result;
            }
            JsonObject obj3 = KiwoRepository.parseJsonObject((String) result.getSecond());
            // The message is the body's error string, or null when the body is not a JSON object
            // or has no error field.
            throw new ApiHttpException(statusCode, obj3 != null ? KiwoJson.strOrNull(obj3, "error") : null);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure leaves the cast to T unchecked, so checked exceptions leave without wrapping.
        // The RuntimeException return type exists only for the throw at the call site.
        throw (T) thrown;
    }
}
