/*
 * Holds language lookup tables and helpers that turn language tags and names into ISO codes or
 * readable names. The sets are plain keyword vocabularies that other code can match against label
 * text. The helpers rely on java.util.Locale: bracket names are matched against English display
 * names, tags are resolved with forLanguageTag, and display names use the device default locale.
 */
package app.ui2

import java.util.Locale

object LanguageCodes {

    /**
     * Maps ISO 639-2 bibliographic and terminology codes, and the two-letter code itself, to the
     * two-letter code. No key appears twice, so toMap loses no entry.
     */
    private val languagePairs: Array<Pair<String, String>> = arrayOf(
        Pair("hun", "hu"), Pair("hu", "hu"),
        Pair("eng", "en"), Pair("en", "en"),
        Pair("rum", "ro"), Pair("ron", "ro"), Pair("ro", "ro"),
        Pair("ger", "de"), Pair("deu", "de"), Pair("de", "de"),
        Pair("slo", "sk"), Pair("slk", "sk"), Pair("sk", "sk"),
        Pair("srp", "sr"), Pair("scc", "sr"), Pair("sr", "sr"),
        Pair("ukr", "uk"), Pair("uk", "uk"),
        Pair("hrv", "hr"), Pair("scr", "hr"), Pair("hr", "hr"),
        Pair("slv", "sl"), Pair("sl", "sl"),
        Pair("tur", "tr"), Pair("tr", "tr"),
        Pair("swe", "sv"), Pair("sv", "sv")
    )

    val languageMap = languagePairs.toMap()

    /**
     * Holds English, native and Hungarian names and the codes for the same languages as
     * languagePairs. All entries are lowercase.
     */
    val languageNames = setOf(
        "hungarian", "magyar", "hun", "hu",
        "english", "angol", "eng", "en",
        "german", "deutsch", "német", "ger", "deu", "de",
        "slovak", "slovenčina", "szlovák", "slk", "slo", "sk",
        "romanian", "română", "romana", "román", "rum", "ron", "ro",
        "serbian", "srpski", "szerb", "srp", "sr",
        "ukrainian", "українська", "ukrán", "ukr", "uk",
        "croatian", "hrvatski", "horvát", "hrv", "hr",
        "slovenian", "slovene", "slovenščina", "szlovén", "slv", "sl",
        "turkish", "türkçe", "török", "tur", "tr",
        "swedish", "svenska", "svéd", "swe", "sv"
    )
    val trackKeywords = setOf(
        "track", "sáv", "subtitle", "subtitles", "sub", "subs",
        "felirat", "audio", "hang",
        "und", "default", "full",
        "srt", "subrip", "ass", "ssa", "pgs", "vobsub",
        "text", "utf", "utf8"
    )
    val forcedKeywords = setOf(
        "forced", "forcé", "forcée", "kényszerített", "erzwungen", "forzati"
    )
    val sdhKeywords = setOf("sdh", "cc", "hi")

    /**
     * Matches runs of letters, digits, dots and plus signs from any script.
     */
    val languageRegex = Regex("""[\p{L}\p{N}.+]+""")

    /**
     * Returns the ISO 639-2 code of the last "[Name]" in the input. For example, "Film [en]
     * [English]" gives "eng". It returns null when the input is null, has no brackets, or the name
     * is not an English display name.
     */
    fun languageIso3FromBrackets(input: String?): String? {
        val regex = """\[([^\]]+)]""".toRegex()
        val lastMatch = regex.findAll(input ?: return null).lastOrNull() ?: return null
        val languageName = lastMatch.groupValues[1].trim()
        // Scans every ISO language and compares its English display name case-insensitively, so
        // only English names match and codes such as "en" do not.
        val isoCode = Locale.getISOLanguages().firstOrNull { isoCode ->
            Locale(isoCode).getDisplayLanguage(Locale.ENGLISH)
                .equals(languageName, ignoreCase = true)
        } ?: return null
        return Locale(isoCode).isO3Language
    }

    // Upper-case ISO 639-2 code for a language tag, or [other] when blank or undefined
    fun toIso3OrDefault(
        code: String?,
        other: String
    ): String {
        val clean = code?.trim().orEmpty()
        // The literal text "null" is treated like a missing tag.
        if (clean.isEmpty() || clean.equals("und", true) || clean.equals("null", true)) return other
        // isO3Language throws when the locale has no three-letter code. The catch turns that into
        // an empty string, so the cleaned input itself is upper-cased instead; for example, "en"
        // gives "ENG".
        val iso3 = try {
            java.util.Locale.forLanguageTag(clean).isO3Language
        } catch (_: Exception) { "" }
        val out = if (iso3.isNotEmpty()) iso3 else clean
        return out.uppercase()
    }

    /** Name of [code]'s language in the device language, e.g. "hun" gives "Hungarian"; [fallback] when unknown. */
    fun displayName(code: String?, fallback: String): String {
        val clean = code?.trim().orEmpty()
        if (clean.isEmpty() || clean.equals("und", true)) return fallback
        val name = Locale.forLanguageTag(clean).getDisplayLanguage(Locale.getDefault())
        // An unknown tag comes back unchanged, which is no name.
        if (name.isBlank() || name.equals(clean, true)) return fallback
        return name.replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }

    // Indices ordered by the first occurrence of their label, then by position
    fun ArrayList<String?>.sortByFirstOccurrence(): List<Int> {
        val map = hashMapOf<String, Int>()
        forEachIndexed { index, s -> s?.let { map.putIfAbsent(it, index) } }
        return indices.sortedWith(
            compareBy(
                { this[it]?.let { s -> map[s] } ?: Int.MAX_VALUE },
                { it }
            )
        )
    }

}
