package app.playlist

import java.io.IOException

/** The downloaded content is not an M3U playlist. */
class InvalidPlaylistException(message: String) : IOException(message)

/** The playlist holds no usable entry. */
class EmptyPlaylistException(message: String) : IOException(message)

/** The list server answered with a status other than 2xx. */
class HttpStatusException(val statusCode: Int) : IOException("HTTP $statusCode")
