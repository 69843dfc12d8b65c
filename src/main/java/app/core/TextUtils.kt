package app.core

import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * Közös szövegnormalizálás és évszám-kinyerés.
 */
internal object TextUtils {
    /** 4 számjegyes évszám (19xx/20xx), más számjegyekkel nem határos - kizárja pl. a hosszabb számokat és a 4K felbontást (2160). */
    private val YEAR_PATTERN: Regex = Regex("(?<!\\d)(?:19|20)\\d{2}(?!\\d)")

    /**
     * Szövegnormalizáció: kisbetű → NFD (ékezetek szétbontása) → combining jelek
     * ELTÁVOLÍTÁSA → nem-alfanumerikus jelek sávja szóközre cserélve → trim. Tehát az "Áccent'ed" →
     * "accent ed"; a szóhatár MEGMARAD.
     */
    fun normalizeText(text: String): String {
        // Locale.ROOT avoids locale-specific lowercasing, such as the Turkish dotless i.
        val nfd = Normalizer.normalize(text.lowercase(Locale.ROOT), Normalizer.Form.NFD)
        val noMarks = Pattern.compile("\\p{M}+").matcher(nfd).replaceAll("")
        // Letters with no decomposed base form, such as ß or ø, are not a-z after mark removal and
        // become spaces.
        return Pattern.compile("[^a-z0-9]+").matcher(noMarks).replaceAll(" ").trim()
    }

    /** Az első 4 számjegyes évszám (`19xx`/`20xx`) a szövegből, különben "". */
    fun extractYear(value: String?): String =
        YEAR_PATTERN.find(value ?: "")?.value.orEmpty()
}
