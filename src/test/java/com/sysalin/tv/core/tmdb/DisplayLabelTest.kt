/*
 * Checks the title fallback order of resolveDisplayLabel: a non-blank localized title, then the
 * English title unless the language is en, then the original title, and null when all three are
 * blank or missing.
 */
package com.sysalin.tv.core.tmdb

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which title a movie of a TMDB collection shows. */
class DisplayLabelTest {
    @Test
    fun theLocalizedTitleThenEnglishOutsideEnglishThenTheOriginal() {
        assertEquals("Le Film", resolveDisplayLabel("Le Film", "Original", "The Film", "fr"))
        assertEquals("The Film", resolveDisplayLabel(" ", "Original", "The Film", "fr"))
        assertEquals("Original", resolveDisplayLabel(null, "Original", "The Film", "en"))
        assertEquals("Original", resolveDisplayLabel(null, "Original", "", "fr"))
        assertNull(resolveDisplayLabel("", " ", null, "fr"))
    }
}
