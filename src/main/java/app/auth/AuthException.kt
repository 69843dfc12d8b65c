/*
 * Exception that carries only a reason message and nothing else.
 */
package app.auth

class AuthException(reason: String) : Exception(reason)
