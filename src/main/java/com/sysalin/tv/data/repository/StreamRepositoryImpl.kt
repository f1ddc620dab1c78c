package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.StreamDebridCacheState
import android.content.Context
import android.util.Log
import com.squareup.moshi.Moshi
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.debrid.DebridStreamPresentation
import com.sysalin.tv.core.debrid.LocalDebridAvailabilityService
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.debrid.DebridTarget
import com.sysalin.tv.core.debrid.DirectDebridStreamFilter
import com.sysalin.tv.core.player.StreamAutoPlaySelector
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import com.sysalin.tv.core.health.HealthOutcome
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.plugin.resolvePluginSeasonEpisode
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.tmdb.tmdbMediaType
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.data.remote.dto.StreamDto
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.DebridStreamAttribute
import com.sysalin.tv.domain.model.DebridStreamPreferences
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
internal const val ADDON_STREAM_FETCH_TIMEOUT_MS = 90_000L

/**
 * Progressive mode allows twice the default 90 second limit.
 */
internal const val PROGRESSIVE_ADDON_STREAM_FETCH_TIMEOUT_MS = 180_000L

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
    internal val pluginManager: PluginManager,
    private val profileManager: ProfileManager,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    internal val tmdbService: TmdbService,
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
        val addons = addonRepository.getInstalledAddons().first().enabledAddons()
        val debridSettings = debridSettingsDataStore.settings.first()
        streamSortMode = debridSettings.streamPreferences.sortMode
        val hasCompatiblePlugins = pluginManager.enabledScrapers(tmdbMediaType(type)).isNotEmpty()
        emitStreamsFromAllSources(addons, this@StreamRepositoryImpl, type, videoId, hasCompatiblePlugins, season, episode, debridSettings)
    }

    /** The stream order the debrid settings chose (one of the [StreamSortMode] keys), for the search running. */
    @Volatile
    internal var streamSortMode: String = StreamSortMode.DEFAULT

    internal fun supportsStreamResource(addon: Addon, type: String, videoId: String): Boolean =
        addon.servesResource("stream", type, videoId)

    /**
     * Progressive loading (each add-on's streams as it answers, failures unreported) has no
     * setting in the app: the default mode, all answers at once, failures reported.
     */
    internal fun progressiveStreamLoadingEnabled(): Boolean = false

    /** Streams found by more than one source show once, except in the add-ons' original order. */
    internal fun dedupeMergedStreamsEnabled(): Boolean = streamSortMode != StreamSortMode.ORIGINAL

    internal suspend fun getInstalledAddonNames(): List<String> =
        addonRepository.getInstalledAddons().first().enabledAddons().map { it.displayName }

    /** Plex grouping, its preferred servers and the preferred add-on mode have no setting in the app: off. */
    internal fun plexGroupingEnabled(): Boolean = false

    internal fun plexDedupPreferredKeys(): List<String> = emptyList()

    internal fun sysalinPreferredAddonModeEnabled(): Boolean = false

    /**
     * The local plugins' results for the title once every scraper answered (the plugins take TMDB
     * ids: none run for a title TMDB does not know).
     */
    internal fun collectPluginStreams(type: String, videoId: String, season: Int?, episode: Int?): Flow<Pair<ScraperInfo, List<LocalScraperResult>>> = flow {
        val request = buildPluginRequest(tmdbService.ensureTmdbId(videoId, type), type, videoId) ?: return@flow
        val (pluginSeason, pluginEpisode) = resolvePluginSeasonEpisode(videoId, season, episode)
        pluginManager.executeScrapers(request.id, request.mediaType, pluginSeason, pluginEpisode).forEach { emit(it) }
    }

    /**
     * The local plugins' streams as stream groups once every scraper answered, their torrents
     * checked against the debrid cache as the add-ons' are.
     */
    internal suspend fun getPluginStreams(type: String, videoId: String, season: Int?, episode: Int?): List<AddonStreams> {
        val results = mutableListOf<AddonStreams>()
        coroutineScope {
            FetchStreamsFromAllSourcesCollector(
                emptyList(), this@StreamRepositoryImpl, FlowCollector { }, results, mutableListOf(),
                type, videoId, true, season, episode, debridSettingsDataStore.settings.first()
            )(this)
        }
        return results
    }

    /** The plugins' settings switch: their streams under their repository's name rather than their scraper's. */
    internal suspend fun shouldGroupPluginStreamsByRepository(): Boolean = pluginManager.groupStreamsByRepository.first()

    /** While true, the plugins' search waits; nothing pauses it in this build. */
    internal val localPluginSearchPaused = MutableStateFlow(false)

    /** What the plugins are asked for: the TMDB id [id] of the title [originalVideoId]; null without one. */
    internal fun buildPluginRequest(id: String?, type: String, originalVideoId: String): PluginRequest? =
        id?.let { PluginRequest(it, tmdbMediaType(type), originalVideoId) }

    /** Sends each scraper's streams to [resultChannel] as one group, as it answers. */
    internal suspend fun streamLocalPlugins(
        tmdbId: String,
        mediaType: String,
        sourceVideoId: String,
        season: Int?,
        episode: Int?,
        resultChannel: Channel<AddonStreams>
    ) {
        Log.d(TAG, "plugins for $sourceVideoId as $mediaType $tmdbId")
        pluginManager.executeScrapersStreaming(tmdbId, mediaType, season, episode).collect(
            LocalPluginStreamCollector(this, shouldGroupPluginStreamsByRepository(), pluginRepositoriesById(this), resultChannel)
        )
    }

    /**
     * [addon]'s streams for [videoId], as the single-add-on search gives them (with its timeout,
     * health record, inline meta fallback and debrid cache marks); a failed request throws.
     */
    internal suspend fun fetchAddonStreamsSafely(addon: Addon, type: String, videoId: String, debridSettings: DebridSettings): List<Stream> {
        val results = mutableListOf<AddonStreams>()
        val failures = Collections.synchronizedList(mutableListOf<StreamAttemptFailure>())
        coroutineScope {
            FetchStreamsFromAllSourcesCollector(
                listOf(addon), this@StreamRepositoryImpl, FlowCollector { }, results, failures,
                type, videoId, false, null, null, debridSettings
            )(this)
        }
        failures.firstOrNull { it.kind == StreamFailureKind.REQUEST_FAILED }?.let { throw IOException(it.detail) }
        return results.flatMap { it.streams }
    }

    /** [addon]'s group of [streams]; null when it had none. */
    internal fun mapSuccessResult(addon: Addon, streams: List<Stream>, elapsedMs: Long): AddonStreams? {
        Log.d(TAG, "addon ${addon.displayName}: ${streams.size} streams in $elapsedMs ms")
        return streams.takeIf { it.isNotEmpty() }?.let { AddonStreams(addon.displayName, addon.logo, it) }
    }

    internal fun buildAddonFailureMessage(addonName: String, e: Exception): String =
        "$addonName: ${e.message ?: context.getString(R.string.stream_error_detail_addon_request_failed)}"

    /** The failed add-ons' messages, one a line; null when none failed (they had no streams). */
    internal fun buildAggregateFailureMessage(type: String, videoId: String, totalResponses: List<String>, failures: List<String>): String? {
        Log.d(TAG, "no streams for $type $videoId from ${totalResponses.size} add-ons, ${failures.size} failed")
        return failures.takeIf { it.isNotEmpty() }?.joinToString("\n")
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
        val presented = debridStreamPresentation.visible(group, debridSettings)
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

/** The stream orders of the debrid settings' sort choice. */
object StreamSortMode {
    /** The installed add-on order, each stream once. */
    const val DEFAULT = "default"
    /** As the add-ons sent them, duplicates kept. */
    const val ORIGINAL = "original"
    const val QUALITY = "quality"
    const val SIZE_DESC = "size_desc"
    const val SIZE_ASC = "size_asc"
    /** By the best audio tag, then the most channels. */
    const val BEST_AUDIO = "best_audio"
    /** Each language together, in the language picker's order. */
    const val LANGUAGE = "language"
}

/**
 * [data] as the streams screen shows it: one group per source (an add-on's last or replacing list
 * stands for it, other lists add to it), in the installed add-on order, without uncached debrid
 * streams when those are hidden, each group's streams in [sortMode]'s order (the preferred ones
 * first, with a debrid service set up) and, when [dedupeEnabled], each torrent or URL only where
 * it first shows, within the debrid rules' result limits. The Plex and preferred-add-on switches
 * have no setting in the app and are off.
 */
@Suppress("UNUSED_PARAMETER")
internal fun orderAndFlatten(
    data: List<AddonStreams>,
    debridSettings: DebridSettings,
    sortMode: String,
    dedupeEnabled: Boolean,
    installedAddonNames: List<String>,
    plexGroupingEnabled: Boolean,
    plexDedupPreferredKeys: List<String>,
    sysalinPreferredAddonMode: Boolean
): List<AddonStreams> {
    val bySource = LinkedHashMap<String, AddonStreams>()
    data.forEach { group ->
        val earlier = bySource[group.addonName]
        bySource[group.addonName] = if (earlier == null || group.replaceExisting || earlier.isProgressiveSnapshot) group
        else earlier.copy(streams = earlier.streams + group.streams)
    }
    val seen = HashSet<String>()
    val rules = DebridProviders.streamRules(debridSettings)
        ?: DebridStreamPreferences(sortMode = debridSettings.streamPreferences.sortMode)
    return DirectDebridStreamFilter.limit(StreamAutoPlaySelector.orderAddonStreams(bySource.values.toList(), installedAddonNames).map { group ->
        val shown = group.streams.filter {
            debridSettings.streamPreferences.showUncached || it.debridCacheStatus?.state != StreamDebridCacheState.NOT_CACHED
        }
        val sorted = sortStreams(shown, sortMode, rules)
        group.copy(
            streams = if (dedupeEnabled) sorted.filter { stream -> stream.dedupeKey()?.let(seen::add) ?: true } else sorted,
            replaceExisting = false,
            isProgressiveSnapshot = false
        )
    }, rules)
}

/**
 * [streams] in [sortMode]'s order, streams whose size, quality, audio or language is unknown
 * last; then (but for the original order) those with more of [rules]' preferred choices first.
 */
internal fun sortStreams(streams: List<Stream>, sortMode: String, rules: DebridStreamPreferences): List<Stream> {
    val facts = streams.associateWith(DirectDebridStreamFilter::facts)
    val sorted = when (sortMode) {
        StreamSortMode.QUALITY -> streams.sortedWith(
            compareByDescending<Stream> { facts.getValue(it).resolution ?: -1 }.thenByDescending { facts.getValue(it).sizeBytes ?: -1L }
        )
        StreamSortMode.SIZE_DESC -> streams.sortedByDescending { facts.getValue(it).sizeBytes ?: -1L }
        StreamSortMode.SIZE_ASC -> streams.sortedBy { facts.getValue(it).sizeBytes ?: Long.MAX_VALUE }
        StreamSortMode.BEST_AUDIO -> streams.sortedWith(
            compareBy<Stream> { DirectDebridStreamFilter.rank(it, DebridStreamAttribute.AUDIO_TAGS) }
                .thenBy { DirectDebridStreamFilter.rank(it, DebridStreamAttribute.AUDIO_CHANNELS) }
        )
        StreamSortMode.LANGUAGE -> streams.sortedBy { DirectDebridStreamFilter.rank(it, DebridStreamAttribute.LANGUAGES) }
        else -> streams
    }
    return if (sortMode == StreamSortMode.ORIGINAL) sorted else DirectDebridStreamFilter.rankPreferred(sorted, rules)
}

/** The same file whichever source lists it: its torrent and file, else its URL. */
private fun Stream.dedupeKey(): String? =
    DebridTarget.of(this, null, null)?.let { "${it.infoHash}:${it.fileIdx ?: 0}" } ?: streamUrl

/** The local plugin repositories by id. */
internal suspend fun pluginRepositoriesById(repository: StreamRepositoryImpl): Map<String, PluginRepository> =
    repository.pluginManager.repositories.first().associateBy { it.id }

/** A plugin search: the title's TMDB [id], its TMDB media type and the video id it was asked for. */
internal data class PluginRequest(val id: String, val mediaType: String, val source: String)

/** A series video id, "<meta id>:<season>:<episode>". */
private val SERIES_VIDEO_ID = Regex("(.+):(\\d+):(\\d+)")

/** AIOStreams add-ons serve their streams progressively, as NDJSON. */
internal fun isProgressiveAioStreamsUrl(baseUrl: String): Boolean = baseUrl.contains("aiostreams", ignoreCase = true)

/**
 * The job that fetchStreamsFromAllSources counts beside the add-ons': the local plugins' streams
 * ([PluginStreamFetch]), which counts itself as done and closes [resultChannel] when it is the last.
 */
internal suspend fun launchCacheCheck(
    hasCompatiblePlugins: Boolean,
    repository: StreamRepositoryImpl,
    videoId: String,
    type: String,
    season: Int?,
    episode: Int?,
    completedJobs: AtomicInteger,
    totalJobs: Int,
    resultChannel: Channel<AddonStreams>,
) = PluginStreamFetch(repository, videoId, type, season, episode, completedJobs, totalJobs, resultChannel, hasCompatiblePlugins).run()
