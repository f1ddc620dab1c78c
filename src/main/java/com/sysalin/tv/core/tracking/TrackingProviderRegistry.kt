/*
 * Sorts the injected scrobble providers by enum ordinal on each call; providers sharing an id are
 * all kept.
 */
package com.sysalin.tv.core.tracking

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingProviderRegistry @Inject constructor(
    private val providers: Set<@JvmSuppressWildcards TrackingProvider>,
) {
    /** In enum declaration order. */
    fun providers(): List<TrackingProvider> = providers.sortedBy { it.providerId.ordinal }
}
