package com.sysalin.tv.core.plugin.cloudstream

import android.util.Log
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.domain.model.LocalScraperResult
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs an external (dex) extension for a title. Stand-in for the extension host: the extensions are
 * built against the CloudStream plugin API, a host program this build does not carry, so a loaded
 * extension has nothing to call into and answers no streams.
 */
@Singleton
class ExternalExtensionRunner @Inject constructor(
    private val extensionLoader: ExternalExtensionLoader,
    private val extractorRegistry: ExternalExtractorRegistry,
    private val tmdbMetadataService: TmdbMetadataService,
    private val tmdbService: TmdbService,
) {
    suspend fun execute(
        scraperId: String,
        tmdbId: String,
        mediaType: String,
        season: Int?,
        episode: Int?
    ): List<LocalScraperResult> {
        if (extensionLoader.load(scraperId) == null) return emptyList()
        Log.w("ExternalExtensionRunner", "No extension host API for $scraperId ($mediaType $tmdbId); no streams")
        return emptyList()
    }
}
