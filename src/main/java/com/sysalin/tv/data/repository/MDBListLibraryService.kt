package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The active profile's MDBList watchlist (MDBList's library has this one list). Empty while
 * MDBList is not connected.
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

    /** MDBList's only list, under the key its membership reports ("mdblist_watchlist"). */
    val watchlistTab: LibraryListTab = LibraryListTab(
        key = WATCHLIST_KEY,
        title = "Watchlist",
        type = LibraryListTab.Type.WATCHLIST,
        providerId = TrackingProviderId.MDBLIST.storageId
    )

    val entries: Flow<List<LibraryEntry>> = EntriesFlow(state)

    val isLoading: Flow<Boolean> = IsLoadingFlow(state)

    /** The watchlist tab while [available] holds. */
    fun tabs(available: Flow<Boolean>): Flow<List<LibraryListTab>> = WatchlistTabFlow(available, this)

    fun observeMembership(itemId: String): Flow<Set<String>> = ObserveMembershipFlow(state, this, itemId)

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
