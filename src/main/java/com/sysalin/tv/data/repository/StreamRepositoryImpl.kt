package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.StreamDebridCacheState
import android.content.Context
import android.util.Log
import com.squareup.moshi.Moshi
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridStreamPresentation
import com.sysalin.tv.core.debrid.LocalDebridAvailabilityService
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.health.HealthOutcome
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.data.remote.dto.StreamDto
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.StreamRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Timeout for individual addon fetches. */
private const val ADDON_STREAM_FETCH_TIMEOUT_MS = 90_000L

/**
 * Progressive mode allows twice the default 90 second limit.
 */
private const val PROGRESSIVE_ADDON_STREAM_FETCH_TIMEOUT_MS = 180_000L

private val FINAL_DEBRID_STATES = setOf(
    StreamDebridCacheState.CACHED,
    StreamDebridCacheState.NOT_CACHED
)

private const val TAG = "StreamRepositoryImpl"

@Singleton
class StreamRepositoryImpl @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val api: AddonApi,
    internal val okHttpClient: OkHttpClient,
    internal val moshi: Moshi,
    private val addonRepository: AddonRepository,
    private val pluginManager: PluginManager,
    private val profileManager: ProfileManager,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val tmdbService: TmdbService,
    private val debridStreamPresentation: DebridStreamPresentation,
    internal val localDebridAvailabilityService: LocalDebridAvailabilityService,
    private val healthStore: AddonHealthStore,
) : StreamRepository {

    data class StreamAttemptFailure(val addonName: String, val kind: StreamFailureKind, val detail: String)

    enum class StreamFailureKind { MISSING, REQUEST_FAILED }

    override fun getStreamsFromAllAddons(
        type: String,
        videoId: String,
        season: Int?,
        episode: Int?
    ): Flow<NetworkResult<List<AddonStreams>>> = flow {
        emit(NetworkResult.Loading)
        val streamAddons = addonRepository.getInstalledAddons().first().enabledAddons()
            .filter { it.servesResource("stream", type, videoId) }
        // DebridSettingsDataStore does not give its settings yet: the defaults, no provider set.
        val debridSettings = DebridSettings()
        val results = mutableListOf<AddonStreams>()
        val failures = Collections.synchronizedList(mutableListOf<StreamAttemptFailure>())
        coroutineScope {
            // No local plugin can run without the plugin runtime, so none is compatible.
            FetchStreamsFromAllSourcesCollector(
                streamAddons, this@StreamRepositoryImpl, this@flow, results, failures,
                type, videoId, false, season, episode, debridSettings
            )(this)
        }
        if (results.isEmpty()) {
            // An add-on that failed makes the outcome an error; add-ons that had nothing make it empty.
            val failed = failures.filter { it.kind == StreamFailureKind.REQUEST_FAILED }
            emit(
                if (failed.isEmpty()) NetworkResult.Success(emptyList())
                else NetworkResult.Error(failed.joinToString("\n") { "${it.addonName}: ${it.detail}" })
            )
        }
    }

    /**
     * The add-on's streams for [videoId]; a progressive AIOStreams add-on reports each batch to
     * [onStreamsFound] as it arrives (falling back to its plain stream resource).
     */
    internal suspend fun getStreamsFromAddon(
        baseUrl: String,
        type: String,
        videoId: String,
        addonName: String,
        addonLogo: String?,
        onStreamsFound: (suspend (streams: List<Stream>, partial: Boolean) -> Unit)? = null
    ): NetworkResult<List<Stream>> {
        if (isProgressiveAioStreamsUrl(baseUrl)) {
            val progressive = withContext(Dispatchers.IO) {
                ProgressiveStreamFetcher(baseUrl, this@StreamRepositoryImpl, type, videoId, addonName, addonLogo, onStreamsFound)
                    .fetch(this)
            }
            if (progressive != null) return progressive
        }
        return try {
            val response = api.getStreams(addonResourceUrl(baseUrl, "stream", type, videoId))
            val body = response.body()
            if (response.isSuccessful && body != null) {
                NetworkResult.Success(body.streams.map { it.toDomain(addonName, addonLogo) })
            } else {
                NetworkResult.Error(response.message().ifBlank { "HTTP ${response.code()}" }, response.code())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            NetworkResult.Error(e.message ?: context.getString(R.string.stream_error_detail_addon_request_failed))
        }
    }

    /**
     * Streams the add-on put in its meta, on the video [videoId] ("streams" of a video, which the
     * meta DTOs do not read), for an add-on whose stream resource had none.
     */
    internal suspend fun fetchInlineStreamsFromMeta(addon: Addon, type: String, videoId: String): List<Stream> {
        val metaId = SERIES_VIDEO_ID.matchEntire(videoId)?.groupValues?.get(1) ?: videoId
        if (!addon.servesResource("meta", type, metaId)) return emptyList()
        return try {
            val request = Request.Builder().url(addonResourceUrl(addon.baseUrl, "meta", type, metaId)).build()
            val body = withContext(Dispatchers.IO) {
                okHttpClient.newCall(request).execute().use { if (it.isSuccessful) it.body.string() else null }
            } ?: return emptyList()
            val meta = moshi.adapter(Map::class.java).fromJson(body)?.get("meta") as? Map<*, *> ?: return emptyList()
            val video = (meta["videos"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().firstOrNull { it["id"] == videoId }
            val adapter = moshi.adapter(StreamDto::class.java)
            (video?.get("streams") as? List<*>).orEmpty().mapNotNull { raw ->
                runCatching { adapter.fromJsonValue(raw) }.getOrNull()?.toDomain(addon.displayName, addon.logo)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.d(TAG, "Inline meta streams failed addon=${addon.displayName}: ${e.message}")
            emptyList()
        }
    }

    internal fun buildMissingStreamFailure(addon: Addon): StreamAttemptFailure =
        StreamAttemptFailure(addon.displayName, StreamFailureKind.MISSING, "No streams")

    /** A 404 means the add-on has no streams for the video, anything else a failed request. */
    internal fun buildAddonFailure(addon: Addon, result: NetworkResult.Error): StreamAttemptFailure =
        StreamAttemptFailure(
            addon.displayName,
            if (result.code == 404) StreamFailureKind.MISSING else StreamFailureKind.REQUEST_FAILED,
            result.message
        )

    /** Records an add-on's fetch ([outcome] as fetchAddonWithTimeout names it) in its health. */
    internal fun recordAddonHealth(baseUrl: String, outcome: String, latencyMs: Long) {
        val healthOutcome = when (outcome) {
            "ok", "ok_inline" -> HealthOutcome.SUCCESS
            "empty" -> HealthOutcome.EMPTY
            "error", "timeout" -> HealthOutcome.FAILURE
            // A cancelled search says nothing about the add-on.
            else -> return
        }
        healthStore.record(baseUrl, healthOutcome, latencyMs)
    }

    /**
     * Adds [group] to [results] as shown (without uncached debrid streams when those are hidden).
     * It takes the place of the add-on's group when it replaces it or that group was a progressive
     * snapshot, so an add-on's last list stands alone.
     */
    internal fun mergePresentedResult(results: MutableList<AddonStreams>, group: AddonStreams, debridSettings: DebridSettings) {
        val presented = if (debridSettings.streamPreferences.showUncached) group else group.copy(
            streams = group.streams.filter { it.debridCacheStatus?.state != StreamDebridCacheState.NOT_CACHED }
        )
        val index = results.indexOfFirst {
            it.addonName == group.addonName && (group.replaceExisting || it.isProgressiveSnapshot)
        }
        if (index >= 0) results[index] = presented else results += presented
    }

    internal fun encodePathSegment(value: String): String = encodeAddonPathSegment(value)

    /**
     * The group a plugin scraper's streams are shown under: its repository's name when grouping by
     * repository (the scraper's own name when the repository is unknown), else the scraper's name.
     */
    internal fun pluginAddonName(
        scraperInfo: ScraperInfo,
        groupByRepository: Boolean,
        repositoriesById: Map<String, PluginRepository>
    ): String =
        if (groupByRepository) repositoriesById[scraperInfo.repositoryId]?.name ?: scraperInfo.name else scraperInfo.name

    /** A plugin scraper's result as a stream of the group [addonName], with its request headers. */
    internal fun toPluginStream(result: LocalScraperResult, scraperInfo: ScraperInfo, addonName: String): Stream = Stream(
        name = result.name ?: scraperInfo.name,
        title = result.title,
        description = listOfNotNull(result.quality, result.size).joinToString(" • ").ifBlank { null },
        url = result.url,
        infoHash = result.infoHash,
        fileIdx = result.fileIdx,
        behaviorHints = result.headers?.takeIf { it.isNotEmpty() }?.let { StreamBehaviorHints(proxyHeaders = it) },
        addonName = addonName
    )
}

/** A series video id, "<meta id>:<season>:<episode>". */
private val SERIES_VIDEO_ID = Regex("(.+):(\\d+):(\\d+)")

/** AIOStreams add-ons serve their streams progressively, as NDJSON. */
internal fun isProgressiveAioStreamsUrl(baseUrl: String): Boolean = baseUrl.contains("aiostreams", ignoreCase = true)

/**
 * The job that fetchStreamsFromAllSources counts beside the add-ons': the local plugins'
 * streams, which PluginStreamFetch fetches once the plugin runtime exists. Until then no plugin is
 * compatible: the job only counts itself as done and closes [resultChannel] when it is the last.
 */
internal fun launchCacheCheck(
    hasCompatiblePlugins: Boolean,
    repository: StreamRepositoryImpl,
    videoId: String,
    type: String,
    season: Int?,
    episode: Int?,
    completedJobs: AtomicInteger,
    totalJobs: Int,
    resultChannel: Channel<AddonStreams>,
) {
    if (completedJobs.incrementAndGet() >= totalJobs) {
        resultChannel.close()
    }
}
