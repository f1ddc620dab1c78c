package com.sysalin.tv.domain.model

/**
 * TMDB enrichment settings: [enabled] switches it as a whole, the use* flags choose which parts
 * of a title TMDB may fill in (episodes too), in [language], and which TMDB rows the details show
 * (more like this, production companies, networks); [enrichContinueWatching] gives Continue
 * Watching TMDB's artwork and titles, [useTrailers] makes TMDB's trailer the title's trailer.
 */
data class TmdbSettings(
    val enabled: Boolean = false,
    val language: String = "en",
    val useArtwork: Boolean = true,
    val useBasicInfo: Boolean = true,
    val useDetails: Boolean = true,
    val useReleaseDates: Boolean = true,
    val useCollections: Boolean = true,
    val modernHomeEnabled: Boolean = true,
    val useEpisodes: Boolean = true,
    val useMoreLikeThis: Boolean = true,
    val useProductions: Boolean = true,
    val useNetworks: Boolean = true,
    val enrichContinueWatching: Boolean = true,
    val useTrailers: Boolean = true
)
