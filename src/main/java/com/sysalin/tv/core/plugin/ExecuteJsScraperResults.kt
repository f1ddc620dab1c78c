/*
 * Runs a JavaScript scraper's source through the plugin runtime. The scraper's id, the media query
 * and that scraper's settings map go along with the source.
 */
package com.sysalin.tv.core.plugin

import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.ScraperInfo

internal suspend fun PluginManager.executeJsScraperResults(
    code: String,
    tmdbId: String,
    mediaType: String,
    season: Int?,
    episode: Int?,
    scraper: ScraperInfo,
    scraperSettings: Map<String, Any>
): List<LocalScraperResult> {
    // Only the scraper's id goes to the runtime, so any other ScraperInfo fields have no effect on
    // this call.
    return runtime.executePlugin(
        code,
        tmdbId,
        mediaType,
        season,
        episode,
        scraper.id,
        scraperSettings
    )
}
