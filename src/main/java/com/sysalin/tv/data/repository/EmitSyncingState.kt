package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.getProviderId
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Uses the provider's refresh state, or the remote sync state when the mode has no provider.
internal suspend fun FlowCollector<Boolean>.emitSyncingState(
    mode: LibrarySourceMode,
    repository: LibraryRepositoryImpl
) {
    val providerId = mode.getProviderId()
    val provider = providerId?.let { repository.trackingProviders.provider(it) }
    // Falls back to the remote sync state also when the mode names a provider with no registered
    // instance.
    val refreshing = provider?.isRefreshing ?: repository._isSyncingFromRemote
    emitAll(refreshing)
}
