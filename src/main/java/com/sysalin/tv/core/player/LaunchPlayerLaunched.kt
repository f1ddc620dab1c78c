package com.sysalin.tv.core.player

import android.content.Context

/**
 * Starts the external player with the resolved position and skip segments.
 *
 * @return true if a player was successfully launched
 */
internal fun ExternalPlaybackTracker.launchPlayerLaunched(
    url: String,
    title: String,
    headers: Map<String, String>,
    position: Long,
    startFromBeginning: Boolean,
    subtitles: List<SubtitleInput>,
    skipSegmentsJson: String,
    context: Context
): Boolean = doLaunch(url, title, headers, position, startFromBeginning, subtitles, skipSegmentsJson, context)
