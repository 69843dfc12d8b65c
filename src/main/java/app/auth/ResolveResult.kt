package app.auth

/**
 * Outcome of trying one server address: AnyValue is a success, SerializableValue a failure that
 * stops the search, ObjectValue a failure after which the next address is tried.
 */
abstract class ResolveResult
