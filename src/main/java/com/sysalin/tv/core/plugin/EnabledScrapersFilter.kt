/*
 * Returns the scrapers marked enabled when the switch is on, and an empty list when it is off.
 */
package com.sysalin.tv.core.plugin

import com.sysalin.tv.domain.model.ScraperInfo

internal fun filterEnabledScrapers(scrapers: List<ScraperInfo>, isEnabled: Boolean): List<ScraperInfo> {
    return if (isEnabled) {
        scrapers.filter { it.enabled }
    } else {
        emptyList()
    }
}
