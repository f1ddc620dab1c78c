/*
 * Asks the progress service to ensure the episode progress snapshot exists for one cache key,
 * passing false.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.CoroutineScope

internal class AiredEpisodesSnapshotLoader(
    private val service: TraktProgressService,
    private val cacheKey: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.ensureEpisodeProgressSnapshot(cacheKey, false)
    }
}
