package start

/** A list load that did not finish within its time limit. */
class LoadTimeoutException(message: String? = null) : Exception(message)
