package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates the active progress provider while collecting the provider flow.
 */
internal class ActiveProviderCollector(
    private val repository: WatchProgressRepositoryImpl
) : FlowCollector<TrackingProgressProvider?> {
    /**
     * A null provider clears the active id, so no provider counts as active.
     */
    override suspend fun emit(value: TrackingProgressProvider?) {
        repository.activeProgressProviderId = value?.providerId
    }
}
