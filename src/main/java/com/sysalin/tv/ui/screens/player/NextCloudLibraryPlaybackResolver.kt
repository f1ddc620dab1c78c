/*
 * Wraps one cloud-library playback lookup as a suspend callable that asks the controller's
 * repository to resolve the context's item with the given next file.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.cloud.CloudLibraryFile
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackContext
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackResult

internal class NextCloudLibraryPlaybackResolver(
    private val controller: PlayerRuntimeController,
    private val playbackContext: CloudLibraryPlaybackContext,
    private val nextFile: CloudLibraryFile,
) {
    suspend operator fun invoke(): CloudLibraryPlaybackResult {
        return controller.cloudLibraryRepository.resolvePlayback(playbackContext.item, nextFile)
    }
}
