/*
 * Hilt singleton bindings for storage and networking: two SharedPreferences files, a Gson, an
 * AddressResolver backed by SecureStorage, and two OkHttp clients. Both clients share one small
 * connection pool and the DohResolver DNS. The main client carries all interceptors and a limiting
 * dispatcher, while the stream client has shorter timeouts and only the user-agent interceptor.
 * XtreamApi runs on the main client, with a per-call timeout chosen from the request's query.
 */
package com.rallarex.player.di

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.auth.AddressResolver
import app.core.DohResolver
import app.core.NetworkConstants
import app.core.UserAgentInterceptor
import app.network.CachedActions
import app.network.ErrorInterceptor
import app.playlist.M3uInterceptor
import app.ui.actions.SecureStorage
import com.google.gson.Gson
import com.rallarex.player.data.api.XtreamApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    // Maskiert Zugangsdaten und Stream-Pfade, bevor die Zeile geloggt wird.
    private fun logOkHttpMessage(raw: String) {
        val sanitized = raw
            .replace(NetworkConstants.CREDENTIAL_PATTERN) { "${it.groupValues[1]}=***&${it.groupValues[2]}=***" }
            .replace(NetworkConstants.STREAM_PATH_PATTERN) { "${it.groupValues[1]}/***/***/***" }
        Log.i("okhttp.OkHttpClient", sanitized)
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    @Named("favorites")
    fun provideFavoritesSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("kiwo_favorites", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * AddressResolver receives SecureStorage's read and write as function references, so whatever
     * it stores goes through SecureStorage.
     */
    @Provides
    @Singleton
    fun provideServerChoice(secureStorage: SecureStorage): AddressResolver = AddressResolver(
        secureStorage::get,
        secureStorage::put,
    )

    /**
     * Geteilter Connection Pool: höchstens eine Idle-Verbindung, die nach 5s
     * ausgemustert wird.
     */
    @Provides
    @Singleton
    @Named("sharedPool")
    fun provideSharedConnectionPool(): ConnectionPool =
        ConnectionPool(1, 5, TimeUnit.SECONDS)

    @Provides
    @Singleton
    fun provideOkHttpClient(
        @ApplicationContext context: Context,
        @Named("sharedPool") connectionPool: ConnectionPool,
    ): OkHttpClient {
        val ua = NetworkConstants.userAgent(context)
        // Application interceptors run in the order they are added, so the logging interceptor
        // comes last and sees the request as already rewritten by the interceptors before it.
        return OkHttpClient.Builder()
            .addInterceptor(M3uInterceptor())
            .connectionPool(connectionPool)
            .dispatcher(
                Dispatcher().apply {
                    // These limits apply to enqueued calls, which Retrofit suspend functions use:
                    // at most one request per host and four in total run at once, and the rest
                    // wait in the dispatcher queue.
                    maxRequestsPerHost = 1
                    maxRequests = 4
                }
            )
            .protocols(listOf(Protocol.HTTP_1_1))
            .dns(DohResolver)
            .addInterceptor(DohResolver.interceptor)
            .addInterceptor(UserAgentInterceptor(ua))
            .addInterceptor(ErrorInterceptor())
            .addInterceptor(
                HttpLoggingInterceptor(::logOkHttpMessage).apply {
                    // BASIC logs request lines and response status without headers or bodies, but
                    // URLs can still carry query credentials, which is why the logger masks them.
                    level = HttpLoggingInterceptor.Level.BASIC
                },
            )
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Separater Stream-Client mit kürzeren Timeouts und nur dem User-Agent-Interceptor.
     */
    @Provides
    @Singleton
    @Named("stream")
    fun provideStreamOkHttpClient(
        @ApplicationContext context: Context,
        @Named("sharedPool") connectionPool: ConnectionPool,
    ): OkHttpClient = OkHttpClient.Builder()
        .connectionPool(connectionPool)
        .protocols(listOf(Protocol.HTTP_1_1))
        // Stream-Client ohne eigenen Dispatcher (kein Request-Limit)
        .dns(DohResolver)
        .addInterceptor(UserAgentInterceptor(NetworkConstants.userAgent(context)))
        .connectTimeout(10L, TimeUnit.SECONDS)
        .readTimeout(15L, TimeUnit.SECONDS)
        .build()

    @Provides
    @Singleton
    fun provideXtreamApi(client: OkHttpClient): XtreamApi = Retrofit.Builder()
        .baseUrl("https://placeholder.local/")
        .callFactory { request ->
            val call = client.newCall(request)
            // Timeout pro Call je nach API-Aktion.
            val action = request.url.queryParameter("action")
            // Any non-empty category_id rules out the 90 s tier, even for actions listed in
            // CachedActions.actions.
            val isCategoryScopedLiveRequest =
                !request.url.queryParameter("category_id").isNullOrEmpty()
            // Branches are checked in order. An action listed in CachedActions.actions with no
            // category_id gets 90 s, and the same action with category_id=7 gets 20 s.
            // get_simple_data_table gets 45 s unless the first branch already matched. A request
            // without an action gets 20 s.
            val timeoutMs = when {
                !isCategoryScopedLiveRequest && action in CachedActions.actions -> 90_000L
                action == "get_simple_data_table" -> 45_000L
                else -> 20_000L
            }
            // This limit covers the whole call, including connect, send and read together; the
            // client's 30 s per-phase limits still apply within it.
            call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS)
            call
        }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(XtreamApi::class.java)
}
