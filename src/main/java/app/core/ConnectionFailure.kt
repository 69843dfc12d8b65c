package app.core

/** What a failed connection ran into, read from the exception's cause chain. */
enum class ConnectionFailure { BLOCKED, NO_CONNECTION, TIMEOUT, OTHER }
