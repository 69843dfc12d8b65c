package app.auth;

import android.support.v4.media.session.h_2;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;

/**
 * Fetches status.php with app=1.0 and saves the returned device record. A non-200 status or an
 * unparseable record throws ApiHttpException.
 */
public final class StatusFetcher extends f2.j_2 implements q2.p {
    public final ApiRepository client;
    public Object query;

    public StatusFetcher(ApiRepository myClient, d2.d_2 continuation) {
        super(2, continuation);
        this.client = myClient;
    }

    @Override
    public final d2.d_2 create(Object token, d2.d_2 continuation) {
        StatusFetcher statusFetcher = new StatusFetcher(this.client, continuation);
        statusFetcher.query = token;
        return statusFetcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StatusFetcher) create((String) obj, (d2.d_2) obj2)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
            androidx.work.impl.s_2.A(obj);
            String myToken = (String) this.query;
            ApiRepository apiRepo = this.client;
            HttpUrl statusUrl = ApiRepository.buildUrl(apiRepo, "status.php");
            Y1.w_2 result = ApiRepository.authorizedGet(apiRepo, statusUrl.newBuilder().addQueryParameter("app", "1.0").build(), myToken);
            int statusCode = ((Number) result.f).intValue();
            String responseBody = (String) result.g;
            // Error bodies contribute only their error field. The message is null when the body is
            // not a JSON object.
            if (statusCode != 200) {
                JsonObject errorJson = ApiRepository.parseJsonObject(responseBody);
                throw new ApiHttpException(statusCode, errorJson != null ? h_2.T(errorJson, "error") : null);
            }
            JsonObject json = ApiRepository.parseJsonObject(responseBody);
            DeviceInfo2 newInfo = json != null ? h_2.M(json) : null;
            // A 200 whose body yields no device record is reported as bad_response, and the stored
            // record is left unchanged.
            if (newInfo == null) {
                throw new ApiHttpException(statusCode, "bad_response");
            }
            // The record is saved before returning, so the stored copy matches what the caller
            // receives.
            ApiRepository.saveDeviceInfo(apiRepo, newInfo);
            return newInfo;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
