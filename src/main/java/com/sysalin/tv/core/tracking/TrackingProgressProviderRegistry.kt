/*
 * Indexes the injected providers by their id, fails construction on duplicate ids, and serves
 * lookups and an ordered list.
 */
package com.sysalin.tv.core.tracking

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingProgressProviderRegistry @Inject constructor(
    providers: Set<@JvmSuppressWildcards TrackingProgressProvider>,
) {
    private val providersById = providers.associateBy { it.providerId }

    init {
        require(providersById.size == providers.size)
    }

    /**
     * Ordering follows the enum declaration: TRAKT, then SIMKL, then MDBLIST.
     */
    fun providers(): List<TrackingProgressProvider> = providersById.values.sortedBy { it.providerId.ordinal }

    fun provider(id: TrackingProviderId): TrackingProgressProvider? = providersById[id]
}
