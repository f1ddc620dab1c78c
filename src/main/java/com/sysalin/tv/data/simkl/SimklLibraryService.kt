/*
 * Presents the synced Simkl snapshot as a Library provider: items turns each listed snapshot entry
 * into a LibraryEntry keyed by its content id, the tabs are the five fixed lists, and membership
 * is read back from items. Membership changes go through SimklMutationService, which writes to
 * Simkl and then re-syncs, so items change once that sync reaches the snapshot. refresh runs the
 * sync directly and raises isRefreshing while it runs.
 */
package com.sysalin.tv.data.simkl

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.TraktListPrivacy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Simkl's lists as a Library source: each title of the synced snapshot is in the one list its
 * status names (plan to watch, watching, completed, on hold, dropped); moving it writes to Simkl.
 */
@Singleton
class SimklLibraryService @Inject constructor(
    private val syncRepository: SimklSyncRepository,
    private val mutationService: SimklMutationService,
    private val authStorage: SimklAuthStorage,
    @ApplicationContext private val context: Context,
) : TrackingLibraryProvider {
    override val providerId = TrackingProviderId.SIMKL

    /**
     * True while the active profile has a token; unlike SimklAuthRepository.isAuthenticated,
     * repeated values are not filtered out.
     */
    override val isAuthenticated: Flow<Boolean> = authStorage.accessToken.map { it != null }

    /**
     * Entries whose status is not a key of LISTS, or that have no media or no content id, are
     * dropped, so status!! below cannot fail; entries with a movie become movies, show and anime
     * entries series.
     */
    override val items: Flow<List<LibraryEntry>> = syncRepository.snapshot.map { snapshot ->
        snapshot.entries.filter { it.status in LISTS }.mapNotNull { entry ->
            val media = entry.media ?: return@mapNotNull null
            // listedAt is the entry's last watch time, 0 when Simkl gives none or an unreadable
            // one.
            LibraryEntry(
                id = media.contentId(entry.type) ?: return@mapNotNull null,
                type = if (entry.movie != null) "movie" else "series",
                name = media.title.orEmpty(),
                poster = null,
                posterShape = PosterShape.POSTER,
                background = null,
                logo = null,
                description = null,
                releaseInfo = media.year?.toString(),
                imdbRating = null,
                genres = emptyList(),
                addonBaseUrl = null,
                listedAt = simklTimeMs(entry.lastWatchedAt),
                listKeys = setOf(entry.status!!),
            )
        }
    }

    /**
     * One personal tab per list, in the insertion order of LISTS, titled from the string
     * resources; this flow emits once.
     */
    override val tabs: Flow<List<LibraryListTab>> =
        flowOf(LISTS.map { (key, title) -> LibraryListTab(key, context.getString(title), LibraryListTab.Type.PERSONAL, providerId = "simkl") })

    /**
     * Set only around refresh; a sync started elsewhere, such as after a mutation, does not raise
     * it.
     */
    private val refreshing = MutableStateFlow(false)
    override val isRefreshing: Flow<Boolean> = refreshing

    /**
     * Unions the list keys of every item whose content id matches; an empty set means the title is
     * in no Simkl list.
     */
    override fun observeMembership(itemId: String, itemType: String): Flow<Set<String>> =
        items.map { entries -> entries.filter { it.id == itemId }.flatMap { it.listKeys }.toSet() }

    override fun recognizesListKey(key: String): Boolean = key in LISTS

    /** A plain toggle puts the title in "plan to watch", or takes it out of every list. */
    override fun toggledDefaultMembership(currentMembership: Map<String, Boolean>): Map<String, Boolean> =
        if (currentMembership.values.any { it }) currentMembership.mapValues { false } else currentMembership + (PLAN_TO_WATCH to true)

    override suspend fun getMembershipSnapshot(item: LibraryEntryInput): ListMembershipSnapshot {
        // Every list of LISTS gets an entry, true only for those the title is in.
        val held = observeMembership(item.itemId, item.itemType).first()
        return ListMembershipSnapshot(LISTS.keys.associateWith { it in held })
    }

    /** Simkl keeps a title in one list: a newly checked one, else the one it is in, else none when every list is unchecked. */
    override suspend fun applyMembershipChanges(item: LibraryEntryInput, changes: ListMembershipChanges, destructiveRemovalConfirmed: Boolean) {
        // The title's current list: the first held key, null when it is in none.
        val held = observeMembership(item.itemId, item.itemType).first().firstOrNull()
        // Unchecked keys and keys outside LISTS are ignored.
        val checked = changes.desiredMembership.filter { it.value && it.key in LISTS }.keys
        // A checked list other than the held one wins, so checking a second list moves the title:
        // held watching with watching and completed checked gives completed; nothing checked gives
        // null.
        val wanted = checked.firstOrNull { it != held } ?: checked.firstOrNull()
        // No write when nothing changes, including nothing checked while the title is in no list.
        if (wanted == held) return
        // Only tt, tmdb, mal and kitsu ids map to Simkl ids; any other throws before anything is
        // written.
        val ids = simklIdsOf(item.itemId) ?: error("Simkl does not know the id ${item.itemId}")
        // A null wanted removes the title through the history call, taking it off every list; the
        // movie flag picks the movies or shows part of the request.
        mutationService.setList(ids, item.itemType == "movie", wanted)
    }

    override suspend fun refresh(intent: TrackingRefreshIntent) {
        refreshing.value = true
        // The finally clears the flag even when sync throws; the failure still reaches the caller.
        try {
            syncRepository.sync()
        } finally {
            refreshing.value = false
        }
    }

    /**
     * Each list management call throws UnsupportedOperationException: Simkl's five lists cannot be
     * created, renamed, deleted or reordered here.
     */
    override suspend fun createList(name: String, description: String?, privacy: TraktListPrivacy) = fixedLists()

    override suspend fun updateList(key: String, name: String, description: String?, privacy: TraktListPrivacy) = fixedLists()

    override suspend fun deleteList(key: String) = fixedLists()

    override suspend fun reorderLists(keys: List<String>) = fixedLists()

    /** Simkl's lists are fixed: the Library offers no change to them (only Trakt's lists are managed). */
    private fun fixedLists(): Nothing = throw UnsupportedOperationException()

    companion object {
        // The list a plain toggle adds to, and the first tab.
        const val PLAN_TO_WATCH = "plantowatch"

        /** Simkl's lists by status, with their names' strings. */
        val LISTS = linkedMapOf(
            PLAN_TO_WATCH to R.string.simkl_list_plan_to_watch,
            "watching" to R.string.simkl_list_watching,
            "completed" to R.string.simkl_list_completed,
            "hold" to R.string.simkl_list_on_hold,
            "dropped" to R.string.simkl_list_dropped,
        )
    }
}
