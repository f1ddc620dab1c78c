/*
 * Runs a scraper while it holds one permit of the shared scraper semaphore, so the permit count
 * limits how many of these calls run together.
 */
package com.sysalin.tv.core.plugin

import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.ScraperInfo

internal suspend fun PluginManager.executeScraperWithSingleFlightDeferred(
    scraper: ScraperInfo,
    tmdbId: String,
    mediaType: String,
    season: Int?,
    episode: Int?
): List<LocalScraperResult> {
    // Acquired before the try, so a failed or cancelled acquire never releases a permit it did not
    // get.
    scraperSemaphore.acquire()
    try {
        return executeScraper(scraper, tmdbId, mediaType, season, episode)
    } finally {
        scraperSemaphore.release()
    }
}
