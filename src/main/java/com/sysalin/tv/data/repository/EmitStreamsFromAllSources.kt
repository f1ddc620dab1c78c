/*
 * Gathers the stream groups for one title from every add-on that serves streams and, when
 * compatible ones exist, from the local plugins, and emits them into a flow as NetworkResult
 * values. emitStreamsFromAllSources emits Loading, picks the add-ons and hands the work to
 * collectAddonStreams. That function runs plugins and add-ons concurrently and emits Success lists
 * ordered by orderAndFlatten, while collectSupportingAddonStreams fetches each add-on in parallel
 * and reports each one's group, or null, through a callback. Only when nothing was found does the
 * outer function emit an Error built from the failure messages, or an empty Success.
 */
package com.sysalin.tv.data.repository

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridSettings
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal suspend fun FlowCollector<NetworkResult<List<AddonStreams>>>.emitStreamsFromAllSources(
    addons: List<Addon>,
    impl: StreamRepositoryImpl,
    type: String,
    videoId: String,
    hasCompatiblePlugins: Boolean,
    season: Int?,
    episode: Int?,
    debridSettings: DebridSettings
) {
    emit(NetworkResult.Loading)
    val scrapeStartedAt = SystemClock.elapsedRealtime()
    try {
        val supportingAddons = addons.filter { addon ->
            impl.supportsStreamResource(addon = addon, type = type, videoId = videoId)
        }
        val supportingAddonNames = supportingAddons.map(Addon::displayName)

        // Synchronized because each add-on fetch runs in its own coroutine and may add a message
        // while another does. Only default mode passes this list on, so after a progressive search
        // it stays empty.
        val failures = Collections.synchronizedList(mutableListOf<String>())
        val allStreams = mutableListOf<AddonStreams>()
        // coroutineScope returns only after every producer and fetch launched inside has finished,
        // so allStreams and failures are complete when read below. emitFn is only called from the
        // scope's own body, never from a launched child, which keeps emission in the collecting
        // coroutine as the flow builder requires.
        coroutineScope {
            collectAddonStreams(supportingAddons, impl, { emit(it) }, allStreams, failures, type, videoId, hasCompatiblePlugins, season, episode, debridSettings)
        }
        Log.i("StreamRepositoryImpl", "SCRAPE_TOTAL ms=${SystemClock.elapsedRealtime() - scrapeStartedAt} groups=${allStreams.size} streams=${allStreams.sumOf { it.streams.size }}")

        // Non-empty results were already emitted as Success inside collectAddonStreams; this
        // covers only the case where no source gave a stream. In default mode a Success of the
        // ordered empty list has already gone out, so the Error or empty Success here follows it.
        if (allStreams.isEmpty()) {
            val failureMessage = impl.buildAggregateFailureMessage(
                type = type,
                videoId = videoId,
                totalResponses = supportingAddonNames,
                failures = failures.toList()
            )
            if (failureMessage != null) {
                emit(NetworkResult.Error(failureMessage))
            } else {
                emit(NetworkResult.Success(emptyList()))
            }
        }
    } catch (e: Exception) {
        // Cancellation must propagate so the flow stops; any other exception becomes one Error,
        // using the string resource when the exception has no message.
        if (e is CancellationException) throw e
        android.util.Log.e("StreamRepositoryImpl", "Failed to fetch streams: ${e.message}", e)
        emit(NetworkResult.Error(e.message ?: impl.context.getString(R.string.stream_error_fetch_failed)))
    }
}

private suspend fun CoroutineScope.collectAddonStreams(
    supportingAddons: List<Addon>,
    impl: StreamRepositoryImpl,
    emitFn: suspend (NetworkResult<List<AddonStreams>>) -> Unit,
    allStreams: MutableList<AddonStreams>,
    failures: MutableList<String>,
    type: String,
    videoId: String,
    hasCompatiblePlugins: Boolean,
    season: Int?,
    episode: Int?,
    debridSettings: DebridSettings
) {
    val progressiveEnabled = impl.progressiveStreamLoadingEnabled()
    if (progressiveEnabled) {
        // Progressive mode: collect plugins and addons concurrently into a single Channel
        val resultChannel = Channel<AddonStreams>(Channel.UNLIMITED)
        // Counts running producers: each counts itself before its launch and uncounts in finally,
        // on success or failure, so whichever ends last closes the channel and the consuming loop
        // below can end.
        val producerCount = java.util.concurrent.atomic.AtomicInteger(0)

        // Start plugin collection as a producer (only if there are compatible plugins)
        if (hasCompatiblePlugins) {
            producerCount.incrementAndGet()
            launch {
                try {
                    impl.collectPluginStreams(type, videoId, season, episode)
                        .collect { (scraperInfo, results) ->
                            if (results.isEmpty()) return@collect
                            val repositoriesById = pluginRepositoriesById(impl)
                            val groupByRepository = impl.shouldGroupPluginStreamsByRepository()
                            val addonName = impl.pluginAddonName(scraperInfo, groupByRepository, repositoriesById)
                            val streams = results.map { result ->
                                impl.toPluginStream(result, scraperInfo, addonName)
                            }
                            resultChannel.send(
                                AddonStreams(
                                    addonName = addonName,
                                    addonLogo = null,
                                    streams = streams
                                )
                            )
                            android.util.Log.d("StreamRepositoryImpl", "Streamed ${results.size} results from ${scraperInfo.name}")
                        }
                } catch (e: Exception) {
                    // The failure is logged and swallowed so it cancels neither the add-on
                    // producer nor the consumer through the shared scope; groups already sent
                    // stay.
                    if (e is java.util.concurrent.CancellationException) throw e
                    android.util.Log.e("StreamRepositoryImpl", "Plugin stream collection failed: ${e.message}")
                } finally {
                    if (producerCount.decrementAndGet() == 0) {
                        resultChannel.close()
                    }
                }
            }
        }

        // Start addon fetching as a producer
        if (supportingAddons.isNotEmpty()) {
            producerCount.incrementAndGet()
            launch {
                try {
                    collectSupportingAddonStreams(supportingAddons, impl, type, videoId, debridSettings) { addonStreams ->
                        if (addonStreams != null) {
                            resultChannel.send(addonStreams)
                        }
                    }
                } catch (e: Exception) {
                    if (e is java.util.concurrent.CancellationException) throw e
                    android.util.Log.e("StreamRepositoryImpl", "Addon stream collection failed: ${e.message}")
                } finally {
                    if (producerCount.decrementAndGet() == 0) {
                        resultChannel.close()
                    }
                }
            }
        }

        // If no producers were started, close channel immediately to avoid hanging
        if (producerCount.get() == 0) {
            resultChannel.close()
        }

        // Consume results from the channel and build up the ordered list
        for (addonStreams in resultChannel) {
            allStreams.add(addonStreams)
            // Each emission carries the whole list ordered again, not only the new group: after
            // plugin group A and then add-on group B arrive, the first Success is orderAndFlatten
            // of [A] and the second of [A, B].
            emitFn(
                NetworkResult.Success(
                    orderAndFlatten(
                        data = allStreams,
                        debridSettings = debridSettings,
                        sortMode = impl.streamSortMode,
                        dedupeEnabled = impl.dedupeMergedStreamsEnabled(),
                        installedAddonNames = impl.getInstalledAddonNames(),
                        plexGroupingEnabled = impl.plexGroupingEnabled(),
                        plexDedupPreferredKeys = impl.plexDedupPreferredKeys(),
                        sysalinPreferredAddonMode = impl.sysalinPreferredAddonModeEnabled()
                    )
                )
            )
        }
    } else {
        // Default mode: plugins and addons concurrently, emit once after both complete
        val pluginJob = if (hasCompatiblePlugins) {
            // The catch turns any plugin failure into an empty list, so the await below only
            // throws on cancellation.
            async {
                try {
                    impl.getPluginStreams(type, videoId, season, episode)
                } catch (e: Exception) {
                    if (e is java.util.concurrent.CancellationException) throw e
                    android.util.Log.e("StreamRepositoryImpl", "Plugin streams failed: ${e.message}")
                    emptyList<AddonStreams>()
                }
            }
        } else null

        collectSupportingAddonStreams(supportingAddons, impl, type, videoId, debridSettings, failures) { addonStreams ->
            if (addonStreams != null) {
                // Add-on fetches call this concurrently, hence the lock; plugin groups are added
                // below only after every fetch has returned.
                synchronized(allStreams) { allStreams.add(addonStreams) }
            }
        }

        // Plugin groups go after the add-on groups here; orderAndFlatten then sets the final order
        // by installed add-on names.
        val pluginResults = pluginJob?.await() ?: emptyList()
        allStreams.addAll(pluginResults)

        // Emit final combined result
        emitFn(
            NetworkResult.Success(
                orderAndFlatten(
                    data = allStreams,
                    debridSettings = debridSettings,
                    sortMode = impl.streamSortMode,
                    dedupeEnabled = impl.dedupeMergedStreamsEnabled(),
                    installedAddonNames = impl.getInstalledAddonNames(),
                    plexGroupingEnabled = impl.plexGroupingEnabled(),
                    plexDedupPreferredKeys = impl.plexDedupPreferredKeys(),
                    sysalinPreferredAddonMode = impl.sysalinPreferredAddonModeEnabled()
                )
            )
        )
    }
}

/**
 * Launches one coroutine per add-on and returns only when all have finished. Each calls
 * onAddonResult once, possibly at the same time as others: with the add-on's group, or with null
 * when it threw. A failure message is kept only when failures is given.
 */
private suspend fun CoroutineScope.collectSupportingAddonStreams(
    supportingAddons: List<Addon>,
    impl: StreamRepositoryImpl,
    type: String,
    videoId: String,
    debridSettings: DebridSettings,
    failures: MutableList<String>? = null,
    onAddonResult: suspend (AddonStreams?) -> Unit
) {
    if (supportingAddons.isEmpty()) return
    // Waits for every addon fetch before returning
    coroutineScope {
        for (addon in supportingAddons) {
            launch {
                try {
                    val startedAt = SystemClock.elapsedRealtime()
                    val streams = impl.fetchAddonStreamsSafely(addon, type, videoId, debridSettings)
                    val elapsed = SystemClock.elapsedRealtime() - startedAt
                    Log.i("StreamRepositoryImpl", "SCRAPE_ADDON name=${addon.displayName} ms=$elapsed ok")
                    // mapSuccessResult gives null for an empty list, so an add-on without streams
                    // reaches the callback like a failed one but records no failure.
                    onAddonResult(impl.mapSuccessResult(addon, streams, elapsed))
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Log.w("StreamRepositoryImpl", "Addon ${addon.displayName} failed: ${e.message}")
                    failures?.add(impl.buildAddonFailureMessage(addon.displayName, e))
                    onAddonResult(null)
                }
            }
        }
    }
}
