package com.sysalin.tv.data.repository

/**
 * One skippable segment of a video (intro, recap, credits, ...), in milliseconds of the video.
 * [type] is the provider's own label (AutoSkipSegmentType.fromSkipIntervalType reads it) and
 * [provider] the SkipSource it came from.
 */
data class SkipInterval(
    val startTimeMs: Long,
    val endTimeMs: Long,
    val type: String,
    val provider: String
)
