package com.sysalin.tv.data.local

/** Where the recommendations shown after a movie ends come from. */
enum class PostPlayRecommendationSource {
    TMDB,
    TRAKT,
}
