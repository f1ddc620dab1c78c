/*
 * Fans a stream lookup out to every addon plus one cache-check job, then collects their results
 * through a shared unlimited channel and emits a growing snapshot after each batch. All jobs share
 * the same channel, attempt counter and source total to track completion. The collecting loop
 * takes whatever results are queued and marks and annotates them with debrid cache availability.
 * It then merges them into the accumulated list and emits a copy, repeating until the channel is
 * closed.
 */
package com.sysalin.tv.data.repository

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridSettings
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class FetchStreamsFromAllSourcesCollector(
    private val streamAddons: List<Addon>,
    private val repository: StreamRepositoryImpl,
    private val collector: FlowCollector<NetworkResult<List<AddonStreams>>>,
    private val accumulatedResults: MutableList<AddonStreams>,
    private val attemptedFailures: MutableList<StreamRepositoryImpl.StreamAttemptFailure>,
    private val type: String,
    private val videoId: String,
    private val hasCompatiblePlugins: Boolean,
    private val season: Int?,
    private val episode: Int?,
    private val debridSettings: DebridSettings,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val channel = Channel<AddonStreams>(Channel.UNLIMITED)
        val attemptedCount = AtomicInteger(0)
        // The extra one counts the cache-check job launched below, so with 3 addons every job sees
        // a total of 4.
        val totalSources = streamAddons.size + 1
        streamAddons.forEach { addon ->
            scope.launch {
                repository.fetchAddonWithTimeout(
                    scope = scope,
                    addon = addon,
                    attemptedFailures = attemptedFailures,
                    completedJobs = attemptedCount,
                    totalJobs = totalSources,
                    resultChannel = channel,
                    type = type,
                    videoId = videoId,
                )
            }
        }
        scope.launch {
            launchCacheCheck(
                hasCompatiblePlugins,
                repository,
                videoId,
                type,
                season,
                episode,
                attemptedCount,
                totalSources,
                channel,
            )
        }
        // Suspends until a result arrives, and only finishes once the channel is closed, so invoke
        // does not return before then.
        for (firstResult in channel) {
            val batch = mutableListOf(firstResult)
            // Drain everything already queued into the same batch
            while (true) {
                // tryReceive never suspends; on an empty channel it fails, getOrNull gives null,
                // and the drain stops.
                val next = channel.tryReceive().getOrNull() ?: break
                batch.add(next)
            }
            val cacheCheckStartTime = SystemClock.elapsedRealtime()
            // Mark the batch as being checked
            val checking = repository.localDebridAvailabilityService.markChecking(batch)
            // Annotate the marked batch with cached debrid availability
            val cached = repository.localDebridAvailabilityService
                .annotateCachedAvailability(checking)
            val cacheCheckElapsed = SystemClock.elapsedRealtime() - cacheCheckStartTime
            Log.i("StreamRepositoryImpl", "CACHECHECK_MS ms=$cacheCheckElapsed batch_groups=${batch.size} batch_streams=${batch.sumOf { it.streams.size }}")
            // Falls back to the unannotated batch when annotation returns a different group count,
            // e.g. 3 groups in but 2 out, so no group is lost from the merge.
            val resolvedBatch = if (cached.size == batch.size) cached else batch
            resolvedBatch.forEach { groupWithCache ->
                repository.mergePresentedResult(
                    accumulatedResults,
                    groupWithCache,
                    debridSettings,
                )
            }
            // toList emits a copy, so later merges into accumulatedResults do not change a list
            // already handed to the collector.
            collector.emit(NetworkResult.Success(accumulatedResults.toList()))
            Log.d("StreamRepositoryImpl", "Emitted ${accumulatedResults.size} addon(s), latest batch of ${resolvedBatch.size}: ${resolvedBatch.joinToString { "${it.addonName}(${it.streams.size})" }}")
        }
    }
}
