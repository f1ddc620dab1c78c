/*
 * Checks two rules of post-play recommendations: when the player offers suggestions, and which
 * language code the suggested card carries. The snapshot builder's defaults describe a movie of
 * 600_000 ms, not ended, with recommendations on, no error and no blocking overlay. Each assertion
 * changes only the fields it tests.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PostPlayRecommendationRulesTest {
    /**
     * Both IDs of the identity are tt1 and its last two parts are null; only the type, the flags
     * and the times differ between calls.
     */
    private fun snapshot(
        type: String = "movie",
        ended: Boolean = false,
        position: Long = 0L,
        duration: Long = 600_000L,
        nextResolved: Boolean = false,
        nextReleased: Boolean? = null,
        enabled: Boolean = true,
        error: Boolean = false,
        blocked: Boolean = false
    ) = PostPlayRecommendationController.PlaybackSnapshot(
        identity = PostPlayRecommendationController.PlaybackIdentity(type, "tt1", "tt1", null, null),
        contentType = type,
        postPlayRecommendationsEnabled = enabled,
        nextEpisodeMetadataResolved = nextResolved,
        isNextEpisodeReleased = nextReleased,
        hasVisibleError = error,
        isRecommendationBlockingOverlayVisible = blocked,
        playbackEnded = ended,
        currentPosition = position,
        duration = duration
    )

    @Test
    fun suggestionsComeAtAMoviesEndOrAfterASeriesLastReleasedEpisode() {
        // 500_000 of 600_000 ms is 100_000 before the end, which is outside the window. A position
        // exactly POST_PLAY_WINDOW_MS before the end is inside it, so the boundary counts.
        assertFalse(shouldOfferPostPlayRecommendations(snapshot(position = 500_000L)))
        assertTrue(shouldOfferPostPlayRecommendations(snapshot(position = 600_000L - POST_PLAY_WINDOW_MS)))
        // An ended movie qualifies even at position 0.
        assertTrue(shouldOfferPostPlayRecommendations(snapshot(ended = true)))
        // Switching recommendations off, a visible error or a blocking overlay each stops an ended
        // movie from qualifying.
        assertFalse(shouldOfferPostPlayRecommendations(snapshot(ended = true, enabled = false)))
        assertFalse(shouldOfferPostPlayRecommendations(snapshot(ended = true, error = true)))
        assertFalse(shouldOfferPostPlayRecommendations(snapshot(ended = true, blocked = true)))
        // An ended series qualifies only when its next-episode metadata is resolved and that
        // episode is not released. If the metadata is unresolved, or the next episode is out, it
        // gets nothing.
        assertFalse(shouldOfferPostPlayRecommendations(snapshot(type = "series", ended = true)))
        assertFalse(shouldOfferPostPlayRecommendations(snapshot(type = "series", ended = true, nextResolved = true, nextReleased = true)))
        assertTrue(shouldOfferPostPlayRecommendations(snapshot(type = "series", ended = true, nextResolved = true, nextReleased = false)))
    }

    @Test
    fun theCardsLanguageCodeComesFromTheLanguageOrElseTheCountry() {
        // The preview sets only language and country, with no meta, enrichment or TMDB id, so the
        // code can come from those two fields alone.
        fun code(language: String?, country: String?) = resolvePostPlayRecommendation(
            MetaPreview(id = "tt2", type = ContentType.MOVIE, name = "Next", poster = null, language = language, country = country),
            meta = null, enrichment = null, settings = TmdbSettings(), tmdbId = null
        ).languageCode
        // The language takes precedence over the country: German gives de even though the country
        // is France.
        assertEquals("de", code("German", "France"))
        // A three-letter language code maps to its two-letter form.
        assertEquals("ja", code("jpn", null))
        // With no language, the first country of a comma-separated list decides.
        assertEquals("fr", code(null, "France, Belgium"))
        // A two-letter country code maps to that country's language.
        assertEquals("ko", code(null, "KR"))
    }
}
