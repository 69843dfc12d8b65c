package app.core

/** A UI language: its code (e.g. "hu") and its name in that language. */
data class LanguageEntry(val code: String, val name: String)
