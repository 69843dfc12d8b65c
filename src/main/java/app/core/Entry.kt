/*
 * One recorded error: a time string, a code and a redacted detail.
 */
package app.core

data class Entry(val t: String, val code: String, val msg: String)
