package app.cache2

import imaging.ImageRequestContext

/**
 * Turns request data into a string cache key, with the request context available.
 */
fun interface Keyer<in T : Any> {
    fun key(data: T, options: ImageRequestContext): String
}
