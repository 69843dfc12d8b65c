/*
 * Declares the Retrofit calls for the player API, each taking a full URL through @Url plus
 * username and password query parameters. playerApi parses the body into generic JSON. The auth
 * probe returns the raw Response, so callers can read the status and body even on HTTP error
 * codes.
 */
package com.rallarex.player.data.api

import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface XtreamApi {

    @GET
    @Suppress("LongParameterList")
    suspend fun playerApi(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String? = null,
        @Query("category_id") categoryId: String? = null,
        @Query("stream_id") streamId: String? = null,
        @Query("vod_id") vodId: Int? = null,
        @Query("series_id") seriesId: String? = null,
        @Query("limit") limit: Int? = null,
    ): JsonElement

    /**
     * Player-API-Auth-Probe — liefert die rohe Antwort mit Status und Body.
     */
    @GET
    suspend fun playerAuthRaw(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
    ): Response<ResponseBody>
}
