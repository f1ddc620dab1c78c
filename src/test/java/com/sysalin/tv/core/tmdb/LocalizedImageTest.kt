/*
 * Checks how selectBestLocalizedImagePath ranks TMDB images for a language tag such as pt-BR. An
 * image matching both language and region comes first, then one matching the language alone, then
 * English, then one with no language.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TmdbImage
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which of TMDB's images a title shows for the app's language. */
class LocalizedImageTest {
    /**
     * A reflection proxy answers every TmdbApi call with null, so the service is built without a
     * network client.
     */
    private val service = TmdbMetadataService(
        Proxy.newProxyInstance(TmdbApi::class.java.classLoader, arrayOf(TmdbApi::class.java)) { _, _, _ -> null } as TmdbApi
    )

    private fun image(path: String?, language: String?, region: String? = null) =
        TmdbImage(filePath = path, iso6391 = language, iso31661 = region)

    @Test
    fun theLanguageAndRegionComeFirstThenTheLanguageThenEnglishThenNoText() {
        val textless = image("/none.jpg", null)
        val english = image("/en.jpg", "en", "US")
        val portugal = image("/pt-pt.jpg", "pt", "PT")
        val portuguese = image("/pt.jpg", "pt")
        val brazil = image("/pt-br.jpg", "pt", "BR")
        val all = listOf(textless, english, portugal, portuguese, brazil, image(null, "pt", "BR"))

        assertEquals("/pt-br.jpg", service.selectBestLocalizedImagePath(all, "pt-BR"))
        assertEquals("/pt.jpg", service.selectBestLocalizedImagePath(all - brazil, "pt-BR"))
        // With no region asked, a Portuguese image from Portugal still beats both English and the
        // textless one.
        assertEquals("/pt-pt.jpg", service.selectBestLocalizedImagePath(listOf(textless, english, portugal), "pt"))
        assertEquals("/en.jpg", service.selectBestLocalizedImagePath(listOf(textless, english, image("/de.jpg", "de")), "fr"))
        assertEquals("/none.jpg", service.selectBestLocalizedImagePath(listOf(image("/de.jpg", "de"), textless), "fr"))
        // An empty path gives null even for an exact language match.
        assertNull(service.selectBestLocalizedImagePath(listOf(image("", "fr")), "fr"))
    }
}
