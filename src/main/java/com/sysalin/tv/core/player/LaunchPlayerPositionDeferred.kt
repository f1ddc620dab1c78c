package com.sysalin.tv.core.player

/**
 * Start position for the external player: 0 when starting from the beginning, the given
 * position when it is positive, otherwise the saved resume position.
 */
internal suspend fun ExternalPlaybackTracker.resolveStartPosition(
    startFromBeginning: Boolean,
    startPositionMs: Long,
    metadata: ExternalPlaybackMetadata
): Long {
    if (startFromBeginning) return 0

    // A zero or negative position counts as unset, so the saved resume point applies.
    return if (startPositionMs > 0) startPositionMs else getResumePosition(metadata)
}
