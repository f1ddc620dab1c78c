package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

/**
 * The active profile's MDBList watchlist (MDBList's library has this one list), as last loaded.
 */
@Singleton
class MDBListLibraryService @Inject constructor(
    private val dataSource: MDBListWatchlistDataSource,
    private val settingsDataStore: MDBListSettingsDataStore,
    @ApplicationContext private val appContext: Context,
) {
    /** The watchlist's entries, whether a load runs, and the [contentKey]s of its titles. */
    data class State(
        val entries: List<LibraryEntry> = emptyList(),
        val isLoading: Boolean = false,
        val watchlistIds: Set<String> = emptySet(),
    )

    private val state = MutableStateFlow(State())

    /** Whether MDBList's tracking runs, which its watchlist needs. */
    val available: Flow<Boolean> = TrackingReadyFlow(settingsDataStore.settings).distinctUntilChanged()

    /** MDBList's only list, under the key its membership reports ("mdblist_watchlist"). */
    val watchlistTab: LibraryListTab = LibraryListTab(
        key = WATCHLIST_KEY,
        title = "Watchlist",
        type = LibraryListTab.Type.WATCHLIST,
        providerId = TrackingProviderId.MDBLIST.storageId
    )

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The entries; a collector's start loads the watchlist again. */
    val entries: Flow<List<LibraryEntry>> = EntriesFlow(state.onStart { scope.launch { runCatching { refreshNow() } } })

    val isLoading: Flow<Boolean> = IsLoadingFlow(state)

    /** The watchlist tab while [available] holds. */
    fun tabs(available: Flow<Boolean>): Flow<List<LibraryListTab>> = WatchlistTabFlow(available, this)

    fun observeMembership(itemId: String): Flow<Set<String>> = ObserveMembershipFlow(state, this, itemId)

    /** Loads the watchlist again; a failure is thrown and the last entries stay. */
    suspend fun refreshNow() {
        state.update { it.copy(isLoading = true) }
        try {
            val entries = dataSource.fetchAll()
            state.value = State(entries, false, entries.map { contentKey(it.id) }.toSet())
        } finally {
            state.update { it.copy(isLoading = false) }
        }
    }

    /** Whether the title is on the watchlist. */
    fun isListed(itemId: String): Boolean = contentKey(itemId) in state.value.watchlistIds

    /** Adds the title to the watchlist, or removes it when not [listed], then loads the list again. */
    suspend fun setListed(itemId: String, itemType: String, listed: Boolean) {
        val imdbId = contentKey(itemId).takeIf { it.startsWith("tt") } ?: error("MDBList takes titles by IMDb id")
        dataSource.setListed(imdbId, itemType, listed)
        refreshNow()
    }

    /** A title's key in [State.watchlistIds]: its id without an episode's ":season:episode", lower case. */
    fun contentKey(itemId: String): String {
        val trimmed = itemId.trim()
        return (EPISODE_VIDEO_ID.matchEntire(trimmed)?.groupValues?.get(1) ?: trimmed).lowercase()
    }

    companion object {
        const val WATCHLIST_KEY = "mdblist_watchlist"
        private val EPISODE_VIDEO_ID = Regex("(.+):(\\d+):(\\d+)")
    }
}
