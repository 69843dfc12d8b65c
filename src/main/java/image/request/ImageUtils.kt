/*
 * Helpers for Coil image requests: a default bitmap config and empty headers, a close that filters
 * exceptions, MIME lookup from a URL's extension, a per-View request manager cached in the view's
 * tags, asset URI detection and conversion of a dimension to an int. The methods share no state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package image.request

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import com.rallarex.player.R
import coil.size.Dimension
import coil.request.ViewTargetRequestManager as ViewRequestManager
import coil.size.Dimension.Pixels
import coil.size.Scale
import okhttp3.Headers
import java.io.Closeable

object ImageUtils {

	@JvmField
	val defaultBitmapConfig: Bitmap.Config = if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888
	val defaultHeaders: Headers = Headers.Builder().build()

	fun closeQuietly(closeable: Closeable) {
		try {
			closeable.close()
		} catch (e: RuntimeException) {
			throw e
		} catch (_: Exception) {
			// Ignore exception.
		}
	}

	fun getMimeType(map: MimeTypeMap, url: String?): String? {
		if (url == null || url.isBlank()) {
			return null
		}
		// Example: "a/b.tar.png?x=1#top" loses its fragment and query, keeps "b.tar.png" after the
		// last slash, then keeps "png" after the last dot; a name with no dot yields an empty
		// extension.
		var extension: String = url.substringBefore('#').substringBefore('?')
		extension = extension.substringAfterLast('/', extension)
		extension = extension.substringAfterLast('.', "")
		return map.getMimeTypeFromExtension(extension)
	}

	fun getRequestManager(view: View): ViewRequestManager {
		// Double-checked lookup: the tag is read without locking, then read again under the view's
		// monitor, so concurrent callers create and attach only one manager.
		var manager = view.getTag(R.id.coil_request_manager) as? ViewRequestManager
		if (manager == null) {
			synchronized(view) {
				manager = view.getTag(R.id.coil_request_manager) as? ViewRequestManager
				if (manager == null) {
					manager = ViewRequestManager(view)
					view.addOnAttachStateChangeListener(manager)
					view.setTag(R.id.coil_request_manager, manager)
				}
			}
		}
		return manager!!
	}

	fun isAndroidAssetUri(uri: Uri): Boolean {
		return uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"
	}

	fun getDimensionValue(dimension: Dimension, scale: Scale): Int {
		return if (dimension is Pixels) {
			dimension.px
		} else {
			when (scale) {
				Scale.FILL -> Int.MIN_VALUE
				Scale.FIT -> Int.MAX_VALUE
			}
		}
	}

}
