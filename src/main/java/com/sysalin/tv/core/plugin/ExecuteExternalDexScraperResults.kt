/*
 * Runs an external dex-based scraper by passing its id and the media query to the extension
 * runner, and returns the runner's results as they are.
 */
package com.sysalin.tv.core.plugin

import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.ScraperInfo

internal suspend fun PluginManager.executeExternalDexScraperResults(
    scraper: ScraperInfo,
    tmdbId: String,
    mediaType: String,
    season: Int?,
    episode: Int?
): List<LocalScraperResult> {
    return externalExtensionRunner.execute(
        scraper.id,
        tmdbId,
        mediaType,
        season,
        episode
    )
}
