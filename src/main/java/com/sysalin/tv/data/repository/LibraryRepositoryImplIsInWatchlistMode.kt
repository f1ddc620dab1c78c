/*
 * Reports whether an item is on a watchlist for a library source mode. With a tracking provider,
 * membership keys and tabs are combined, so the result is recomputed whenever either one changes.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.getProviderId
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.LibraryListTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** True if the item is in any Watchlist-type tab. */
internal fun LibraryRepositoryImpl.isInWatchlistForMode(
    mode: LibrarySourceMode,
    itemId: String,
    itemType: String,
): Flow<Boolean> {
    val provider = mode.getProviderId()?.let { trackingProviders.provider(it) }
    return if (provider != null) {
        combine(
            provider.observeMembership(itemId, itemType),
            provider.tabs,
        ) { set, tabs ->
            tabs.any { it.type == LibraryListTab.Type.WATCHLIST && it.key in set }
        }
    } else {
        // Without a provider there are no tabs, so any local library entry counts as being on the
        // watchlist.
        libraryPreferences.isInLibrary(itemId, itemType)
    }
}
