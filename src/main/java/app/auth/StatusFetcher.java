/*
 * Coroutine body that asks status.php for the device's current state with the token given to
 * invoke, then saves the parsed device info and returns it. Non-200 replies, and 200 replies
 * without a readable device record, throw ApiHttpException. Other failures leave unchanged through
 * sneakyThrow.
 */
package app.auth;

import app.auth.KiwoJson;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;

public final class StatusFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final KiwoRepository client;
    public Object query;

    public StatusFetcher(KiwoRepository myClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.client = myClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object token, kotlin.coroutines.Continuation continuation) {
        StatusFetcher statusFetcher = new StatusFetcher(this.client, continuation);
        statusFetcher.query = token;
        return statusFetcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StatusFetcher) create((String) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            String myToken = (String) this.query;
            KiwoRepository apiRepo = this.client;
            HttpUrl statusUrl = KiwoRepository.buildUrl(apiRepo, "status.php");
            // Every request carries app=1.0 as a query parameter, added to the base URL from
            // buildUrl.
            kotlin.Pair result = KiwoRepository.authorizedGet(apiRepo, statusUrl.newBuilder().addQueryParameter("app", "1.0").build(), myToken);
            int statusCode = ((Number) result.getFirst()).intValue();
            String responseBody = (String) result.getSecond();
            // On this path the body is parsed only for its error string, and a body that is not a
            // JSON object gives a null message.
            if (statusCode != 200) {
                JsonObject errorJson = KiwoRepository.parseJsonObject(responseBody);
                throw new ApiHttpException(statusCode, errorJson != null ? KiwoJson.strOrNull(errorJson, "error") : null);
            }
            JsonObject json = KiwoRepository.parseJsonObject(responseBody);
            // A 200 reply counts as good only when deviceInfo returns a record. A non-object body
            // or a null from deviceInfo ends in bad_response.
            DeviceInfo2 newInfo = json != null ? KiwoJson.deviceInfo(json) : null;
            if (newInfo == null) {
                throw new ApiHttpException(statusCode, "bad_response");
            }
            // Saving happens before returning, so storage is updated whenever the caller gets a
            // value.
            KiwoRepository.saveDeviceInfo(apiRepo, newInfo);
            return newInfo;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // As in the other fetchers, erasure leaves the cast unchecked, so the original Throwable
        // is thrown without wrapping.
        throw (T) thrown;
    }
}
