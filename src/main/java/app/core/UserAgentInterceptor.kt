package app.core

import okhttp3.Interceptor
import okhttp3.Response

/** Sets the app's User-Agent header on every request. */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
