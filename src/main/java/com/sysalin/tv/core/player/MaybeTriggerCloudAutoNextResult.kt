package com.sysalin.tv.core.player

import com.sysalin.tv.core.cloud.CloudLibraryFile
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackContext
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackResult

/**
 * Resolves playback of the next cloud library file for auto-next.
 */
internal suspend fun ExternalPlaybackTracker.resolveCloudPlayback(
    context: CloudLibraryPlaybackContext,
    nextFile: CloudLibraryFile
): CloudLibraryPlaybackResult = cloudLibraryRepository.resolvePlayback(context.item, nextFile)
