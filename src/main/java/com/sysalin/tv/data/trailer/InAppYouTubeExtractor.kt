package com.sysalin.tv.data.trailer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InAppYouTubeExtractor @Inject constructor() {

    /** Container order of trailer formats: mp4 first, then webm, then any other container. */
    internal fun containerPreference(ext: String?): Int = when (ext?.trim()?.lowercase()) {
        "mp4", "m4a" -> 0
        "webm" -> 1
        else -> 2
    }

    /**
     * The formats ranked best first: default audio track, then lower priority, higher score, no
     * "n" parameter, preferred container.
     */
    internal fun rankCandidates(candidates: List<StreamCandidate>): List<StreamCandidate> =
        candidates.sortedWith(
            ThenByContainerComparator(
                ThenByHasNComparator(
                    ThenByScoreDescendingComparator(
                        ThenByPriorityComparator(DefaultAudioTrackComparator())
                    )
                ),
                this
            )
        )

    /**
     * YouTube's watch pages are an outside service that is not rebuilt: there is no extraction
     * here, so each attempt fails with this message.
     */
    @Suppress("UNUSED_PARAMETER")
    internal suspend fun extractPlaybackSourceInternal(
        youtubeUrl: String,
        refreshWatchConfig: Boolean
    ): TrailerPlaybackSource? {
        throw IllegalStateException("YouTube trailer extraction is not available")
    }
}

/** The URL without its query, for logs. */
internal fun summarizeUrl(url: String?): String =
    url?.substringBefore('?')?.take(80).orEmpty()
