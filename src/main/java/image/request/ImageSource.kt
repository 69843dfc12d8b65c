package image.request

import coil.size.Size

/**
 * Declares a check of whether the source matches a Coil Size, plus a readiness flag.
 */
interface ImageSource {

	fun matches(size: Size): Boolean

	val isReady: Boolean

}
