/*
 * Loads one library tab's list by fetching its movie items and then its show items, then merges
 * them into a single ordered list paired with the tab key. All of this runs under a permit from
 * the passed semaphore, so callers sharing that semaphore limit how many tabs load at once.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun TraktLibraryService.fetchTabEntries(
    semaphore: Semaphore,
    tab: LibraryListTab
): Pair<String, List<LibraryEntry>> = semaphore.withPermit {
        // A numeric Trakt id is used before the slug; with neither, the tab gets an empty list and
        // nothing is fetched.
        val listIdOrSlug = tab.traktListId?.toString() ?: tab.slug
        if (listIdOrSlug.isNullOrBlank()) return@withPermit tab.key to emptyList()

        val movieItems = fetchPersonalListItems(
            listIdOrSlug = listIdOrSlug,
            traktType = "movie",
            tabKey = tab.key,
            sortBy = tab.sortBy,
            sortHow = tab.sortHow
        )
        val showItems = fetchPersonalListItems(
            listIdOrSlug = listIdOrSlug,
            traktType = "show",
            tabKey = tab.key,
            sortBy = tab.sortBy,
            sortHow = tab.sortHow
        )
        // Ranked items come first by ascending rank, and unranked ones (null becomes
        // Int.MAX_VALUE) come after; ties go newest listedAt first.
        val combined = (movieItems + showItems)
            .sortedWith(
                compareBy<LibraryEntry> { it.traktRank ?: Int.MAX_VALUE }
                    .thenByDescending { it.listedAt }
            )

        tab.key to combined
    }
