package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.launch

/**
 * Launches artwork hydration on syncScope for items missing both poster and
 * backdrop that have not been hydrated yet.
 */
internal class AllProgressArtworkHydrationLauncher(
    private val repository: WatchProgressRepositoryImpl
) {
    suspend operator fun invoke(progressItems: List<WatchProgress>) {
        val needsHydration = progressItems.filter {
            // Only items lacking both poster and backdrop qualify, which is stricter than the full
            // hydrator.
            it.poster == null && it.backdrop == null &&
                it.contentId !in repository.hydratedProgressIds
        }
        if (needsHydration.isNotEmpty()) {
            // Launched rather than awaited, so invoke returns before artwork hydration finishes.
            repository.syncScope.launch {
                repository.hydrateProgressArtwork(needsHydration)
            }
        }
    }
}
