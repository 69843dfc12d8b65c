/*
 * Builds a string key for a data value, given the image request options.
 */
package app.cache2

import coil.request.Options as ImageRequestContext

fun interface Keyer<in T : Any> {
    fun key(data: T, options: ImageRequestContext): String
}
