/*
 * Indexes the injected library providers by provider id once; both lookups read that map.
 */
package com.sysalin.tv.core.tracking

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingLibraryProviderRegistry @Inject constructor(
    private val providers: Set<@JvmSuppressWildcards TrackingLibraryProvider>,
) {
    /**
     * Providers sharing an id collapse to the last one, here and in providers().
     */
    private val providersById = providers.associateBy { it.providerId }

    /** In enum declaration order. */
    fun providers(): List<TrackingLibraryProvider> = providersById.values.sortedBy { it.providerId.ordinal }

    fun provider(id: TrackingProviderId): TrackingLibraryProvider? = providersById[id]
}
