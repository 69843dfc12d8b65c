package app.network

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Logs failed requests (HTTP error status or I/O failure) by host and path only, then passes the result on unchanged. */
class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = request.url.host + request.url.encodedPath
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            Log.w(TAG, "Request failed: $target (${e.javaClass.simpleName})")
            throw e
        }
        if (!response.isSuccessful) Log.w(TAG, "HTTP ${response.code}: $target")
        return response
    }

    private companion object {
        const val TAG = "ErrorInterceptor"
    }
}
