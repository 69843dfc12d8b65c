/*
 * Checks that normalize lowercases text, strips accents from letters, keeps punctuation, and turns
 * null into an empty string.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Test

class TextNormalizerTest {
    @Test
    fun foldsAccentsAndCaseAndTreatsNullAsEmpty() {
        assertEquals("ejjel, barany!", TextNormalizer.normalize("Éjjel, Bárány!"))
        assertEquals("", TextNormalizer.normalize(null))
    }
}
