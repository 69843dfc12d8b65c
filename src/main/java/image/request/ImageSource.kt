package image.request

import size.Size

interface ImageSource {

	fun matches(size: Size): Boolean

	val isReady: Boolean

}
