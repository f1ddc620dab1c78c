package com.sysalin.tv.core.plugin

import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.di.redactCredentialQueryParams
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionLoader
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionRunner
import com.sysalin.tv.core.plugin.cloudstream.ExternalRepoParser
import com.sysalin.tv.core.sync.PluginSyncService
import com.sysalin.tv.data.local.PluginDataStore
import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.PluginManifest
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

private const val TAG = "PluginManager"

/** At most this many scrapers run at the same time. */
private const val MAX_CONCURRENT_SCRAPERS = 4

/**
 * Local plugins: JS scrapers run by [runtime] and CloudStream-style extensions. Built by
 * `di.PluginModule`, one per app.
 */
class PluginManager(
    private val dataStore: PluginDataStore,
    internal val runtime: PluginRuntime,
    private val pluginSyncService: PluginSyncService,
    private val authManager: AuthManager,
    private val externalRepoParser: ExternalRepoParser,
    internal val externalExtensionLoader: ExternalExtensionLoader,
    internal val externalExtensionRunner: ExternalExtensionRunner,
) {
    /** Fetches repository manifests; a server that does not answer gives up after 15 s. */
    internal val httpClient: OkHttpClient = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()

    internal val manifestAdapter: JsonAdapter<PluginManifest> = dataStore.moshi.adapter(PluginManifest::class.java)

    internal val scraperSemaphore = Semaphore(MAX_CONCURRENT_SCRAPERS)

    /** Scraper runs under way, by scraper and request: a second caller of the same run waits for the first's. */
    private val inFlight = ConcurrentHashMap<String, Deferred<List<LocalScraperResult>>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Whether plugins run at all (the active profile's switch). */
    val pluginsEnabled: Flow<Boolean> get() = dataStore.pluginsEnabled

    /** The active profile's scrapers, of every repository. */
    val scrapers: Flow<List<ScraperInfo>> get() = dataStore.scrapers

    val repositories: Flow<List<PluginRepository>> get() = dataStore.repositories

    /** Whether the streams screen shows plugin streams under their repository's name rather than their scraper's. */
    val groupStreamsByRepository: Flow<Boolean> get() = dataStore.groupStreamsByRepository

    /**
     * Adds the repository whose manifest is at [url] with the scrapers it lists, or refreshes it
     * when it was added before (its scrapers then keep their on/off state), and puts the change on
     * the signed-in account. Null, with nothing changed, when the manifest cannot be read.
     */
    suspend fun addRepository(url: String): PluginRepository? = installRepository(url)?.also { pushToAccount() }

    suspend fun removeRepository(repositoryId: String) {
        dataStore.setRepositoriesAndScrapers(
            dataStore.repositories.first().filterNot { it.id == repositoryId },
            dataStore.scrapers.first().filterNot { it.repositoryId == repositoryId }
        )
        pushToAccount()
    }

    suspend fun setRepositoryEnabled(repositoryId: String, enabled: Boolean) {
        dataStore.setRepositoriesAndScrapers(
            dataStore.repositories.first().map { if (it.id == repositoryId) it.copy(enabled = enabled) else it },
            dataStore.scrapers.first()
        )
        pushToAccount()
    }

    suspend fun setScraperEnabled(repositoryId: String, scraperId: String, enabled: Boolean) =
        dataStore.setRepositoriesAndScrapers(
            dataStore.repositories.first(),
            dataStore.scrapers.first().map { if (it.repositoryId == repositoryId && it.id == scraperId) it.copy(enabled = enabled) else it }
        )

    suspend fun setPluginsEnabled(enabled: Boolean) = dataStore.setPluginsEnabled(enabled)

    suspend fun setGroupStreamsByRepository(enabled: Boolean) = dataStore.setGroupStreamsByRepository(enabled)

    /** Takes the signed-in account's repositories, then fetches each one's manifest and scrapers. */
    suspend fun syncFromRemote() {
        if (pluginSyncService.pullFromRemote().isFailure) return
        dataStore.repositories.first().forEach { installRepository(it.url) }
    }

    private suspend fun pushToAccount() {
        if (authManager.isAuthenticated) pluginSyncService.pushToRemote()
    }

    private suspend fun installRepository(url: String): PluginRepository? = withContext(Dispatchers.IO) {
        val manifest = ManifestFetcher(url, this@PluginManager)() ?: return@withContext null
        val base = url.toHttpUrl()
        val repositories = dataStore.repositories.first()
        val known = dataStore.scrapers.first()
        val repository = repositories.firstOrNull { it.url == url }?.copy(name = manifest.name)
            ?: PluginRepository(id = UUID.randomUUID().toString(), name = manifest.name, url = url)
        val listed = manifest.scrapers.map { scraper ->
            ScraperInfo(
                id = scraper.id,
                name = scraper.name,
                repositoryId = repository.id,
                version = scraper.version.orEmpty(),
                description = scraper.description,
                filename = scraper.filename,
                supportedTypes = scraper.supportedTypes,
                enabled = scraper.enabled
            )
        }.ifEmpty { externalScrapers(base, repository.id) }
        val scrapers = listed.map { scraper ->
            scraper.copy(enabled = known.firstOrNull { it.repositoryId == repository.id && it.id == scraper.id }?.enabled ?: scraper.enabled)
        }
        // Each scraper's code (or extension file) is kept now, so a search needs no download.
        scrapers.forEach { scraper ->
            val file = base.resolve(scraper.filename)?.let(::download) ?: return@forEach
            if (scraper.isExternalDex) externalExtensionLoader.install(scraper.id, file)
            else dataStore.storeScraperCode(scraper.id, file.decodeToString())
        }
        dataStore.setRepositoriesAndScrapers(
            repositories.filterNot { it.id == repository.id } + repository,
            known.filterNot { it.repositoryId == repository.id } + scrapers
        )
        repository
    }

    /** The extensions of an external repository's plugin lists, as scrapers; none when [base] names no external manifest. */
    private fun externalScrapers(base: HttpUrl, repositoryId: String): List<ScraperInfo> {
        val manifest = download(base)?.let { externalRepoParser.parseManifest(it.decodeToString()) } ?: return emptyList()
        return manifest.pluginLists.mapNotNull(base::resolve)
            .flatMap { list -> download(list)?.let { externalRepoParser.parsePluginList(it.decodeToString()) }.orEmpty() }
            .map { ScraperInfo(it.internalName, it.name, repositoryId, it.version.toString(), it.description, it.url) }
    }

    private fun download(url: HttpUrl): ByteArray? = runCatching {
        httpClient.newCall(Request.Builder().url(url).header("User-Agent", "SysalinTV/1.0").build()).execute()
            .use { if (it.isSuccessful) it.body.bytes() else null }
    }.onFailure { Log.e(TAG, "Failed to download ${redactCredentialQueryParams(url.toString())}: ${it.message}") }.getOrNull()

    /** The enabled scrapers of enabled repositories that serve [mediaType] ("movie" or "tv"); none while plugins are off. */
    internal suspend fun enabledScrapers(mediaType: String): List<ScraperInfo> {
        val enabledRepositories = dataStore.repositories.first().filter { it.enabled }.map { it.id }.toSet()
        return filterEnabledScrapers(dataStore.scrapers.first(), dataStore.pluginsEnabled.first())
            .filter { it.repositoryId in enabledRepositories && (it.supportedTypes.isEmpty() || mediaType in it.supportedTypes) }
    }

    /** Every enabled scraper's results for the title once all have answered; a failed scraper gives none. */
    suspend fun executeScrapers(tmdbId: String, mediaType: String, season: Int?, episode: Int?): List<Pair<ScraperInfo, List<LocalScraperResult>>> {
        val scrapers = enabledScrapers(mediaType)
        loadExtractorsForScrapers(scrapers.filter { it.isExternalDex }.map { it.id })
        return coroutineScope {
            scrapers.mapIndexed { index, scraper ->
                async {
                    scraper to try {
                        executeScraperDelayed(index, scraper, tmdbId, mediaType, season, episode)
                    } catch (e: Exception) {
                        if (e is CancellationException) throw e
                        Log.e(TAG, "Scraper ${scraper.name} failed: ${e.message}")
                        emptyList()
                    }
                }
            }.awaitAll()
        }
    }

    /** Each enabled scraper's results for the title as it answers; one without results sends nothing. */
    fun executeScrapersStreaming(tmdbId: String, mediaType: String, season: Int?, episode: Int?): Flow<Pair<ScraperInfo, List<LocalScraperResult>>> =
        channelFlow {
            val scrapers = enabledScrapers(mediaType)
            loadExtractorsForStreaming(scrapers.filter { it.isExternalDex }.map { it.id })
            scrapers.forEachIndexed { index, scraper ->
                launch { StreamingScraperRunner(index, this@PluginManager, scraper, tmdbId, mediaType, season, episode, this@channelFlow)() }
            }
        }

    /** One run of [scraper] for a request at a time: a caller asking while it runs gets the same results. */
    internal suspend fun executeScraperWithSingleFlight(
        scraper: ScraperInfo,
        tmdbId: String,
        mediaType: String,
        season: Int?,
        episode: Int?
    ): List<LocalScraperResult> {
        val key = listOf(scraper.repositoryId, scraper.id, mediaType, tmdbId, season, episode).joinToString("/")
        return inFlight.getOrPut(key) {
            scope.async(start = CoroutineStart.LAZY) { executeScraperWithSingleFlightDeferred(scraper, tmdbId, mediaType, season, episode) }
                .also { deferred -> deferred.invokeOnCompletion { inFlight.remove(key, deferred) } }
        }.await()
    }

    internal suspend fun executeScraper(
        scraper: ScraperInfo,
        tmdbId: String,
        mediaType: String,
        season: Int?,
        episode: Int?
    ): List<LocalScraperResult> {
        if (scraper.isExternalDex) return executeExternalDexScraperResults(scraper, tmdbId, mediaType, season, episode)
        val code = dataStore.scraperCode(scraper.id) ?: throw IllegalStateException("Scraper ${scraper.id} has no code")
        // Scrapers have no settings of their own in this build.
        return executeJsScraperResults(code, tmdbId, mediaType, season, episode, scraper, emptyMap())
    }
}

/** A scraper that is an external (dex) extension rather than a JS file. */
internal val ScraperInfo.isExternalDex: Boolean get() = !filename.endsWith(".js")

/** The season and episode a plugin search is for: those given, else those of a series video id `<id>:<season>:<episode>`. */
internal fun resolvePluginSeasonEpisode(videoId: String, season: Int?, episode: Int?): Pair<Int?, Int?> {
    if (season != null && episode != null) return season to episode
    val parts = videoId.split(':')
    if (parts.size < 3) return season to episode
    return (parts[parts.size - 2].toIntOrNull() ?: season) to (parts.last().toIntOrNull() ?: episode)
}
