/*
 * Matches online subtitle results to a wanted title. Titles are compared after lowercasing,
 * dropping a leading year prefix, stripping non-alphanumerics and usually a leading "the". Release
 * names are split on dots, spaces and underscores to find the words before a year, and a name with
 * a season-episode token before that year is rejected.
 */
package app.auth

object TitleMatcher {
    val NON_ALPHANUMERIC_PATTERN = "[^a-z0-9]".toRegex()
    val YEAR_PATTERN = "^(19|20)\\d{2}$".toRegex()
    val LEADING_YEAR_PREFIX_PATTERN = "^\\s*(19|20)\\d{2}\\s*-\\s*".toRegex()
    val SEASON_EPISODE_PATTERN = "^s\\d{1,2}e\\d{1,3}$".toRegex(RegexOption.IGNORE_CASE)
    val SEPARATOR_PATTERN = "[.\\s_]+".toRegex()

    // Returns the words before the first year token and that year; null for episode names.
    fun parseTitleAndYear(query: String?): Pair<String, Int>? {
        val tokens = query?.splitToSequence(SEPARATOR_PATTERN)?.filter { it.isNotEmpty() }?.toList()
            ?: return null
        // Starting at index 1 means the first token is never taken as the year; example:
        // "Blade.Runner.2049.1080p" gives ("Blade Runner", 2049).
        for (index in 1 until tokens.size) {
            val token = tokens[index]
            if (SEASON_EPISODE_PATTERN.matches(token)) return null
            if (YEAR_PATTERN.matches(token)) {
                val title = tokens.subList(0, index).joinToString(" ").trim()
                if (title.length < 2) return null
                return Pair(title, tokens[index].toInt())
            }
        }
        return null
    }

    fun matchesTitle(result: OnlineSubtitle, title: String): Boolean {
        val normalizedTitle = normalizeTitle(title)
        // A normalized title under three characters matches every result.
        if (normalizedTitle.length < 3) return true
        val parsedTitle = parseTitleAndYear(result.release)
        return listOf(result.title, parsedTitle?.first.orEmpty())
            .asSequence()
            .map(::normalizeTitle)
            .any { release ->
                release.length >= 3 &&
                    (release == normalizedTitle || release.contains(normalizedTitle) || normalizedTitle.contains(release))
            }
    }

    /**
     * Example: "2019 - The Matrix" becomes "thematrix" and then "matrix", while "Theo" keeps its
     * prefix because it is not longer than six characters.
     */
    fun normalizeTitle(value: String): String = value
        .lowercase()
        .replace(LEADING_YEAR_PREFIX_PATTERN, "")
        .replace(NON_ALPHANUMERIC_PATTERN, "")
        .let { title ->
            if (title.startsWith("the") && title.length > 6) title.removePrefix("the") else title
        }
}
