/*
 * Runs one scraper through the manager's single-flight call and sends its non-empty results into
 * the shared streaming channel, so results arrive per scraper as each completes. The start is
 * delayed in proportion to index to stagger scrapers.
 */
package com.sysalin.tv.core.plugin

import android.util.Log

import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.ScraperInfo

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope

/**
 * Runs a single scraper within the streaming producer scope.
 */
internal class StreamingScraperRunner(
    private val index: Int,
    private val manager: PluginManager,
    private val scraper: ScraperInfo,
    private val tmdbId: String,
    private val mediaType: String,
    private val season: Int?,
    private val episode: Int?,
    private val scope: ProducerScope<Pair<ScraperInfo, List<LocalScraperResult>>>
) {
    suspend operator fun invoke() {
        // Index 0 starts at once, and index 3 waits 180 ms.
        if (index > 0) delay(index * 60L)
        try {
            val results = manager.executeScraperWithSingleFlight(scraper, tmdbId, mediaType, season, episode)
            if (results.isNotEmpty()) {
                scope.send(scraper to results)
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so it does not reach the producer scope.
            Log.e("PluginManager", "Scraper ${scraper.name} failed in streaming: ${e.message}")
        }
    }
}
