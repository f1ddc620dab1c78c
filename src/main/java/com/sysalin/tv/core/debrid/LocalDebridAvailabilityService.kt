package com.sysalin.tv.core.debrid

import android.util.Log
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamDebridCacheState
import com.sysalin.tv.domain.model.StreamDebridCacheStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/**
 * Whether the configured debrid service (the first with a key that checks its cache) holds the
 * torrents of a stream list ready to play. Without such a service nothing is marked.
 */
@Singleton
class LocalDebridAvailabilityService @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val localDebridService: LocalDebridService,
) {
    private suspend fun cacheCheckService(): DebridServiceCredential? =
        DebridProviders.configuredServices(dataStore.settings.first())
            .firstOrNull { it.provider.supports(DebridProviderCapability.CacheCheck) }

    /** [groups] with the torrents a service will be asked about marked as being checked. */
    suspend fun markChecking(groups: List<AddonStreams>): List<AddonStreams> {
        val service = cacheCheckService() ?: return groups
        return groups.mapStreams { stream ->
            if (stream.needsLocalDebridResolve() && stream.debridCacheStatus == null) {
                stream.copy(debridCacheStatus = StreamDebridCacheStatus(StreamDebridCacheState.CHECKING, service.provider.id))
            } else stream
        }
    }

    /** [groups] with each asked torrent's cached or not-cached state (unknown when the service failed), one group per group given. */
    suspend fun annotateCachedAvailability(groups: List<AddonStreams>): List<AddonStreams> {
        val service = cacheCheckService() ?: return groups
        val checking = groups.flatMap { it.streams }.filter { it.debridCacheStatus?.state == StreamDebridCacheState.CHECKING }
        val hashes = checking.mapNotNull { DebridTarget.of(it, null, null)?.infoHash }.distinct()
        if (hashes.isEmpty()) return groups
        val cached = try {
            localDebridService.cachedHashes(service, hashes)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("LocalDebridAvailability", "cache check failed: ${e.message}")
            null
        }
        return groups.mapStreams { stream ->
            if (stream.debridCacheStatus?.state != StreamDebridCacheState.CHECKING) return@mapStreams stream
            val state = when {
                cached == null -> StreamDebridCacheState.UNKNOWN
                DebridTarget.of(stream, null, null)?.infoHash in cached -> StreamDebridCacheState.CACHED
                else -> StreamDebridCacheState.NOT_CACHED
            }
            stream.copy(debridCacheStatus = StreamDebridCacheStatus(state, service.provider.id))
        }
    }

    private fun List<AddonStreams>.mapStreams(transform: (Stream) -> Stream) = map { it.copy(streams = it.streams.map(transform)) }
}
