package com.sysalin.tv.domain.model

/**
 * MDBList settings: the API key, what the key is used for, and which [ratingSources] the title
 * details show.
 */
data class MDBListSettings(
    val enabled: Boolean = false,
    val apiKey: String = "",
    val trackingEnabled: Boolean = false,
    val ratingSources: Set<MDBListRatingSource> = MDBListRatingSource.entries.toSet()
) {
    /** Tracking runs only when switched on with a key set. */
    val trackingReady: Boolean get() = enabled && trackingEnabled && apiKey.isNotBlank()

    /** Ratings show when the integration is on with a key set. */
    val ratingsReady: Boolean get() = enabled && apiKey.isNotBlank()
}

/** A rating MDBList gives, by the name its rating endpoint takes ([apiName]). */
enum class MDBListRatingSource(val apiName: String, val label: String) {
    IMDB("imdb", "IMDb"),
    TMDB("tmdb", "TMDB"),
    TOMATOES("tomatoes", "Rotten Tomatoes"),
    METACRITIC("metacritic", "Metacritic"),
    TRAKT("trakt", "Trakt"),
    LETTERBOXD("letterboxd", "Letterboxd"),
    AUDIENCE("audience", "Audience"),
    MAL("myanimelist", "MyAnimeList")
}
