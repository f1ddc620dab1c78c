/*
 * Covers how the library picks its source and how Trakt list data is shaped. resolveSourceMode
 * falls back to local when the chosen provider is not connected. buildSnapshot merges per-list
 * entries into one entry per type and id. The watchlist comparator orders entries by rank. The
 * Trakt provider keeps its list-membership rules while it is not connected. The first and third
 * tests go through the app graph and the active profile's stores; the second calls the builders
 * directly.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.R
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where the library reads from, and how Trakt's lists become one library. */
@RunWith(RobolectricTestRunner::class)
class TrackingLibraryRulesTest {

    @Test
    fun aSourceWhoseProviderIsNotConnectedReadsTheLocalLibrary() = runBlocking {
        val library = graph<LibraryRepositoryImpl>("libraryRepositoryImpl")
        val profileId = graph<ProfileManager>("profileManager").activeProfileId.value
        // Writes TRAKT straight into the profile's trakt_settings store under library_source_mode.
        // No Trakt session exists, so the repository must still report LOCAL below.
        graph<ProfileDataStoreFactory>("profileDataStoreFactory").get(profileId, "trakt_settings")
            .edit { it[stringPreferencesKey("library_source_mode")] = LibrarySourceMode.TRAKT.name }
        library.addToLibrary(SavedLibraryItem(id = "tt1", type = "movie", name = "Local"))

        assertEquals(LibrarySourceMode.LOCAL, library.sourceMode.first())
        // The effective source is local, so the local item is read back and counts as being on the
        // watchlist.
        assertEquals(listOf("tt1"), library.libraryItems.first().map(LibraryEntry::id))
        assertTrue(library.isInWatchlist("tt1", "movie").first())
        // Connected, the chosen source stands; a provider missing from the map is not connected.
        assertEquals(LibrarySourceMode.TRAKT, resolveSourceMode(LibrarySourceMode.TRAKT, mapOf(TrackingProviderId.TRAKT to true)))
        assertEquals(LibrarySourceMode.LOCAL, resolveSourceMode(LibrarySourceMode.SIMKL, mapOf(TrackingProviderId.TRAKT to true)))
    }

    @Test
    fun traktListsMergeIntoOneEntryPerTitleWithEachOfItsLists() {
        val watchlist = TraktLibraryService.WATCHLIST_TAB
        val personal = LibraryListTab(key = "personal:7", title = "Favourites", type = LibraryListTab.Type.PERSONAL)
        // The input: the watchlist holds movie tt1 at 10 and series tt2 at 30; personal:7 holds
        // movie tt1 at 20 and series tt1 at 5.
        val snapshot = TraktLibraryService.buildSnapshot(
            listOf(watchlist, personal),
            mapOf(
                watchlist.key to listOf(entry("tt1", "movie", listedAt = 10), entry("tt2", "series", listedAt = 30)),
                // The same id as a series is another title; the later listing of tt1 wins.
                personal.key to listOf(entry("tt1", "movie", listedAt = 20), entry("tt1", "series", listedAt = 5)),
            )
        )
        // Entries are keyed by type and id and ordered by listedAt, newest first: series:tt2 (30),
        // movie:tt1 (20), series:tt1 (5).
        assertEquals(listOf("series:tt2", "movie:tt1", "series:tt1"), snapshot.allEntries.map { "${it.type}:${it.id}" })
        // The merged movie tt1 takes the later of its two listings: 20 over 10.
        assertEquals(20L, snapshot.allEntries[1].listedAt)
        assertEquals(setOf("watchlist", "personal:7"), snapshot.membershipByContent["movie:tt1"])
        // Each entry knows its lists, so a list tab shows the entries it holds.
        assertEquals(setOf("watchlist", "personal:7"), snapshot.allEntries[1].listKeys)
        // contentKey with "show" gives the same key as the series entry, which only personal:7
        // holds.
        assertEquals(setOf("personal:7"), snapshot.membershipByContent[TraktLibraryService.contentKey("tt1", "show")])

        // The watchlist: by rank, unranked last, ties newest listing first.
        val ranked = listOf(entry("a", rank = null, listedAt = 9), entry("b", rank = 2), entry("c", rank = 1, listedAt = 1), entry("d", rank = 1, listedAt = 5))
            .sortedWith(WatchlistRankThenListedAtComparator(WatchlistRankComparator()))
        // Rank ascending puts d and c (rank 1) before b (rank 2). The tie goes to d, listed at 5
        // against c's 1. a has no rank, so it is last even though it was listed at 9.
        assertEquals(listOf("d", "c", "b", "a"), ranked.map(LibraryEntry::id))
    }

    @Test
    fun traktClaimsItsListKeysAndAsksForASessionBeforeChangingThem() = runBlocking {
        val provider = graph<TraktTrackingLibraryProvider>("traktTrackingLibrary")
        // With nothing set, toggling turns the watchlist on. With the watchlist already set,
        // toggling turns it off and leaves personal:7 as it was.
        assertEquals(mapOf("watchlist" to true), provider.toggledDefaultMembership(emptyMap()))
        assertEquals(
            mapOf("watchlist" to false, "personal:7" to true),
            provider.toggledDefaultMembership(mapOf("watchlist" to true, "personal:7" to true))
        )
        // Keys of the personal: form belong to Trakt; a key from another service is not claimed.
        assertTrue(provider.recognizesListKey("personal:7"))
        assertFalse(provider.recognizesListKey("mdblist_watchlist"))

        // Not connected: nothing listed, and a change is refused with the reason.
        val item = LibraryEntryInput(itemId = "tt1", itemType = "movie")
        assertEquals(emptyMap<String, Boolean>(), provider.getMembershipSnapshot(item).listMembership)
        // runCatching turns the thrown refusal into a value. If nothing were thrown, message would
        // be null and the next assertion would fail.
        val error = runCatching {
            provider.applyMembershipChanges(item, ListMembershipChanges(mapOf("watchlist" to true)), false)
        }.exceptionOrNull()
        assertEquals(ApplicationProvider.getApplicationContext<Context>().getString(R.string.trakt_error_auth_required), error?.message)
    }

    /**
     * Only id, type, listedAt and rank vary. name repeats the id, and every other field is empty
     * apart from the poster shape.
     */
    private fun entry(id: String, type: String = "movie", listedAt: Long = 0, rank: Int? = null) = LibraryEntry(
        id = id, type = type, name = id, poster = null, posterShape = PosterShape.POSTER, background = null,
        logo = null, description = null, releaseInfo = null, imdbRating = null, genres = emptyList(),
        addonBaseUrl = null, listedAt = listedAt, traktRank = rank
    )
}
