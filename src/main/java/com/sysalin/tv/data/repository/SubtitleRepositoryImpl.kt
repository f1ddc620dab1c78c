/*
 * Gathers subtitles for one video from every enabled add-on that serves the "subtitles" resource
 * for the type and id. It fetches from all of them in parallel and joins their lists. Each fetch
 * is timed and reported to the health store as failed or empty. A timeout, an HTTP error or an
 * exception gives no subtitles for that add-on instead of failing the whole call.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.SubtitleRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** Timeout for one add-on's subtitles, as for its meta and streams. */
private const val SUBTITLE_FETCH_TIMEOUT_MS = 90_000L

@Singleton
class SubtitleRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: AddonApi,
    private val addonRepository: AddonRepositoryImpl,
    private val healthStore: AddonHealthStore,
) : SubtitleRepository {

    /**
     * awaitAll returns results in the order of the filtered add-ons, so the joined list keeps that
     * order, and coroutineScope returns only after every fetch ends.
     */
    override suspend fun getSubtitles(type: String, videoId: String): List<Subtitle> = coroutineScope {
        // first() reads the installed add-ons once, so a change made while the fetches run is not
        // followed.
        addonRepository.getInstalledAddons().first().enabledAddons()
            .filter { it.servesResource("subtitles", type, videoId) }
            .map { addon ->
                async {
                    // This is a monotonic clock, so a wall-clock change during the fetch does not
                    // skew the start time given to the health store.
                    val startMs = SystemClock.elapsedRealtime()
                    try {
                        val response = withTimeoutOrNull(SUBTITLE_FETCH_TIMEOUT_MS) {
                            api.getSubtitles(addonResourceUrl(addon.baseUrl, "subtitles", type, videoId))
                        }
                        // A timeout (null response), an HTTP error and a missing body each give an
                        // empty list here.
                        val subtitles = response?.takeIf { it.isSuccessful }?.body()?.subtitles.orEmpty()
                        healthStore.recordFetch(addon.baseUrl, startMs, failed = response?.isSuccessful != true, empty = subtitles.isEmpty())
                        subtitles.map { it.toDomain(addon.displayName, addon.logo) }
                    } catch (e: CancellationException) {
                        // Rethrown so that a cancelled caller is not logged and recorded as an
                        // add-on failure.
                        throw e
                    } catch (e: Exception) {
                        Log.w("SubtitleRepository", "Subtitles failed addon=${addon.displayName}: ${e.message}")
                        healthStore.recordFetch(addon.baseUrl, startMs, failed = true)
                        emptyList()
                    }
                }
            }
            .awaitAll()
            .flatten()
    }
}
