/*
 * Returns the enabled scraper names, deduplicated and sorted, or an empty list when plugins are
 * off, so names B, A, B give A, B.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.ScraperInfo

internal class PlaybackSettingsEnabledPluginNames {
    suspend operator fun invoke(
        usePlugins: Boolean,
        scrapers: List<ScraperInfo>,
    ): List<String> {
        if (!usePlugins) return emptyList()
        return scrapers
            .filter { it.enabled }
            .map { it.name }
            .distinct()
            .sorted()
    }
}
