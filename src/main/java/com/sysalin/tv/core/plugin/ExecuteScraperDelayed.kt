/*
 * Holds back each scraper's start by 60 ms for each step of its index, then hands it to the
 * single-flight executor.
 */
package com.sysalin.tv.core.plugin

import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.ScraperInfo
import kotlinx.coroutines.delay

/**
 * Index 3 waits 3 * 60 = 180 ms, while index 0 or a negative index starts at once.
 */
internal suspend fun PluginManager.executeScraperDelayed(
    index: Int,
    scraper: ScraperInfo,
    tmdbId: String,
    mediaType: String,
    season: Int?,
    episode: Int?
): List<LocalScraperResult> {
    // Stagger start times so scrapers don't all fire at once
    if (index > 0) delay(index * 60L)
    return executeScraperWithSingleFlight(scraper, tmdbId, mediaType, season, episode)
}
