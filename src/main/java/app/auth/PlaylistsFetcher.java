/*
 * Coroutine body that fetches the device's playlists from playlists.php with the token passed to
 * invoke, and updates the stored device info from the reply. A 200 reply that carries a lists
 * array is cached raw in secure storage, turned into Playlist objects and returned in an OkResult.
 * A 402 reply saves the device info it reports, or else marks the previous info expired, and
 * returns UnloadedState. Every other outcome throws ApiHttpException, and any Throwable leaves
 * unchanged through sneakyThrow.
 */
package app.auth;

import app.auth.KiwoJson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public final class PlaylistsFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final KiwoRepository client;
    public Object query;

    public PlaylistsFetcher(KiwoRepository myClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.client = myClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object token, kotlin.coroutines.Continuation continuation) {
        PlaylistsFetcher playlistsFetcher = new PlaylistsFetcher(this.client, continuation);
        // The first invoke argument, cast to String, is kept here as the token for the request.
        playlistsFetcher.query = token;
        return playlistsFetcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaylistsFetcher) create((String) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            String myToken = (String) this.query;
            KiwoRepository apiRepo = this.client;
            HttpUrl fullUrl = KiwoRepository.buildUrl(apiRepo, "playlists.php");
            kotlin.Pair result = KiwoRepository.authorizedGet(apiRepo, fullUrl, myToken);
            int statusCode = ((Number) result.getFirst()).intValue();
            // The body is parsed once up front. pv may be null, and each branch below checks it
            // before use.
            JsonObject pv = KiwoRepository.parseJsonObject((String) result.getSecond());
            kotlinx.coroutines.flow.MutableStateFlow deviceInfoState = apiRepo.deviceInfoState;
            if (statusCode == 200) {
                JsonArray listsArr;
                if (pv != null) {
                    JsonElement listsEl = pv.get("lists");
                    if (listsEl != null) {
                        // A missing lists value, or one that is not an array, falls through to
                        // bad_response. Example: a 200 reply with {"status":"active"} throws
                        // ApiHttpException(200, "bad_response").
                        JsonElement el = listsEl.isJsonArray() ? listsEl : null;
                        if (el != null && (listsArr = el.getAsJsonArray()) != null) {
                            JsonArray jArr = listsArr;
                            // Cache the raw playlist array
                            try { apiRepo.secureStorage.put("kiwo_playlists", jArr.toString()); } catch (Exception ignored) {}
                            // Persist device status + list revision
                            DeviceInfo2 parsedInfo = KiwoJson.deviceInfo(pv);
                            // A full device record from the reply replaces the stored one.
                            // Otherwise only status and lists_rev are patched onto the previous
                            // info, each falling back to its old value. Nothing is saved when
                            // there is no previous info.
                            if (parsedInfo != null) {
                                KiwoRepository.saveDeviceInfo(apiRepo, parsedInfo);
                            } else {
                                String apiStatus = KiwoJson.strOrNull(pv, "status");
                                Integer pListsRev = KiwoJson.intOrNull(pv, "lists_rev");
                                DeviceInfo2 prevInfo = (DeviceInfo2) deviceInfoState.getValue();
                                if (prevInfo != null) {
                                    KiwoRepository.saveDeviceInfo(apiRepo, DeviceInfo2.copyWithStatus(prevInfo,
                                            apiStatus == null ? prevInfo.status : apiStatus,
                                            pListsRev != null ? pListsRev.intValue() : prevInfo.listsRev, 27));
                                }
                            }
                            // readPlaylists reads the same array that was cached above, so the
                            // cache and the returned list come from one reply.
                            ArrayList<Playlist> playlistUrls = KiwoJson.readPlaylists(listsArr);
                            return new OkResult(playlistUrls, false);
                        }
                    }
                }
                throw new ApiHttpException(statusCode, "bad_response");
            }
            // A full device record in the body is saved as it is. Without one, the previous info
            // is copied with status expired and 0. With no previous info, nothing changes.
            if (statusCode == 402) { // payment required: device marked as expired
                DeviceInfo2 parsedInfo2 = pv != null ? KiwoJson.deviceInfo(pv) : null;
                if (parsedInfo2 != null) {
                    KiwoRepository.saveDeviceInfo(apiRepo, parsedInfo2);
                } else {
                    DeviceInfo2 prevInfo2 = (DeviceInfo2) deviceInfoState.getValue();
                    if (prevInfo2 != null) {
                        KiwoRepository.saveDeviceInfo(apiRepo, DeviceInfo2.copyWithStatus(prevInfo2, "expired", 0, 59));
                    }
                }
                // A 402 is returned rather than thrown, so callers receive UnloadedState instead
                // of an exception.
                return UnloadedState.INSTANCE;
            }
            // Any other status, such as 401 or 500, throws with the body's error string. The
            // message is null when the body is not a JSON object or has no error field.
            throw new ApiHttpException(statusCode, pv != null ? KiwoJson.strOrNull(pv, "error") : null);
        } catch (Throwable error) {
            // Checked exceptions from the calls above are rethrown as they are, without wrapping.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T does nothing at run time, so the original Throwable is
        // thrown while the compiler treats it as unchecked. The RuntimeException return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
