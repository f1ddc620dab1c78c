package com.sysalin.tv.core.plugin

import com.squareup.moshi.JsonAdapter
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionLoader
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionRunner
import com.sysalin.tv.core.plugin.cloudstream.ExternalRepoParser
import com.sysalin.tv.core.sync.PluginSyncService
import com.sysalin.tv.data.local.PluginDataStore
import com.sysalin.tv.domain.model.PluginManifest
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Local plugins: JS scrapers run by [runtime] and CloudStream-style extensions. Built by
 * `di.PluginModule`, one per app.
 */
class PluginManager(
    private val dataStore: PluginDataStore,
    private val runtime: PluginRuntime,
    private val pluginSyncService: PluginSyncService,
    private val authManager: AuthManager,
    private val externalRepoParser: ExternalRepoParser,
    private val externalExtensionLoader: ExternalExtensionLoader,
    private val externalExtensionRunner: ExternalExtensionRunner,
) {
    /** Fetches repository manifests; a server that does not answer gives up after 15 s. */
    internal val httpClient: OkHttpClient = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()

    internal val manifestAdapter: JsonAdapter<PluginManifest> = dataStore.moshi.adapter(PluginManifest::class.java)

    /** Whether plugins run at all (the active profile's switch). */
    val pluginsEnabled: Flow<Boolean> get() = dataStore.pluginsEnabled

    /** The active profile's scrapers, of every repository. */
    val scrapers: Flow<List<ScraperInfo>> get() = dataStore.scrapers

    /**
     * Adds the repository whose manifest is at [url] with the scrapers it lists, or refreshes it
     * when it was added before (its scrapers then keep their on/off state). Null, with nothing
     * changed, when the manifest cannot be read.
     */
    suspend fun addRepository(url: String): PluginRepository? = withContext(Dispatchers.IO) {
        val manifest = ManifestFetcher(url, this@PluginManager)() ?: return@withContext null
        val repositories = dataStore.repositories.first()
        val known = dataStore.scrapers.first()
        val repository = repositories.firstOrNull { it.url == url }?.copy(name = manifest.name)
            ?: PluginRepository(id = UUID.randomUUID().toString(), name = manifest.name, url = url)
        val scrapers = manifest.scrapers.map { scraper ->
            ScraperInfo(
                id = scraper.id,
                name = scraper.name,
                repositoryId = repository.id,
                version = scraper.version.orEmpty(),
                description = scraper.description,
                filename = scraper.filename,
                supportedTypes = scraper.supportedTypes,
                enabled = known.firstOrNull { it.repositoryId == repository.id && it.id == scraper.id }?.enabled
                    ?: scraper.enabled
            )
        }
        dataStore.setRepositoriesAndScrapers(
            repositories.filterNot { it.id == repository.id } + repository,
            known.filterNot { it.repositoryId == repository.id } + scrapers
        )
        repository
    }
}
