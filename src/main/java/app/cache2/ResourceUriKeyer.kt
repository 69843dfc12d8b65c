/*
 * Keys Android resource URIs by the URI plus the current night-mode bits, so light and dark
 * variants get separate keys.
 */
package app.cache2

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options as ImageRequestContext

class ResourceUriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: ImageRequestContext): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Only the night bits of uiMode are kept, so other configuration changes leave the key
            // unchanged.
            val mode = options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            "$data-$mode"
        } else {
            data.toString()
        }
    }
}
