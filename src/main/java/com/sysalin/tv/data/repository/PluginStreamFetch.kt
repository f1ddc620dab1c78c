/*
 * Runs the local-plugin stream search as one of several jobs that feed a shared result channel. It
 * maps the video ID to a TMDB ID, builds a plugin request, waits while plugin search is paused,
 * then streams plugin results into the channel. Jobs share completedJobs and totalJobs, so
 * whichever job finishes last closes the channel.
 */
package com.sysalin.tv.data.repository

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.core.plugin.resolvePluginSeasonEpisode
import com.sysalin.tv.domain.model.AddonStreams
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest

/**
 * The local-plugin job of [StreamRepositoryImpl.fetchStreamsFromAllSources]. It always counts
 * itself as a completed job and closes [resultChannel] once every job has finished.
 */
internal data class PluginStreamFetch(
    private val repository: StreamRepositoryImpl,
    private val videoId: String,
    private val type: String,
    private val season: Int?,
    private val episode: Int?,
    private val completedJobs: AtomicInteger,
    private val totalJobs: Int,
    private val resultChannel: Channel<AddonStreams>,
    private val hasCompatiblePlugins: Boolean,
) {
    /**
     * The early returns still pass through finally, so this job is counted as done even when no
     * plugin applies or no request can be built.
     */
    suspend fun run() {
        val startedAtMs = SystemClock.elapsedRealtime()
        var addonOutcome = "done"
        try {
            if (!hasCompatiblePlugins) {
                return
            }

            // Convert IMDB ID to TMDB ID if necessary
            val tmdbId = repository.tmdbService.ensureTmdbId(videoId, type)
            Log.d("StreamRepositoryImpl", "Video ID: $videoId -> TMDB ID: $tmdbId (type: $type)")

            val request = repository.buildPluginRequest(
                id = tmdbId,
                type = type,
                originalVideoId = videoId
            ) ?: return
            // The returned pair supplies the season (first) and episode (second) passed to the
            // plugins.
            val pluginScope = resolvePluginSeasonEpisode(videoId = videoId, season = season, episode = episode)
            // While plugin search is paused nothing is emitted, so first() waits until it resumes
            repository.localPluginSearchPaused
                .transformLatest { isPaused ->
                    if (isPaused) {
                        // transformLatest cancels a running search when the paused flag changes,
                        // so pausing mid-search stops it and the next resume starts it again from
                        // scratch.
                        return@transformLatest
                    }
                    repository.streamLocalPlugins(
                        tmdbId = request.id,
                        mediaType = request.mediaType,
                        sourceVideoId = request.source,
                        season = pluginScope.first,
                        episode = pluginScope.second,
                        resultChannel = resultChannel
                    )
                    // This emission completes first(), which ends collection of the paused-state
                    // flow.
                    emit(Unit)
                }
                .first()
        } catch (e: Exception) {
            // Cancellation must propagate so the caller's coroutine can stop; only other failures
            // are logged as errors.
            if (e is CancellationException) throw e
            addonOutcome = "error"
            Log.e("StreamRepositoryImpl", "Plugin execution failed: ${e.message}")
        } finally {
            val pluginElapsedMs = SystemClock.elapsedRealtime() - startedAtMs
            Log.i("StreamRepositoryImpl", "ADDON_MS name=plugins ms=$pluginElapsedMs streams=-1 outcome=$addonOutcome")

            // The job whose increment reaches totalJobs closes the channel; with 3 jobs, the third
            // increment returns 3 and triggers the close.
            if (completedJobs.incrementAndGet() >= totalJobs) {
                resultChannel.close()
            }
        }
    }
}
