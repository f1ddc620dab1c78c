package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

/**
 * Collects items still missing poster/backdrop/title metadata that have not
 * been hydrated yet and hydrates them.
 */
internal class AllProgressHydrator(
    private val repository: WatchProgressRepositoryImpl
) {
    suspend operator fun invoke(enriched: List<WatchProgress>) {
        // One missing field is enough to qualify an item, but ids already in hydratedProgressIds
        // are skipped.
        val toHydrate = enriched.filter {
            (it.poster == null || it.backdrop == null || it.episodeTitle == null) &&
                it.contentId !in repository.hydratedProgressIds
        }
        if (toHydrate.isNotEmpty()) {
            repository.hydrateMetadata(toHydrate)
        }
    }
}
