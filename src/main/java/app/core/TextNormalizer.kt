package app.core

import java.util.Locale

/**
 * TextNormalizer
 *
 * Diakritika-eltávolító szövegnormalizáló. Egy statikus Map<Char, Char>
 * alapján az ékezetes karaktereket az alap karakterükre képezi le,
 * majd az eredményt kisbetűsíti.
 *
 * Használat:
 *   val normalized = TextNormalizer.normalize("Éjjel, Bárány!")
 *   // → "ejjel, barany!"
 */
object TextNormalizer {

    // Statikus map a diakritikus karakterekhez
    // Kulcs: ékezetes Char → Érték: alap Char
    @JvmField
    val diacriticMap: Map<Char, Char> = mapOf(
        // Magyar ékezetek
        'á' to 'a', 'Á' to 'a',
        'é' to 'e', 'É' to 'e',
        'í' to 'i', 'Í' to 'i',
        'ó' to 'o', 'Ó' to 'o',
        'ö' to 'o', 'Ö' to 'o',
        'ő' to 'o', 'Ő' to 'o',
        'ú' to 'u', 'Ú' to 'u',
        'ü' to 'u', 'Ü' to 'u',
        'ű' to 'u', 'Ű' to 'u',

        // Egyéb gyakori ékezetek
        'ä' to 'a', 'Ä' to 'a',
        'à' to 'a', 'À' to 'a',
        'â' to 'a', 'Â' to 'a',
        'ã' to 'a', 'Ã' to 'a',
        'è' to 'e', 'È' to 'e',
        'ê' to 'e', 'Ê' to 'e',
        'ë' to 'e', 'Ë' to 'e',
        'î' to 'i', 'Î' to 'i',
        'ï' to 'i', 'Ï' to 'i',
        'ô' to 'o', 'Ô' to 'o',
        'õ' to 'o', 'Õ' to 'o',
        'û' to 'u', 'Û' to 'u',
        'ç' to 'c', 'Ç' to 'c',
        'ñ' to 'n', 'Ñ' to 'n',
        'ß' to 's',
    )

    /**
     * Eltávolítja a diakritikus jeleket a szövegből és kisbetűsít.
     * Null vagy üres bemenetre üres szöveget ad vissza.
     */
    @JvmStatic
    fun normalize(text: String?): String {
        // Null and empty input both return an empty string, never null.
        if (text.isNullOrEmpty()) return ""

        // Each input char adds exactly one char, so the input length is the builder's final size
        // before lowercasing.
        val sb = StringBuilder(text.length)
        for (ch in text) {
            // Unmapped chars pass through unchanged, so a letter followed by a separate combining
            // mark keeps that mark.
            sb.append(diacriticMap[ch] ?: ch)
        }
        // Lowercasing uses Locale.ROOT so the result does not depend on the device locale; mapped
        // letters are already lowercase.
        return sb.toString().lowercase(Locale.ROOT)
    }
}
