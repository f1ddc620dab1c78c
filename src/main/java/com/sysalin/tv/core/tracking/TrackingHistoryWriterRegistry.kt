/*
 * Indexes the injected history writers by provider id once, at construction.
 */
package com.sysalin.tv.core.tracking

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingHistoryWriterRegistry @Inject constructor(
    private val writers: Set<@JvmSuppressWildcards TrackingHistoryWriter>,
) {
    /**
     * associateBy keeps only the last of writers sharing an id.
     */
    private val writersById = writers.associateBy { it.providerId }

    /** The writer of the provider [id], if any. */
    fun writer(id: TrackingProviderId): TrackingHistoryWriter? = writersById[id]
}
