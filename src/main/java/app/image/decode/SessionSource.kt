package app.image.decode

import coil.fetch.SourceResult as RequestParams
import coil.request.Options as ImageRequestContext

/** Produces a [DrawableResult]; implemented by [SessionLoader]. */
interface SessionSource {
    /**
     * SessionLoader waits for a semaphore permit before producing the drawable.
     */
    suspend fun load(): DrawableResult

    /** Constructs a [SessionLoader]. */
    fun interface Factory {
        fun create(params: RequestParams, context: ImageRequestContext): SessionLoader
    }
}
