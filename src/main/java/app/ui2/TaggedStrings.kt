/*
 * Groups a non-null tags string with nullable first and path.
 */
package app.ui2

class TaggedStrings(val first: String?, val tags: String, val path: String?)
