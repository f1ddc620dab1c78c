package com.sysalin.tv.core.debrid

import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.domain.model.AddonStreams
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the configured debrid providers hold the torrents of a stream list ready to play. A
 * provider is asked through [LocalDebridService], which has no cache check yet: no stream is
 * marked or annotated until it does.
 */
@Singleton
class LocalDebridAvailabilityService @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val localDebridService: LocalDebridService,
) {
    /** [groups] with the torrents a provider will be asked about marked as being checked. */
    fun markChecking(groups: List<AddonStreams>): List<AddonStreams> = groups

    /** [groups] with each asked torrent's cached or not-cached state, one group per group given. */
    suspend fun annotateCachedAvailability(groups: List<AddonStreams>): List<AddonStreams> = groups
}
