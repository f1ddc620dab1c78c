package com.sysalin.tv.domain.model

/**
 * How far a title (or one episode of it) was watched. [position] and [duration] are in
 * milliseconds; [progressPercent] is a 0-100 value some providers report without a duration.
 * [released] is the release date of a Next Up entry's episode, as add-ons give it.
 */
data class WatchProgress(
    val contentId: String,
    val contentType: String,
    val videoId: String,
    val position: Long,
    val duration: Long,
    val lastWatched: Long,
    val name: String = "",
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTitle: String? = null,
    val addonBaseUrl: String? = null,
    val progressPercent: Float? = null,
    val source: String = SOURCE_LOCAL,
    val released: String? = null
) {
    /** Watched share in 0..1: from position and duration, else from [progressPercent]. */
    val progressPercentage: Float
        get() = when {
            duration > 0L -> (position.toFloat() / duration.toFloat()).coerceIn(0f, 1f)
            progressPercent != null -> (progressPercent / 100f).coerceIn(0f, 1f)
            else -> 0f
        }

    /** Watched to at least [COMPLETION_THRESHOLD] of the way. */
    fun isCompleted(): Boolean = progressPercentage >= COMPLETION_THRESHOLD

    /** Started but not completed. */
    fun isInProgress(): Boolean = !isCompleted() && (position > 0L || (progressPercent ?: 0f) > 0f)

    companion object {
        const val COMPLETION_THRESHOLD = 0.9f
        const val SOURCE_LOCAL = "local"
    }
}
