package app.vpn

import java.io.IOException

/** The downloaded update's SHA-256 differs from the one the update server announced. */
class ChecksumMismatchException(message: String) : IOException(message)
