package com.sysalin.tv.core.player

/**
 * Resolves the skip-intro segments JSON handed to external players.
 */
internal suspend fun ExternalPlaybackTracker.awaitSkipSegmentsJson(metadata: ExternalPlaybackMetadata): String =
    resolveSkipSegmentsJson(metadata)
