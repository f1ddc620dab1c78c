package com.sysalin.tv.ui.screens.player

/**
 * One title the post-play overlay suggests once the current one ends, as
 * [resolvePostPlayRecommendation] builds it; [ratings] (by provider) and the trailer URLs are
 * filled in later by the controller's jobs.
 */
data class PostPlayRecommendation(
    val id: String,
    val apiType: String,
    val name: String,
    val poster: String?,
    val background: String?,
    val logo: String?,
    val description: String?,
    val releaseInfo: String?,
    val imdbRating: Float?,
    val genres: List<String>,
    val runtime: String?,
    val sourceAddonBaseUrl: String?,
    val tmdbId: String?,
    val rating: Float?,
    val certification: String?,
    val status: String?,
    val country: String?,
    val language: String?,
    val languageCode: String?,
    val ratings: Map<String, Float> = emptyMap(),
    val trailerVideoUrl: String? = null,
    val trailerAudioUrl: String? = null
) {
    /** The title shown and searched for trailers: [name]. */
    val title: String get() = name

    /** The add-on type string: [apiType]. */
    val contentType: String get() = apiType

    /** The wide art behind the card: [background]. */
    val backdrop: String? get() = background
}

/** What the post-play overlay shows. */
data class PostPlayRecommendationUiState(
    val isVisible: Boolean = false,
    val recommendation: PostPlayRecommendation? = null,
    val recommendationIndex: Int = 0,
    val recommendationCount: Int = 0,
    val isTrailerLoading: Boolean = false,
    val isTrailerPlaying: Boolean = false
)
